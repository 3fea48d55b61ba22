/*
 * Lists products page by page from HttpCommodityHelper.searchProducts and lets the user change the
 * sort and switch between a grid and a list. One adapter and one product list serve both views;
 * applyViewMode decides which view is shown, pullable and bound. Every load goes through
 * loadProducts with a mode that says whether to show the first-load progress, replace the list or
 * append a page. The page counter is raised before a next-page call and lowered again when that
 * call fails. The arguments set the host and the query before initViews wires the title, the sort
 * bar and the layout switch.
 */
package cc.galdetix.app.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityListActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.SearchActivity;
import cc.galdetix.app.activity.YHBCategoryActivity;
import cc.galdetix.app.activity.YHBMessageCenterActivity;
import cc.galdetix.app.adapters.CommodityListAdapter;
import cc.galdetix.app.beans.CommodityListInfo;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshGridView;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The product list of a category and filter, 10 per page, sorted by default (newest), sales or
 * price, shown as a grid or a list. In MainActivity (the "buy" tab) it lists every product and its
 * title opens the categories, the search and the messages; in CommodityListActivity it gets the
 * host name under "ProductFragment" plus "category" and "filter", and its title goes back.
 */
public class ProductFragment extends BaseFragment {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private PullToRefreshGridView pullGridView;
    private GridView gridView;
    /**
     * One adapter for both views; applyViewMode gives it the list and the layout flag each time
     * the mode changes.
     */
    private CommodityListAdapter adapter = new CommodityListAdapter();
    /**
     * Changed only in place: the adapter holds this list.
     */
    private ArrayList<CommodityListInfo.RowsBean> products = new ArrayList<>();
    private LinearLayout emptyLayout;
    private TextView defaultSortText, saleNumberSortText, salePriceSortText;
    private ImageView priceAscImage, priceDescImage;
    private ImageView switchImage;
    /**
     * "ProductFragment" in MainActivity, "CommodityListActivity" there: the adapter's add-to-cart
     * tag and the animation it triggers.
     */
    private String sourcePage = "ProductFragment";
    /**
     * Set only from the arguments in onActivityCreated, before the first load; they stay empty
     * when no arguments are given.
     */
    private String category = "";
    private String filter = "";
    /**
     * Page number sent with each request, starting at 1. A new sort or a pull-down sets it back to
     * 1, and loadMoreProducts raises it before asking.
     */
    private int page = 1;
    /**
     * The field name sent to the server; the sort bar sets it to one of created_stamp, sale_number
     * or sale_price.
     */
    private String sortField = "created_stamp";
    /**
     * The price direction; default and sales sorting always ask "DESC".
     */
    private String sortOrder = "DESC";
    /**
     * true shows the grid; the switch button flips it.
     */
    private boolean useGridLayout = true;

