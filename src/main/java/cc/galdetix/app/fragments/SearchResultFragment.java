/*
 * Shows paged product search results from a search service in either a grid or a list, sorted by
 * newest, by sale number or by price. The host activity pushes a keyword through search(); until
 * onActivityCreated has found the views, the keyword is only stored. Then the stored keyword is
 * searched. loadProducts sends one asynchronous request per page, and its callback parses the JSON
 * with Gson into the shared products list. That list is either replaced or appended to, and a
 * single adapter shows it in whichever view is active. Sort clicks, pulls and the layout switch
 * all read and write the same page, sort and layout fields.
 */
package cc.galdetix.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.SearchActivity;
import cc.galdetix.app.activity.YHBCategoryActivity;
import cc.galdetix.app.activity.YHBMessageCenterActivity;
import cc.galdetix.app.activity.YHBSearchResultActivity;
import cc.galdetix.app.adapters.SearchResultCommodityListAdapter;
import cc.galdetix.app.beans.SearchResultProductListBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshGridView;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements the result activity's search listener; onAttach casts the host context to
 * YHBSearchResultActivity, so attaching this fragment to any other activity throws
 * ClassCastException.
 */
public class SearchResultFragment extends BaseFragment implements
		YHBSearchResultActivity.SearchListener {

	/**
	 * Guards search(): before onActivityCreated the view fields are still null, so search() may
	 * only store the keyword.
	 */
	private boolean activityCreated = false;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private PullToRefreshGridView pullGridView;
	private GridView gridView;
	private SearchResultCommodityListAdapter adapter = new SearchResultCommodityListAdapter();
	/**
	 * Owned here and handed to the adapter by applyViewMode; loadProducts changes it in place and
	 * then calls notifyDataSetChanged rather than creating a new list.
	 */
	private ArrayList<SearchResultProductListBean.RowsBean> products = new ArrayList<SearchResultProductListBean.RowsBean>();
	private String keyword;
	private LinearLayout emptyLayout;
	/**
	 * One-based page index. Search, refresh and every sort click reset it to 1, load-more raises
	 * it before the request, and a failed load-more lowers it again.
	 */
	private int page = 1;
	private String sortField = "created_stamp";
	/**
	 * Sent to the server only while sortType is 3; every other sort always asks for "DESC".
	 * Because it starts as "DESC", the first price click requests "ASC".
	 */
	private String sortOrder = "DESC";
	private RelativeLayout salePriceLayout;
	private TextView defaultSortText, saleNumberSortText, salePriceSortText;
	private ImageView priceAscImage, priceDescImage;
	// 1 = default, 2 = sale number, 3 = sale price
	private int sortType = 1;
	private YHBSearchResultActivity searchActivity;
	public boolean useGridLayout = true;
	private ImageView switchImage;
	/**
	 * Scratch reference reused to bold or unbold each sort label's paint in turn.
	 */
	private TextPaint textPaint;

	/**
	 * Disables the layout switch as soon as either pull view is touched. It returns false so the
	 * touch still reaches normal scrolling. The switch comes back when scrolling goes idle, in
	 * finishRefresh or in onResume.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switchImage.setEnabled(false);
			return false;
		}
	};

	/**
	 * Keeps the layout switch disabled while the content is dragged or flinging, and enables it
	 * again only at SCROLL_STATE_IDLE.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				switchImage.setEnabled(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				switchImage.setEnabled(true);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				switchImage.setEnabled(false);
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Returns to the newest-first sort at page 1 with mode -1, so the results replace the list. It
	 * leaves sortOrder as it was, so the next price click flips from the last price direction.
	 */
	private View.OnClickListener defaultSortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sortField = "created_stamp";
			page = 1;
			sortType = 1;
			defaultSortText.setSelected(true);
			textPaint = defaultSortText.getPaint();
			textPaint.setFakeBoldText(true);
			saleNumberSortText.setSelected(false);
			textPaint = saleNumberSortText.getPaint();
			textPaint.setFakeBoldText(false);
			salePriceSortText.setSelected(false);
			textPaint = salePriceSortText.getPaint();
			textPaint.setFakeBoldText(false);
			priceAscImage.setSelected(false);
			priceDescImage.setSelected(false);
			loadProducts(-1, keyword, sortField,
					"DESC", page, 10);
		}
	};

	/**
	 * Same as the default sort but orders by sale number, still descending.
	 */
	private View.OnClickListener saleNumberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sortField = "sale_number";
			page = 1;
			sortType = 2;
			defaultSortText.setSelected(false);
			textPaint = defaultSortText.getPaint();
			textPaint.setFakeBoldText(false);
			saleNumberSortText.setSelected(true);
			textPaint = saleNumberSortText.getPaint();
			textPaint.setFakeBoldText(true);
			salePriceSortText.setSelected(false);
			textPaint = salePriceSortText.getPaint();
			textPaint.setFakeBoldText(false);
			priceAscImage.setSelected(false);
			priceDescImage.setSelected(false);
			loadProducts(-1, keyword, sortField,
					"DESC", page, 10);
		}
	};

	/**
	 * Each click flips the price direction before loading page 1. For example, starting from the
	 * initial "DESC" the first click sends "ASC" with the up arrow selected, and a second click
	 * sends "DESC" with the down arrow selected.
	 */
	private View.OnClickListener salePriceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sortField = "sale_price";
			page = 1;
			sortType = 3;
			defaultSortText.setSelected(false);
			textPaint = defaultSortText.getPaint();
			textPaint.setFakeBoldText(false);
			saleNumberSortText.setSelected(false);
			textPaint = saleNumberSortText.getPaint();
			textPaint.setFakeBoldText(false);
			salePriceSortText.setSelected(true);
			textPaint = salePriceSortText.getPaint();
			textPaint.setFakeBoldText(true);
			if (sortOrder.equals("ASC")) {
				sortOrder = "DESC";
				priceAscImage.setSelected(false);
				priceDescImage.setSelected(true);
			} else if (sortOrder.equals("DESC")) {
				sortOrder = "ASC";
				priceAscImage.setSelected(true);
				priceDescImage.setSelected(false);
			}
			loadProducts(-1, keyword, sortField,
					sortOrder, page, 10);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product_list, container,
				false);
	}

	/**
	 * The views are looked up through the activity's hierarchy, so they can only be found from
	 * here on. The keyword searched is whatever search() stored earlier, which may be null if none
	 * was pushed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityCreated = true;
		initViews();
		search(keyword);
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		searchActivity = (YHBSearchResultActivity) activity;
	}

	/**
	 * Finds every view, binds the sort and switch handlers, and marks the default sort as
	 * selected, matching the initial sortType of 1.
	 */
	private void initViews() {
		initTitleBar();
		emptyLayout = (LinearLayout) getActivity().findViewById(
				R.id.commodity_empty_layout);
		pullGridView = (PullToRefreshGridView) getActivity().findViewById(
				R.id.fragment_product_list_gridview);
		pullListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.fragment_product_list_listview);
		gridView = pullGridView.getRefreshableView();
		listView = pullListView.getRefreshableView();

		UIHelper.setupGridView(getActivity(), gridView,
				10, 10,
				2);
		UIHelper.setupListView(getActivity(), listView, 0);

		salePriceLayout = (RelativeLayout) getActivity().findViewById(
				R.id.sort_sale_price_layout);
		defaultSortText = (TextView) getActivity().findViewById(
				R.id.sort_default_textview);
		saleNumberSortText = (TextView) getActivity().findViewById(
				R.id.sort_sale_number_textview);
		salePriceSortText = (TextView) getActivity().findViewById(
				R.id.sort_sale_price_textview);
		priceAscImage = (ImageView) getActivity().findViewById(
				R.id.price_sort_asc_imageview);
		priceDescImage = (ImageView) getActivity().findViewById(
				R.id.price_sort_desc_imageview);

		switchImage = (ImageView) getActivity().findViewById(
				R.id.layout_switch_imageview);
		// The switch icon shows the mode a click would switch to, not the current one.
		if (useGridLayout) {
			switchImage.setImageResource(R.drawable.switch_to_list_icon);
		} else {
			switchImage.setImageResource(R.drawable.switch_to_grid_icon);
		}
		// Flips between grid and list and rebinds the shared adapter; the products already loaded
		// stay and are not fetched again.
		switchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (useGridLayout) {
					useGridLayout = false;
					switchImage.setImageResource(R.drawable.switch_to_grid_icon);
				} else {
					useGridLayout = true;
					switchImage.setImageResource(R.drawable.switch_to_list_icon);
				}
				applyViewMode();
			}
		});

		defaultSortText.setOnClickListener(defaultSortClickListener);
		saleNumberSortText.setOnClickListener(saleNumberClickListener);
		salePriceLayout.setOnClickListener(salePriceClickListener);

		defaultSortText.setSelected(true);
		textPaint = defaultSortText.getPaint();
		textPaint.setFakeBoldText(true);

		// Both pull views get identical handlers; only the active one has pulling enabled, because
		// applyViewMode turns the other off.
		pullGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						refreshProducts();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						loadMoreProducts();
					}
				});

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshProducts();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadMoreProducts();
					}
				});
		
		pullListView.setOnScrollListener(scrollListener);
		pullGridView.setOnScrollListener(scrollListener);
		pullListView.setOnTouchListener(touchListener);
		pullGridView.setOnTouchListener(touchListener);
	}

	/**
	 * Wires the title bar's search field and buttons only when the host's class name equals the
	 * MainActivity name. For any other host the whole title bar is hidden.
	 */
	private void initTitleBar() {
		RelativeLayout titleLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.buy_title_layout);
		if (getActivity().getClass().getName()
				.equals("cc.galdetix.app.activity.MainActivity")) {
			ImageView leftButton = (ImageView) titleLayout
					.findViewById(R.id.left_button);
			ImageView rightButton = (ImageView) titleLayout
					.findViewById(R.id.right_button);
			RelativeLayout searchLayout = (RelativeLayout) titleLayout
					.findViewById(R.id.edittext_layout);
			ImageView redDotImage = (ImageView) titleLayout.findViewById(R.id.red_dot_image_view);
			searchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							SearchActivity.class);
					getActivity().startActivity(intent);
				}
			});
			leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							YHBCategoryActivity.class);
					getActivity().startActivity(intent);
				}
			});
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							YHBMessageCenterActivity.class);
					getActivity().startActivity(intent);
				}
			});
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses mode 0 (first load) when nothing is shown yet, and -1 otherwise so that new results
	 * replace the old ones. applyViewMode binds the adapter at once. Rows arrive later through the
	 * asynchronous callback.
	 */
	@Override
	public void search(String keyword) {
		if (activityCreated) {
			this.keyword = keyword;
			page = 1;
			loadProducts(products.isEmpty() ? 0 : -1, keyword, sortField,
					sortType == 3 ? sortOrder : "DESC", page, 10);
			applyViewMode();
		} else {
			this.keyword = keyword;
		}
	}

	/**
	 * Shows only the active view and enables pull-down and pull-up on it alone. It then re-passes
	 * the same products list and layout flag to the shared adapter before setting it on that view.
	 */
	private void applyViewMode() {
		if (useGridLayout) {
			gridView.setVisibility(View.VISIBLE);
			pullGridView.setPullRefreshEnabled(true);
			pullGridView.setPullLoadEnabled(true);
			listView.setVisibility(View.GONE);
			pullListView.setPullRefreshEnabled(false);
			pullListView.setPullLoadEnabled(false);
			adapter.setData(getActivity(), products, "SearchResultFragment",
					useGridLayout);
			gridView.setAdapter(adapter);
		} else {
			gridView.setVisibility(View.GONE);
			pullGridView.setPullRefreshEnabled(false);
			pullGridView.setPullLoadEnabled(false);
			listView.setVisibility(View.VISIBLE);
			pullListView.setPullRefreshEnabled(true);
			pullListView.setPullLoadEnabled(true);
			adapter.setData(getActivity(), products, "SearchResultFragment",
					useGridLayout);
			listView.setAdapter(adapter);
		}
	}

	// refreshMode: -1 = pull-down refresh, 1 = load more, 0 = first load
	private void loadProducts(final int refreshMode, String keyword,
			String sortField, String order, int page, int pageSize) {
		// Tagged with "SearchResultFragment" so onDestroyView can cancel it. Every caller passes a
		// page size of 10.
		HttpCommodityHelper.getInstance().searchProductsFromOs("SearchResultFragment",
				getActivity(), keyword, sortField, order, page, pageSize,
				new HttpUICallback() {

					@Override
					public void success(String response, int id) {
						// Only a first load (mode 0) had an empty-state progress to dismiss.
						if (refreshMode == 0) {
							dismissEmptyProgress();
						}
						dismissErrorView();

						SearchResultProductListBean productList = new Gson()
								.fromJson(response,
										SearchResultProductListBean.class);
						// When the body parses to null or has no rows, the list and the empty view
						// stay unchanged, but finishRefresh below still closes the indicator.
						if (productList != null
								&& productList.getRows() != null) {

							switch (refreshMode) {
							// A pull-down refresh sends the broadcast, then empties the list
							// through removeAll of itself before adding the new page.
							case -1: {
								Intent brocastIntent = new Intent(
										"SEARCH_REFLASH_CASTRECEIVER");
								getActivity().sendBroadcast(brocastIntent);
								products.removeAll(products);
								products.addAll(productList.getRows());
								break;
							}
							case 1: {
								// A load-more that returns zero rows shows a short toast and adds
								// nothing.
								if (productList.getRows().isEmpty()) {
									Toast.makeText(getActivity(),
											"\u6ca1\u6709\u66f4\u591a\u5546\u54c1", Toast.LENGTH_SHORT)
											.show();
								}
								products.addAll(productList.getRows());
								break;
							}
							default: {
								products.addAll(productList.getRows());
								break;
							}
							}

							// setNeedLoadMore gets only this page's row count, for example 10 or
							// fewer. It goes to whichever view is active now.
							adapter.notifyDataSetChanged();
							if (useGridLayout) {
								pullGridView.setNeedLoadMore(productList
										.getRows().size());
							} else {
								pullListView.setNeedLoadMore(productList
										.getRows().size());
							}
							
							// Decided on the whole merged list: an empty result shows the empty
							// layout and asks the host to hide its cart, and any rows show the
							// cart.
							if(products.isEmpty()){
								emptyLayout.setVisibility(View.VISIBLE);
								searchActivity.setCartVisible(false);
							}else{
								emptyLayout.setVisibility(View.GONE);
								searchActivity.setCartVisible(true);
							}
						}
						finishRefresh(refreshMode);
					}

					// Shows the server error text only when it is non-empty. A failed first load
					// puts the error view over the grid. A failed load-more undoes the page
					// increment, so page 3 failing drops back to 2 and the next pull-up asks for 3
					// again.
					@Override
					public void failure(int statusCode, String error, String response) {
						if (!TextUtils.isEmpty(error)) {
							showToast(error);
						}
						if (refreshMode == 0) {
							showErrorView(gridView);
							dismissEmptyProgress();
						}
						if (refreshMode == 1) {
							SearchResultFragment.this.page--;
						}
						finishRefresh(refreshMode);
					}

					// Handles the error like failure() but shows no toast.
					@Override
					public void exception(String msg) {
						if (refreshMode == 0) {
							showErrorView(gridView);
							dismissEmptyProgress();
						}
						if (refreshMode == 1) {
							SearchResultFragment.this.page--;
						}
						finishRefresh(refreshMode);
					}

					// Opens EmergencyActivity with the code and message as extras. This path does
					// not call finishRefresh, so a pending pull indicator is not closed here.
					@Override
					public void emergency(String emergencyCode, String emergencyMessage) {
						Intent intent = new Intent(getActivity(),
								EmergencyActivity.class);
						intent.putExtra(
								"emergencyCode",
								emergencyCode);
						intent.putExtra(
								"emergencyMessage",
								emergencyMessage);
						getActivity().startActivity(intent);
					}
				});
	}

	/**
	 * Paging is only allowed once something is listed. The page is raised before the request and,
	 * on failure, lowered again in the callback. With an empty list it just closes the pull-up
	 * indicator.
	 */
	public void loadMoreProducts() {
		if (products != null && products.size() > 0) {
			page++;
			if (sortType == 3) {
				loadProducts(1, keyword, sortField,
						sortOrder, page, 10);
			} else {
				loadProducts(1, keyword, sortField,
						"DESC", page,
						10);
			}
		} else {
			finishRefresh(1);
		}
	}

	/**
	 * Reloads page 1 with the current sort when rows exist. Otherwise it only closes the pull-down
	 * indicator, so an empty result cannot be refreshed by pulling.
	 */
	public void refreshProducts() {
		if (products != null && products.size() > 0) {
			page = 1;
			if (sortType == 3) {
				loadProducts(-1, keyword, sortField,
						sortOrder, page, 10);
			} else {
				loadProducts(-1, keyword, sortField,
						"DESC", page,
						10);
			}
		} else {
			finishRefresh(-1);
		}
	}

	/**
	 * Mode -1 closes the pull-down indicator and mode 1 closes the pull-up indicator, each on the
	 * view active when the call returns. Mode 0 closes neither, but every mode re-enables the
	 * layout switch.
	 */
	private void finishRefresh(int mode) {
		switch (mode) {
		case -1:
			if (useGridLayout) {
				pullGridView.onPullDownRefreshComplete();
			} else {
				pullListView.onPullDownRefreshComplete();
			}
			break;
		case 1:
			if (useGridLayout) {
				pullGridView.onPullUpRefreshComplete();
			} else {
				pullListView.onPullUpRefreshComplete();
			}
			break;
		}

		switchImage.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the page under the analytics name "MainScreen", paired with onPageStart in
		// onResume.
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		// switchImage is set in initViews during onActivityCreated, which runs before onResume.
		switchImage.setEnabled(true);
	}

	@Override
	public void onDestroyView() {
		// Cancels any requests still tagged "SearchResultFragment" before the views are released.
		OkHttpUtils.getInstance().cancelTag("SearchResultFragment");
		super.onDestroyView();
	}

}
