/*
 * Builds the home screen from two independent request chains. loadHome first asks for the id of
 * the "INDEX" page, then loadPageDetail fetches that page for the current city code. The answer
 * replaces regions, which feeds both the carousel (region 0, via showBanner) and the floor list
 * (showFloors). Alongside it, loadRecommendProducts refills the grid in the list footer. Both
 * chains run on first display, on pull-down, after a city is picked in LocationActivity, and when
 * a location broadcast reports a different city; every request carries the tag "HomeFragment" so
 * onDestroyView can cancel them.
 */
package cc.galdetix.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.activity.LocationActivity;
import cc.galdetix.app.activity.AllCategoryActivity;
import cc.galdetix.app.activity.SearchActivity;
import cc.galdetix.app.activity.YHBOrderCursorResultActivity;
import cc.galdetix.app.adapters.YHBHomeFragmentListAdapter;
import cc.galdetix.app.adapters.YHBHomeFragmentRecommendSecondAdapter;
import cc.galdetix.app.beans.HomeRecommendProductsBean;
import cc.galdetix.app.beans.PageDataIdBean;
import cc.galdetix.app.beans.PageDetailInfoBean;
import cc.galdetix.app.broadcast.BroadcastConstants;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.HomeHelper;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.LocationHelper;
import cc.galdetix.app.utils.UIHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.GridViewForScrollView;
import cc.galdetix.app.widgets.LoopViewPager;
import cc.galdetix.app.widgets.refreshview.PullToRefreshBase;
import cc.galdetix.app.widgets.refreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The CMS home page of the city in use (the "INDEX" page): region 0 is the top carousel, the
 * other regions are the floors of YHBHomeFragmentListAdapter, and the recommended products follow
 * in a two-column grid. A pull-down reloads everything.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Request code for LocationActivity, checked in onActivityResult.
     */
    private static final int REQUEST_LOCATION = 1;

    private TextView cityText;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LinearLayout bannerLayout;
    private LoopViewPager bannerPager;
    private LinearLayout dotsContainer;
    private LinearLayout recommendLayout;
    private YHBHomeFragmentRecommendSecondAdapter recommendAdapter;
    private DisplayImageOptions displayOptions;
    private LocateFinishBroadcastReceiver locateFinishReceiver;
    /**
     * Changed only in place: the floor adapter holds this list.
     */
    private List<PageDetailInfoBean.DataBean.RegionBean> regions = new ArrayList<>();
    /**
     * Copy of region 0's items that BannerAdapter pages over. showBanner refills it before setting
     * a new adapter.
     */
    private List<PageDetailInfoBean.DataBean.RegionBean.AListBean> banners = new ArrayList<>();
    /**
     * Shared with the recommend adapter, so it is always cleared and refilled in place, followed
     * by notifyDataSetChanged.
     */
    private ArrayList<HomeRecommendProductsBean.RowsBean> recommends = new ArrayList<>();
    /**
     * The city code the page was last asked for; null before the first page request.
     */
    private String loadedCityCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(inflater, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        locateFinishReceiver = new LocateFinishBroadcastReceiver();
        // Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
        // as this view.
        getActivity().registerReceiver(locateFinishReceiver, new IntentFilter(BroadcastConstants.locateFinishAction));
        // Mode 0 is the first load: it shows the full-page progress and, on failure, the error
        // view.
        loadHome(0);
    }

    private void initViews(LayoutInflater inflater, View view) {
        cityText = (TextView) view.findViewById(R.id.home_city_textview);
        // Read from LocationHelper now; the receiver and onActivityResult update it later.
        cityText.setText(LocationHelper.getInstance().getCityName());
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the fragment, not its activity, so the result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(new Intent(getActivity(), LocationActivity.class), REQUEST_LOCATION);
            }
        });
        view.findViewById(R.id.edittext_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.findViewById(R.id.home_category_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllCategoryActivity.class));
            }
        });

        pullListView = (PullToRefreshListView) view.findViewById(R.id.home_listview);
        listView = pullListView.getRefreshableView();
        UIHelper.setupListView(getActivity(), listView, 0);
        // Only pull-down is used. Pull-up loading is off, and the listener below ends any pull-up
        // at once.
        pullListView.setPullLoadEnabled(false);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode -1 shows no progress dialog, and a failure keeps the content already on
                // screen.
                loadHome(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullListView.onPullUpRefreshComplete();
            }
        });

        // Region 0: the carousel, above the floors.
        displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        View header = inflater.inflate(R.layout.home_banner_header, listView, false);
        bannerLayout = (LinearLayout) header.findViewById(R.id.home_banner_layout);
        bannerPager = (LoopViewPager) header.findViewById(R.id.home_top_viewpager);
        dotsContainer = (LinearLayout) header.findViewById(R.id.page_dots_container);
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selects only the dot whose index equals the new page, so the dots must be added
                // in page order.
                for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                    dotsContainer.getChildAt(i).setSelected(i == position);
                }
            }
        });
        header.findViewById(R.id.home_buy_again_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YHBOrderCursorResultActivity.class);
                intent.putExtra("isHomeCome", true);
                startActivity(intent);
            }
        });
        // Older ListView versions require headers and footers to be added before setAdapter, which
        // is why showFloors is called only after both.
        listView.addHeaderView(header);

        // Recommended products, below the floors.
        View footer = inflater.inflate(R.layout.home_recommend_footer, listView, false);
        recommendLayout = (LinearLayout) footer.findViewById(R.id.home_recommend_layout);
        GridViewForScrollView recommendGrid = (GridViewForScrollView) footer.findViewById(R.id.home_recommend_gridview);
        UIHelper.setupGridView(getActivity(), recommendGrid, 10, 10, 2);
        recommendAdapter = new YHBHomeFragmentRecommendSecondAdapter(getActivity(), recommends);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap at a position the refilled list no longer has, and skips
                // rows without product data.
                if (position < recommends.size() && recommends.get(position).getProduct() != null) {
                    Intent intent = new Intent(getActivity(), CommodityActivity.class);
                    intent.putExtra("productid", recommends.get(position).getProduct().getProductId());
                    startActivity(intent);
                }
            }
        });
        listView.addFooterView(footer);
        // regions is still empty here, so no floor adapter is set until the first page arrives.
        showFloors();
    }

    /**
     * YHBHomeFragmentListAdapter lists regions 1.. and needs at least one region; without any the
     * list holds only the carousel header and the recommendation footer.
     */
    private void showFloors() {
        listView.setAdapter(regions.isEmpty() ? null : new YHBHomeFragmentListAdapter(getActivity(), regions));
    }

    /**
     * Rebuilds the carousel from region 0's items, with one dot per page when there are several.
     */
    private void showBanner() {
        banners.clear();
        // Region 0 may be absent or have no items; in that case the carousel is hidden.
        if (!regions.isEmpty() && regions.get(0).getAList() != null) {
            banners.addAll(regions.get(0).getAList());
        }
        bannerLayout.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        dotsContainer.removeAllViews();
        // A single banner gets no dots. Otherwise each dot is 9dp square with 3dp side margins,
        // and the first is selected to match page 0.
        if (banners.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < banners.size(); i++) {
                View dot = inflater.inflate(R.layout.home_hot_circle_indicator_imageview, dotsContainer, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dip2px(getActivity(), 9), UiUtils.dip2px(getActivity(), 9));
                params.leftMargin = UiUtils.dip2px(getActivity(), 3);
                params.rightMargin = UiUtils.dip2px(getActivity(), 3);
                dot.setSelected(i == 0);
                dotsContainer.addView(dot, params);
            }
        }
        // A new adapter is set instead of notifying the old one, so the pager rebuilds every page
        // from banners.
        bannerPager.setAdapter(new BannerAdapter());
    }

    /**
     * mode: 0 first load (full-page progress and error view), -1 pull-down or city change.
     */
    private void loadHome(final int mode) {
        if (mode == 0) {
            // Only the first load shows the blocking progress; a pull-down relies on the list's
            // own refresh header.
            showEmptyProgress(getActivity());
        }
        HttpMallHelper.getInstance().getPageDataId("HomeFragment", getActivity(), "INDEX", new HttpUICallback() {
            @Override
            public void success(String json, int code) {
                PageDataIdBean bean = new Gson().fromJson(json, PageDataIdBean.class);
                // success must be exactly the string "true"; any other value, or a null bean,
                // counts as a failure.
                if (bean != null && "true".equals(bean.getSuccess())) {
                    loadPageDetail(bean.getPageDataId(), mode);
                } else {
                    loadFailed(mode);
                }
            }

            @Override
            public void failure(int code, String message, String json) {
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                loadFailed(mode);
            }

            @Override
            public void exception(String exception) {
                loadFailed(mode);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissEmptyProgress();
                // An emergency answer sends the user to EmergencyActivity instead of showing the
                // error view.
                openEmergency(emergencyCode, emergencyMessage);
            }
        });
        // Sent alongside the page request, not after it, so recommendations can still appear when
        // the page fails.
        loadRecommendProducts();
    }

    private void loadPageDetail(String pageDataId, final int mode) {
        // Recorded when the detail is requested, not when it succeeds, so the receiver compares
        // against the city last asked for.
        loadedCityCode = LocationHelper.getInstance().getCityCode();
        HttpMallHelper.getInstance().getPageDetailInfo("HomeFragment", getActivity(), pageDataId, loadedCityCode, new HttpUICallback() {
            @Override
            public void success(String json, int code) {
                // Only mode 0 opened the progress dialog, so only mode 0 closes it here.
                if (mode == 0) {
                    dismissEmptyProgress();
                }
                dismissErrorView();
                PageDetailInfoBean bean = new Gson().fromJson(json, PageDetailInfoBean.class);
                // Cleared in place before refilling, because showBanner and the floor adapter read
                // this same list. An answer without data leaves it empty, which hides the carousel
                // and removes the floors.
                regions.clear();
                if (bean != null && bean.getData() != null && bean.getData().getRegion() != null) {
                    regions.addAll(bean.getData().getRegion());
                }
                showBanner();
                showFloors();
                // Ends the pull-down indicator in both modes.
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void failure(int code, String message, String json) {
                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                }
                loadFailed(mode);
            }

            @Override
            public void exception(String exception) {
                loadFailed(mode);
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                dismissEmptyProgress();
                openEmergency(emergencyCode, emergencyMessage);
            }
        });
    }

    private void loadFailed(int mode) {
        if (mode == 0) {
            dismissEmptyProgress();
            // The placeholder is shown beside the list in its parent, in place of the first load's
            // blank screen.
            showErrorView(listView);
        }
        // In mode -1 this is the only effect, and the earlier content stays on screen.
        pullListView.onPullDownRefreshComplete();
    }

    private void loadRecommendProducts() {
        HttpCommodityHelper.getInstance().loadRecommendProducts("HomeFragment", getActivity(), new HttpUICallback() {
            @Override
            public void success(String json, int code) {
                HomeRecommendProductsBean bean = new Gson().fromJson(json, HomeRecommendProductsBean.class);
                // A missing rows list keeps the previous recommendations, while an empty one
                // clears them.
                if (bean != null && bean.getRows() != null) {
                    recommends.clear();
                    recommends.addAll(bean.getRows());
                    recommendAdapter.notifyDataSetChanged();
                }
                // The footer section hides when there is nothing to recommend.
                recommendLayout.setVisibility(recommends.isEmpty() ? View.GONE : View.VISIBLE);
            }

            // Failures and exceptions here are silent, and the footer keeps its previous state.
            @Override
            public void failure(int code, String message, String json) {
            }

            @Override
            public void exception(String exception) {
            }

            @Override
            public void emergency(String emergencyCode, String emergencyMessage) {
                openEmergency(emergencyCode, emergencyMessage);
            }
        });
    }

    private void openEmergency(String emergencyCode, String emergencyMessage) {
        Intent intent = new Intent(getActivity(), EmergencyActivity.class);
        intent.putExtra("emergencyCode", emergencyCode);
        intent.putExtra("emergencyMessage", emergencyMessage);
        getActivity().startActivity(intent);
    }

    /**
     * LocationActivity returns no extras: the choice is in LocationHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            cityText.setText(LocationHelper.getInstance().getCityName());
            // The city changed, so the page reloads with the full progress dialog, as on first
            // display.
            loadHome(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending page and recommendation requests, all tagged "HomeFragment", before the
        // view goes away.
        OkHttpUtils.getInstance().cancelTag("HomeFragment");
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(locateFinishReceiver);
        super.onDestroyView();
    }

    /**
     * Pages of region 0; a tap opens the item through HomeHelper.
     */
    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the shared banners list, which is why showBanner sets a new adapter after
            // changing that list.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PageDetailInfoBean.DataBean.RegionBean.AListBean item = banners.get(position);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_home_top_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.viewpager_top_item_imageview);
            TextView textView = (TextView) itemView.findViewById(R.id.viewpager_top_item_textview);
            ImageLoader.getInstance().displayImage(item.getPic(), imageView, displayOptions);
            textView.setText(item.getWord());
            // An item without a word hides its caption.
            textView.setVisibility(TextUtils.isEmpty(item.getWord()) ? View.GONE : View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HomeHelper receives the item's open type and open id, plus its word and
                    // picture.
                    HomeHelper.handleHomeAction(getActivity(), item.getOpenType(), item.getOpenId(), item.getWord(), item.getPic());
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * MainActivity sends this once a location fix arrives: the city shown may change, and with it
     * the page.
     */
    class LocateFinishBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            cityText.setText(LocationHelper.getInstance().getCityName());
            // Reloads only when a page was already requested and the city code now differs. While
            // loadedCityCode is still null, the first load is under way and reads the city code
            // itself when it requests the page.
            if (loadedCityCode != null && !loadedCityCode.equals(LocationHelper.getInstance().getCityCode())) {
                loadHome(-1);
            }
        }
    }
}