    /**
     * The layout switch waits until scrolling is idle, so views are not swapped mid-scroll.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch disables the switch. Returning false leaves the event to the grid or list,
            // so they still scroll.
            switchImage.setEnabled(false);
            return false;
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The switch is re-enabled only when scrolling comes to rest; finishRefresh also
            // re-enables it after a load.
            switchImage.setEnabled(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Besides the two sort texts, the only view given this listener is the sale-price
            // layout, so the default branch handles it.
            switch (v.getId()) {
                case R.id.sort_default_textview:
                    // sortOrder is kept when leaving the price sort. Taps on price, then default,
                    // then price again give DESC on the second price tap, because the toggle
                    // starts from the last price direction.
                    sortField = "created_stamp";
                    break;
                case R.id.sort_sale_number_textview:
                    sortField = "sale_number";
                    break;
                default:
                    sortField = "sale_price";
                    // Each tap on price turns the direction; the first asks "ASC".
                    sortOrder = sortOrder.equals("ASC") ? "DESC" : "ASC";
                    break;
            }
            // Afterwards exactly one sort text is selected, and an arrow only while sorting by
            // price. For example, two price taps leave sale_price DESC with only the down arrow
            // selected.
            boolean byPrice = sortField.equals("sale_price");
            selectSortText(defaultSortText, sortField.equals("created_stamp"));
            selectSortText(saleNumberSortText, sortField.equals("sale_number"));
            selectSortText(salePriceSortText, byPrice);
            priceAscImage.setSelected(byPrice && sortOrder.equals("ASC"));
            priceDescImage.setSelected(byPrice && sortOrder.equals("DESC"));
            // A new sort starts again from page 1 and replaces the list (mode -1) without the
            // full-screen progress.
            page = 1;
            loadProducts(-1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Empty rather than null: the helper would send the text "null".
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The host name is read under the key "ProductFragment", whose default is the same
            // text, so a missing key keeps the main-tab behaviour.
            sourcePage = arguments.getString("ProductFragment", "ProductFragment");
            category = arguments.getString("category", "");
            filter = arguments.getString("filter", "");
        }
        // initViews must run after the arguments are read, because initTitleBar chooses between
        // the back button and the category entry by sourcePage.
        initViews(getView());
        // The adapter is bound to the shown view before the first load fills the list.
        applyViewMode();
        loadProducts(0);
    }

    private void initViews(View view) {
        initTitleBar(view);
        emptyLayout = (LinearLayout) view.findViewById(R.id.commodity_empty_layout);
        pullGridView = (PullToRefreshGridView) view.findViewById(R.id.fragment_product_list_gridview);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.fragment_product_list_listview);
        gridView = pullGridView.getRefreshableView();
        listView = pullListView.getRefreshableView();
        UIHelper.setupGridView(getActivity(), gridView, 10, 10, 2);
        UIHelper.setupListView(getActivity(), listView, 0);

        defaultSortText = (TextView) view.findViewById(R.id.sort_default_textview);
        saleNumberSortText = (TextView) view.findViewById(R.id.sort_sale_number_textview);
        salePriceSortText = (TextView) view.findViewById(R.id.sort_sale_price_textview);
        priceAscImage = (ImageView) view.findViewById(R.id.price_sort_asc_imageview);
        priceDescImage = (ImageView) view.findViewById(R.id.price_sort_desc_imageview);
        defaultSortText.setOnClickListener(sortClickListener);
        saleNumberSortText.setOnClickListener(sortClickListener);
        view.findViewById(R.id.sort_sale_price_layout).setOnClickListener(sortClickListener);
        // The default sort is marked from the start, matching the initial sortField of
        // created_stamp.
        selectSortText(defaultSortText, true);

        switchImage = (ImageView) view.findViewById(R.id.layout_switch_imageview);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useGridLayout = !useGridLayout;
                applyViewMode();
            }
        });

        // Both pull listeners do the same thing: pulling down refreshes from page 1, pulling up
        // asks for the next page. Only the shown view has pulling enabled.
        PullToRefreshBase.OnRefreshListener<GridView> gridRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshProducts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreProducts();
            }
        };
        pullGridView.setOnRefreshListener(gridRefreshListener);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshProducts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreProducts();
            }
        });
        // Both views share one scroll listener and one touch listener, so the switch is locked
        // during scrolling in either mode.
        pullListView.setOnScrollListener(scrollListener);
        pullGridView.setOnScrollListener(scrollListener);
        pullListView.setOnTouchListener(touchListener);
        pullGridView.setOnTouchListener(touchListener);
    }

    private void initTitleBar(View view) {
        ImageView backButton = (ImageView) view.findViewById(R.id.left_button);
        TextView categoryText = (TextView) view.findViewById(R.id.left_text_view);
        // Any other host name means the fragment sits in an activity of its own, which the back
        // button finishes; the category entry is hidden there.
        if (sourcePage.equals("ProductFragment")) {
            backButton.setVisibility(View.GONE);
            categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), YHBCategoryActivity.class));
                }
            });
        } else {
            categoryText.setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        view.findViewById(R.id.edittext_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YHBMessageCenterActivity.class));
            }
        });
    }

    private void selectSortText(TextView textView, boolean selected) {
        textView.setSelected(selected);
        // Fake bold draws the selected sort in bold without a bold typeface. invalidate is needed
        // because a paint change alone does not redraw the view.
        textView.getPaint().setFakeBoldText(selected);
        textView.invalidate();
    }

    /**
     * Grid and list share the adapter and the product list; only the shown one can be pulled.
     */
    private void applyViewMode() {
        // The icon shows the mode that a tap switches to.
        switchImage.setImageResource(useGridLayout ? R.drawable.switch_to_list_icon : R.drawable.switch_to_grid_icon);
        pullGridView.setVisibility(useGridLayout ? View.VISIBLE : View.GONE);
        pullGridView.setPullRefreshEnabled(useGridLayout);
        pullGridView.setPullLoadEnabled(useGridLayout);
        pullListView.setVisibility(useGridLayout ? View.GONE : View.VISIBLE);
        pullListView.setPullRefreshEnabled(!useGridLayout);
        pullListView.setPullLoadEnabled(!useGridLayout);
        // The adapter is given the same list with the new layout flag, then bound to the view now
        // shown; the hidden view keeps its earlier binding.
        adapter.setData(getActivity(), products, sourcePage, useGridLayout);
        if (useGridLayout) {
            gridView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter);
        }
    }

    private String currentOrder() {
        return sortField.equals("sale_price") ? sortOrder : "DESC";
    }

    /**
     * mode: 0 first load, -1 pull-down or new sort (replaces the list), 1 next page.
     */
    private void loadProducts(final int mode) {
        if (mode == 0) {
            showEmptyProgress(getActivity());
        }
        // Tagged "ProductFragment" whatever the host, so the first cancel in onDestroyView covers
        // it. The page size is fixed at 10.
        HttpCommodityHelper.getInstance().searchProducts("ProductFragment", getActivity(), category, filter,
                sortField, currentOrder(), page, 10, new HttpUICallback() {
                    @Override
                    public void success(String json, int code) {
                        // Only the first load showed the progress, so only it dismisses it.
                        if (mode == 0) {
                            dismissEmptyProgress();
                        }
                        // An error view left by a failed first load is removed once any later load
                        // succeeds.
                        dismissErrorView();
                        // Gson gives null for an empty body. In that case, or when there are no
                        // rows, the list stays as it was, but the pull is still ended below.
                        CommodityListInfo info = new Gson().fromJson(json, CommodityListInfo.class);
                        if (info != null && info.getRows() != null) {
                            // The list is cleared only when an answer with rows arrives, so a
                            // failed refresh keeps the old products on screen. An empty rows list
                            // clears it and shows the empty layout.
                            if (mode == -1) {
                                products.clear();
                            } else if (mode == 1 && info.getRows().isEmpty()) {
                                Toast.makeText(getActivity(), "没有更多商品", Toast.LENGTH_SHORT).show();
                            }
                            products.addAll(info.getRows());
                            adapter.notifyDataSetChanged();
                            if (useGridLayout) {
                                // Only the view in use is given this page's row count.
                                pullGridView.setNeedLoadMore(info.getRows().size());
                            } else {
                                pullListView.setNeedLoadMore(info.getRows().size());
                            }
                            // The empty layout follows the whole list, not this page, so an empty
                            // next page keeps the products already shown.
                            emptyLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                            // Only CommodityListActivity has a cart to show or hide; any other
                            // host skips this step.
                            if (getActivity() instanceof CommodityListActivity) {
                                ((CommodityListActivity) getActivity()).setCartVisible(!products.isEmpty());
                            }
                        }
                        finishRefresh(mode);
                    }

                    @Override
                    public void failure(int code, String message, String json) {
                        // An empty server message gives no toast, but the failure is still
                        // handled.
                        if (!TextUtils.isEmpty(message)) {
                            showToast(message);
                        }
                        loadFailed(mode);
                    }

                    @Override
                    public void exception(String exception) {
                        // Handled like a failure, but with no message shown.
                        loadFailed(mode);
                    }

                    @Override
                    public void emergency(String emergencyCode, String emergencyMessage) {
                        // Unlike failure, this path does not call finishRefresh. It clears the
                        // progress and opens EmergencyActivity with both codes.
                        dismissEmptyProgress();
                        Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                        intent.putExtra("emergencyCode", emergencyCode);
                        intent.putExtra("emergencyMessage", emergencyMessage);
                        getActivity().startActivity(intent);
                    }
                });
    }

    /**
     * A failed next page is asked again by the next pull-up.
     */
    private void loadFailed(int mode) {
        // A failed first load puts the error view over the view in use. A failed refresh keeps the
        // old list and page 1.
        if (mode == 0) {
            dismissEmptyProgress();
            showErrorView(useGridLayout ? gridView : listView);
        } else if (mode == 1) {
            // This undoes the raise made by loadMoreProducts. For example, page 3 fails and goes
            // back to 2, so the next pull-up raises it to 3 again.
            page--;
        }
        finishRefresh(mode);
    }

    private void loadMoreProducts() {
        // With nothing loaded there is no page to follow, so the pull-up ends at once and page is
        // not raised.
        if (products.isEmpty()) {
            finishRefresh(1);
            return;
        }
        // Raised before the request so that the call sends the next page number.
        page++;
        loadProducts(1);
    }

    private void refreshProducts() {
        // Back to page 1; mode -1 replaces the list when the answer arrives.
        page = 1;
        loadProducts(-1);
    }

    private void finishRefresh(int mode) {
        // Both views are told, so the caller need not know which layout the pull came from.
        if (mode == -1) {
            pullGridView.onPullDownRefreshComplete();
            pullListView.onPullDownRefreshComplete();
        } else if (mode == 1) {
            pullGridView.onPullUpRefreshComplete();
            pullListView.onPullUpRefreshComplete();
        }
        // The switch is re-enabled after every ended load, even if a touch disabled it and
        // scrolling never reported idle.
        switchImage.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // Cancels the product searches, which always carry "ProductFragment". In the main tab
        // sourcePage holds the same text, so the second cancel repeats this one.
        OkHttpUtils.getInstance().cancelTag("ProductFragment");
        // The adapter's add-to-cart requests carry the host name.
        OkHttpUtils.getInstance().cancelTag(sourcePage);
        super.onDestroyView();
    }
}
