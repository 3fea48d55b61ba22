/*
 * Shows one commodity: top pictures as a carousel or a single image, prices, name, description,
 * selectable feature options, up to two comments, and a web detail page inside a sliding layout.
 * onAttach requires the host to be a CommodityActivity that also implements CommodityListener.
 * After onCreateView binds the views, onActivityCreated sizes the pager, reads the product id from
 * the launching intent, and starts the comment and detail requests. The detail response fills the
 * views and builds one row of option chips per feature; tapping a chip asks the server for the
 * matching product id and reloads the detail with it. The position, detail-URL and position-change
 * callbacks come from setters and are used without null checks, so they must be set before their
 * events fire.
 */
package cc.galdetix.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.EmergencyActivity;
import cc.galdetix.app.adapters.ProductCommentListAdapter;
import cc.galdetix.app.beans.CommentInfoBean;
import cc.galdetix.app.beans.CommodityDetailBean;
import cc.galdetix.app.beans.ProductIdInfo;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.interfaces.GetCommodityDetailUrl;
import cc.galdetix.app.interfaces.GetpositionInterface;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.PicturePreviewIntent;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.FlowLayout;
import cc.galdetix.app.widgets.ListViewForScrollView;
import cc.galdetix.app.widgets.LoopViewPager;
import cc.galdetix.app.widgets.MyScrollView;
import cc.galdetix.app.widgets.MyWebView;
import cc.galdetix.app.widgets.SlidingDetailsLayout;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * The progress, toast and dismiss helpers called in the request callbacks are inherited from
 * BaseFragment.
 */
public class CommodityInfoFragment extends BaseFragment {


    @BindView(R.id.goods_scrowview)
    MyScrollView goodsScrowview;
    @BindView(R.id.commodity_show_alllinearlayout)
    LinearLayout commodityShowAlllinearlayout;

    /**
     * Receives 1 from the detail button and 2 from the more-comments link; it is called without a
     * null check.
     */
    GetpositionInterface positionInterface;
    @BindView(R.id.goods_marketprice)
    TextView goodsMarketprice;
    @BindView(R.id.goods_saleprice)
    TextView goodsSaleprice;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_destrible)
    TextView goodsDescription;

    //评论数据
    private ArrayList<CommentInfoBean.RowsBean> comments;
    @BindView(R.id.commodity_onimage_iv)
    ImageView commodityOnimageIv;
    @BindView(R.id.commodity_onimage_tv)
    TextView commodityOnimageTv;
    @BindView(R.id.commodity_onimage_relayout)
    RelativeLayout commodityOnimageRelayout;
    @BindView(R.id.commodity_show_alllinear_textlayout)
    RelativeLayout commodityShowAlllinearTextlayout;
    @BindView(R.id.commodity_detail_button)
    Button commodityDetailButton;
    @BindView(R.id.goods_evaluation_listview)
    ListViewForScrollView goodsEvaluationListview;
    @BindView(R.id.goods_evaluation_more)
    TextView goodsEvaluationMore;
    /**
     * The pager and the dot container live in the activity's layout rather than the fragment's,
     * and are looked up in initTopViewPager.
     */
    private LoopViewPager topViewPager;
    private LinearLayout dotsContainer;

    /**
     * Product from the latest detail response. The pager adapter, the picture click handlers and
     * the option lookup all read this field, so each reload changes what they show.
     */
    private CommodityDetailBean.DataBean.ProductBean product;
    private DisplayImageOptions displayOptions;
    private CommodityActivity commodityActivity;

    /**
     * Set in onAttach from the host activity; it receives the favourite state and the share info.
     */
    private CommodityListener commodityListener;

    /**
     * Holds one selected item id per feature row, indexed by row. A row with no checked item keeps
     * a null entry until a chip in that row is tapped.
     */
    private String[] selectedItemIds = null;
    /**
     * Current product id; an option lookup that succeeds replaces it.
     */
    private String productId = "";

    public void setPositionInterface(GetpositionInterface positionInterface) {
        this.positionInterface = positionInterface;
    }

    @BindView(R.id.commodity_detail_webview)
    MyWebView commodityDetailWebView;

    /**
     * Both bound clickables share this handler, and the view id picks the position passed to
     * positionInterface.
     */
    @OnClick({R.id.commodity_detail_button, R.id.goods_evaluation_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commodity_detail_button:
                positionInterface.setPosition(1);
                break;
            case R.id.goods_evaluation_more:
                positionInterface.setPosition(2);
                break;
            default:
                break;
        }


    }

    /**
     * Implemented by the host activity; setFavoriteState receives 1 or 0, and setShareInfo is
     * called only when all four share values are non-empty.
     */
    public interface CommodityListener {
        void setFavoriteState(int state);

        void setShareInfo(String shareTitle, String shareContext, String shareUrl, String shareImageUrl);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The first cast throws ClassCastException itself for a host that is not a
        // CommodityActivity; the second catches its failure and rethrows with the host's toString
        // in the message.
        commodityActivity = (CommodityActivity) context;
        try {
            commodityListener = (CommodityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IndexListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_commodity_show, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Every request from this fragment is tagged "CommodityInfoFragment", so this cancels any
        // pending detail, option or comment call before the views are torn down.
        OkHttpUtils.getInstance().cancelTag("CommodityInfoFragment");
        super.onDestroyView();
    }

    /**
     * 创建指示器（小点点）
     *
     * @return 小点点
     */
    private ImageView createIndicator(int index) {
        // Each dot is inflated from its own layout and picked out by id; its view id is then set
        // to the picture index.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.home_hot_circle_indicator_imageview, null, false).findViewById(R.id.hot_circle_indicator_imageview);
        imageView.setId(index);
        return imageView;
    }

    private void showPicturePreview(ArrayList<String> urls, int position) {
        // position chooses which entry of urls the preview opens on.
        PicturePreviewIntent intent = new PicturePreviewIntent(getActivity());
        intent.setCurrentItem(position);
        intent.setPictures(urls);
        startActivity(intent);
    }

    /**
     * progress controls whether the full-screen empty progress is shown and later dismissed. The
     * first load passes true; the reload after an option tap passes false, because the option
     * request has already shown and dismissed its own progress.
     */
    private void loadCommodityDetail(final boolean progress, String goodsId) {
        if (progress) {
            showEmptyProgress(getActivity());
        }
        HttpCommodityHelper.getInstance().loadProductFeatureDetail("CommodityInfoFragment", getActivity(), goodsId, new HttpUICallback() {
            @Override
            public void emergency(String code, String msg) {
                // Unlike the other callbacks, emergency dismisses the progress whatever progress
                // was, then opens EmergencyActivity with the code and message.
                dismissEmptyProgress();
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                getActivity().startActivity(intent);
            }

            @Override
            public void exception(String msg) {
                if (progress) {
                    dismissEmptyProgress();
                }
            }

            @Override
            public void failure(int errCode, String errMsg, String response) {
                // Server error text is shown as a toast only when it is non-empty; the progress is
                // hidden in either case.
                if (!TextUtils.isEmpty(errMsg)) {
                    showToast(errMsg);
                }
                if (progress) {
                    dismissEmptyProgress();
                }
            }

            @Override
            public void success(final String response, int id) {
                if (progress) {
                    dismissEmptyProgress();
                }
                // Any exception while parsing or filling views is caught and printed, so a bad
                // response leaves the views partly or wholly as they were instead of crashing.
                try {
                    final CommodityDetailBean commodityDetailBean = new Gson().fromJson(response, CommodityDetailBean.class);

                    if (null != commodityDetailBean) {

                        if (null != commodityDetailBean.getData()) {
                            try {

                                // The favourite flag is mapped to 1 when already favourite and to
                                // 0 otherwise.
                                if (commodityDetailBean.getData().isAlreadyFavorite()) {
                                    commodityListener.setFavoriteState(1);
                                } else {
                                    commodityListener.setFavoriteState(0);
                                }

                                // The scroll view is made visible as soon as data is present,
                                // before the product itself is checked.
                                goodsScrowview.setVisibility(View.VISIBLE);
                                product = commodityDetailBean.getData().getProduct();
                                if (null != product) {
                                    // Share info is passed on only when the name, description,
                                    // shared URL and list image URI are all non-empty.
                                    if (!TextUtils.isEmpty(product.getProductName()) && !TextUtils.isEmpty(product.getDescription()) && !TextUtils.isEmpty(product.getProductSharedUrl()) && !TextUtils.isEmpty(product.getListPageImgUri())) {
                                        commodityListener.setShareInfo(product.getProductName(), product.getDescription(), product.getProductSharedUrl(), product.getListPageImgUri());
                                    }
                                    productId = product.getProductId();
                                    if (!TextUtils.isEmpty(productId)) {
                                        commodityActivity.setCommodityId(productId);
                                    }
                                    //设置图文详情webview
                                    if (!TextUtils.isEmpty(product.getDetailUri())) {
                                        // Runs only when the detail URI is non-empty; the drag URI
                                        // is passed alongside as it is. commodityDetailUrl must
                                        // have been set through setCommodityDetailUrl.
                                        commodityDetailUrl.setDetailUrl(product.getDetailDragUri(), product.getDetailUri());
                                    }

                                    //设置价格
                                    String formatPattern = getActivity().getResources().getString(R.string.price_format_double);


                                    if (null != product.getProPrice()) {
                                        // When the promo and sale prices compare equal, only the
                                        // sale price is shown. Otherwise the promo price becomes
                                        // the main price and the sale price is shown struck
                                        // through; for example, promo 79 and sale 99 show 79, with
                                        // 99 crossed out.
                                        if (product.getProPrice().getPromoPrice() == product.getProPrice().getSalePrice()) {
                                            goodsMarketprice.setVisibility(View.INVISIBLE);
                                            goodsSaleprice.setText(String.format(formatPattern, product.getProPrice().getSalePrice()));
                                        } else {
                                            goodsMarketprice.setVisibility(View.VISIBLE);
                                            goodsSaleprice.setText(String.format(formatPattern, product.getProPrice().getPromoPrice()));
                                            goodsMarketprice.setText(String.format(formatPattern, product.getProPrice().getSalePrice()));
                                            // setFlags replaces every paint flag, so anti-aliasing
                                            // is set again alongside the strike-through.
                                            goodsMarketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                        }
                                    }

                                    // 设置商品标题goodsName
                                    if (!TextUtils.isEmpty(product.getProductName())) {
                                        goodsName.setText(product.getProductName());
                                    }
                                    // 设置副标题goodsDescription
                                    if (!TextUtils.isEmpty(product.getDescription())) {
                                        goodsDescription.setVisibility(View.VISIBLE);
                                        goodsDescription.setText(product.getDescription());
                                    } else {
                                        goodsDescription.setVisibility(View.GONE);
                                    }

                                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Clearing the old rows stops a reload after an option tap
                                    // from stacking a second set of rows.
                                    if (null != commodityShowAlllinearlayout && commodityShowAlllinearlayout.getChildCount() > 0) {
                                        commodityShowAlllinearlayout.removeAllViews();
                                    }


                                    if (null != commodityDetailBean.getData().getFeatureList() && commodityDetailBean.getData().getFeatureList().size() > 0) {
                                        // Sized to the feature count, so each row has one slot for
                                        // its selected item id.
                                        selectedItemIds = new String[commodityDetailBean.getData().getFeatureList().size()];
                                        for (int i = 0; i < commodityDetailBean.getData().getFeatureList().size(); i++) {
                                            // One inflated row per feature holds its title and a
                                            // FlowLayout of chips.
                                            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.commodity_style_linerlayout, null);
                                            TextView title = (TextView) itemView.findViewById(R.id.commodity_style_title);
                                            title.setText(commodityDetailBean.getData().getFeatureList().get(i).getCategoryName());
                                            final FlowLayout layout = (FlowLayout) itemView.findViewById(R.id.flowLayout);
                                            // 设置一下tag通过点击事件点击到的是那个
                                            layout.setTag(i);
                                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            // Right and bottom margins of 10dp space the chips;
                                            // this one params object is shared by every chip in
                                            // the row.
                                            params.setMargins(0, 0, UiUtils.dip2px(getContext(), 10), UiUtils.dip2px(getContext(), 10));

                                            for (int j = 0; j < commodityDetailBean.getData().getFeatureList().get(i).getProductFeatureItemList().size(); j++) {
                                                final TextView child = new TextView(getContext());
                                                child.setTag(j);
                                                child.setTextSize(16);
                                                child.setText(commodityDetailBean.getData().getFeatureList().get(i).getProductFeatureItemList().get(j).getItemName());
                                                child.setPadding(UiUtils.dip2px(getContext(), 10), UiUtils.dip2px(getContext(), 5), UiUtils.dip2px(getContext(), 10), UiUtils.dip2px(getContext(), 5));
                                                child.setTextColor(getResources().getColor(R.color.black333333));
                                                child.setBackgroundResource(R.drawable.gray_stroke_transparent_solid_bg);
                                                // getIsChecked is a string compared with "true"; the
                                                // checked chip is highlighted and its id is
                                                // preloaded into selectedItemIds for that row.
                                                if (commodityDetailBean.getData().getFeatureList().get(i).getProductFeatureItemList().get(j).getIsChecked().equals("true")) {
                                                    //选中
                                                    child.setTextColor(getResources().getColor(R.color.blue387AC9));
                                                    child.setBackgroundResource(R.drawable.yellow_stroke_transparent_solid_bg);
                                                    selectedItemIds[i] = commodityDetailBean.getData().getFeatureList().get(i).getProductFeatureItemList().get(j).getItemId();
                                                }
                                                child.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The tags are parsed back to ints to find the
                                                        // tapped item: row index row, item index itemIndex.
                                                        int row = Integer.valueOf(layout.getTag().toString());
                                                        int itemIndex = Integer.valueOf(child.getTag().toString());
                                                        // The tapped item replaces the row's selection. Chip
                                                        // colours are not changed here; the detail reload
                                                        // that follows a successful lookup rebuilds all
                                                        // rows.
                                                        selectedItemIds[row] = commodityDetailBean.getData().getFeatureList().get(row).getProductFeatureItemList().get(itemIndex).getItemId();
                                                        // Ids are joined in row order with underscores; for
                                                        // example, selections a1 and b2 give a1_b2.
                                                        String mItemIds = "";
                                                        for (int i = 0; i < selectedItemIds.length; i++) {
                                                            mItemIds += selectedItemIds[i];
                                                            if (i < selectedItemIds.length - 1) {
                                                                mItemIds += "_";
                                                            }
                                                        }
                                                        //发送网络请求请求配置信息
                                                        showNormalProgress(getActivity());
                                                        // The lookup sends the joined ids with the product's
                                                        // getpProductId value. On success, the returned id
                                                        // replaces productId, is passed to the activity, and
                                                        // reloads the detail without the empty progress.
                                                        HttpCommodityHelper.getInstance().loadProductIdByFeature("CommodityInfoFragment", getActivity(), mItemIds, product.getpProductId(), new HttpUICallback() {
                                                            @Override
                                                            public void emergency(String code, String msg) {
                                                                dismissNormalProgress();
                                                                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                                                                intent.putExtra("emergencyCode", code);
                                                                intent.putExtra("emergencyMessage", msg);
                                                                getActivity().startActivity(intent);
                                                            }

                                                            @Override
                                                            public void exception(String msg) {
                                                                // Exceptions and failures only hide the progress, so
                                                                // the previous selection stays on screen while
                                                                // selectedItemIds already holds the tapped item.
                                                                dismissNormalProgress();
                                                            }

                                                            @Override
                                                            public void failure(int errCode, String errMsg, String response) {
                                                                if (!TextUtils.isEmpty(errMsg)) {
                                                                    showToast(errMsg);
                                                                }
                                                                dismissNormalProgress();
                                                            }

                                                            @Override
                                                            public void success(String response, int id) {
                                                                dismissNormalProgress();
                                                                ProductIdInfo idInfo = new Gson().fromJson(response, ProductIdInfo.class);
                                                                productId = idInfo.getData();
                                                                commodityActivity.setCommodityId(productId);
                                                                loadCommodityDetail(false, productId);
                                                            }
                                                        });
                                                    }
                                                });
                                                layout.addView(child, params);
                                            }

                                            commodityShowAlllinearlayout.addView(itemView);
                                        }
                                    } else {
                                        // With no features, both the option header and the rows
                                        // are hidden.
                                        if (null == commodityDetailBean.getData().getFeatureList() || commodityDetailBean.getData().getFeatureList().size() == 0) {
                                            //不显示标题型号尺寸...
                                            commodityShowAlllinearTextlayout.setVisibility(View.GONE);
                                            commodityShowAlllinearlayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // More than one picture uses the carousel and exactly one uses
                                    // the single image; with none, the top area is left untouched.
                                    if (null != product.getPictures() && product.getPictures().size() > 0) {
                                        if (product.getPictures().size() > 1) {
                                            //顶部商品图片轮播图
                                            showPictureCarousel();
                                        } else {
                                            //顶部单张商品图片
                                            showSinglePicture();
                                        }
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 请求传递过来的商品id
     */
    private void loadProductFromIntent() {
        // 从Intent中得到goodsId
        String productIdStr = "";
        // The id comes from the productid extra or, for a yhb-scheme intent, from the text after
        // goods/ in its data, so data ending in goods/123 gives 123. Otherwise it stays empty, and
        // both requests are sent with the empty id.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("productid")) {
            productIdStr = intent.getStringExtra("productid");
        } else if ("yhb".equals(intent.getScheme())) {// app能打开的页面
            String url = intent.getDataString();
            if (url.contains("goods/")) {
                int index = url.indexOf("goods/");
                String productId = url.substring(index);
                productIdStr = productId.replace("goods/", "");
            }
        }
        // Comments are requested before the detail, using the same id.
        loadComments(productIdStr);
        loadCommodityDetail(true, productIdStr);
    }

    /**
     * Finds the pager and the dot container in the activity's layout and sizes the pager to the
     * screen width at a 1098:1125 ratio; for example, width 1080 gives 1080*1098/1125 = 1054 after
     * integer division.
     */
    private void initTopViewPager() {
        //顶部轮播图
        topViewPager = (LoopViewPager) getActivity().findViewById(R.id.home_top_viewpager);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topViewPager.getLayoutParams();
        layoutParams.width = Constants.screenWidth;
        layoutParams.height = layoutParams.width * 1098 / 1125;
        topViewPager.setLayoutParams(layoutParams);
        dotsContainer = (LinearLayout) getActivity().findViewById(R.id.page_dots_container);

    }

    /**
     * Supplies one page per product picture. product is read at call time, so it must be non-null
     * whenever the pager asks for the count.
     */
    public class TopViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return product.getPictures().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without a parent and added at index 0 of the pager only when product is
            // non-null; the view is returned in either case.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_home_top_item, null);

            try {
                if (null != product) {
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.viewpager_top_item_imageview);
                    // A tap opens the preview with all picture URLs, starting at this page's
                    // position.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != product && null != product.getPictures() && product.getPictures().size() > 0) {
                                ArrayList<String> urls = new ArrayList<>();
                                for (int i = 0; i < product.getPictures().size(); i++) {
                                    urls.add(product.getPictures().get(i).getImageUri());
                                }
                                showPicturePreview(urls, position);
                            }
                        }
                    });

                    TextView textView = (TextView) itemView.findViewById(R.id.viewpager_top_item_textview);
                    if (!TextUtils.isEmpty(product.getProductName())) {
                        textView.setText(product.getProductName());
                    }
                    // Each page image gets the same screen-width size and 1098:1125 height as the
                    // pager.
                    RelativeLayout.LayoutParams l_layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    l_layoutParams.width = Constants.screenWidth;
                    l_layoutParams.height = l_layoutParams.width * 1098 / 1125;
                    imageView.setLayoutParams(l_layoutParams);
                    // position is within the list because getCount uses the same list's size.
                    if (null != product.getPictures() && !TextUtils.isEmpty(product.getPictures().get(position).getImageUri())) {
                        ImageLoader.getInstance().displayImage(product.getPictures().get(position).getImageUri(), imageView, displayOptions);
                    }

                    ((ViewPager) container).addView(itemView, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return itemView;
        }

        /**
         * Removes the view that instantiateItem returned for this page, which isViewFromObject
         * matches by identity.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * Receives the drag and detail URIs from each successful detail load whose detail URI is
     * non-empty.
     */
    GetCommodityDetailUrl commodityDetailUrl;

    public void setCommodityDetailUrl(GetCommodityDetailUrl commodityDetailUrl) {
        this.commodityDetailUrl = commodityDetailUrl;
    }

    private ProductCommentListAdapter commentAdapter;

    /**
     * The touch listener asks the parents not to intercept touches, so the page can scroll inside
     * the outer layout; returning false leaves the WebView to handle the event itself.
     */
    public void loadDetailUrl(String url) {
        commodityDetailWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        commodityDetailWebView.loadUrlWithHeaders(url);
    }

    public void loadComments(String productIdStr) {

        // The fixed page and flag arguments are passed as they stand. Exceptions and failures do
        // nothing, so the comment list stays empty after an error.
        HttpCommodityHelper.getInstance().loadProductComments("CommodityInfoFragment", getActivity(), productIdStr, 1, 2, "1", "1", new HttpUICallback() {
            @Override
            public void emergency(String code, String msg) {
                Intent intent = new Intent(getActivity(), EmergencyActivity.class);
                intent.putExtra("emergencyCode", code);
                intent.putExtra("emergencyMessage", msg);
                getActivity().startActivity(intent);
            }

            @Override
            public void exception(String msg) {
            }

            @Override
            public void failure(int errCode, String errMsg, String response) {
            }

            @Override
            public void success(String response, int id) {
                CommentInfoBean commentInfoBean = new Gson().fromJson(response, CommentInfoBean.class);
                // When rows are present, the list gets a new adapter over a fresh copy of them.
                // Otherwise, the more link shows a fixed message and stops being clickable, so it
                // cannot change position.
                if (null != commentInfoBean && commentInfoBean.getRows().size() > 0) {
                    //评论数据
                    comments = new ArrayList<>();
                    comments.addAll(commentInfoBean.getRows());
                    commentAdapter = new ProductCommentListAdapter("CommodityInfoFragment", comments, getActivity());
                    goodsEvaluationListview.setAdapter(commentAdapter);
                } else {
                    goodsEvaluationMore.setText("\u6b64\u5546\u54c1\u6682\u65f6\u6ca1\u6709\u8bc4\u4ef7");
                    goodsEvaluationMore.setClickable(false);
                }
            }
        });

    }

    /**
     * Keeps the dot at the selected page marked: every dot is cleared, then the one at the page
     * index is selected. With one dot or none, nothing changes.
     */
    class TopPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (null != dotsContainer && dotsContainer.getChildCount() > 1) {
                for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                    dotsContainer.getChildAt(i).setSelected(false);
                }
                // The page index is a valid dot index because showPictureCarousel creates exactly
                // one dot per picture.
                dotsContainer.getChildAt(position).setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Display options are built before the first load, so the picture code has them when the
        // response arrives.
        displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
        // Starts the scroll view at the top before any content loads.
        goodsScrowview.scrollTo(0, 0);
        initTopViewPager();
        loadProductFromIntent();
        // Forwards the sliding layout's position changes to positionChangListener, which must be
        // set before the layout reports one.
        pullUpToLoadMore.setPositionChangListener(new SlidingDetailsLayout.PositionChangListener() {
            @Override
            public void position(int position) {
                positionChangListener.onPositionChanged(position);
            }
        });
        // Gives the web view the sliding layout it works with, before the Jockey handlers that act
        // on that layout are registered.
        commodityDetailWebView.setSlidingDetailsLayout(pullUpToLoadMore);
        registerJockeyEvents();
    }

    /**
     * Both position methods delegate to the sliding layout, so they work only once the views are
     * bound.
     */
    public int getDetailsPosition() {
        return pullUpToLoadMore.getPosition();
    }

    public void resetDetailsPosition() {
        pullUpToLoadMore.setDefaultPostion();
    }

    public void registerJockeyEvents() {
        Jockey jockey = commodityDetailWebView.getJockey();
        // Handles "galdetix_event" messages from the page. A "drag_back" type puts the sliding
        // layout back to its default position.
        commodityDetailWebView.setJockeyEvents(jockey, "galdetix_event", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> map) {
                // The page message must contain a type entry; only a "drag_back" type acts, and
                // any other type is ignored.
                String type = map.get("type").toString();
                if (!TextUtils.isEmpty(type) && "drag_back".equals(type)) {
                    pullUpToLoadMore.setDefaultPostion();
                }
            }
        });
    }

    /**
     * Set from outside through setPositionChangListener, and called without a null check.
     */
    private PositionChangListener positionChangListener;

    public void setPositionChangListener(PositionChangListener positionChangListener) {
        this.positionChangListener = positionChangListener;
    }

    public interface PositionChangListener {
        void onPositionChanged(int position);
    }

    @BindView(R.id.up_or_down_image_view)
    ImageView upOrDownImageView;
    @BindView(R.id.show_webview_textview)
    TextView showWebViewTextView;
    @BindView(R.id.pull_up_to_load_more)
    SlidingDetailsLayout pullUpToLoadMore;

    /**
     * 显示轮播
     */
    public void showPictureCarousel() {
        // Sizes the pager the same way initTopViewPager does, then rebuilds the dots: one 9dp dot
        // per picture, with 3dp margins on each side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topViewPager.getLayoutParams();
        layoutParams.width = Constants.screenWidth;
        layoutParams.height = layoutParams.width * 1098 / 1125;
        topViewPager.setLayoutParams(layoutParams);

        if (null != dotsContainer) {
            dotsContainer.removeAllViews();
        }
        for (int i = 0; i < product.getPictures().size(); i++) {
            LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(UiUtils.dip2px(getActivity(), 9), UiUtils.dip2px(getActivity(), 9));
            paramsItem.leftMargin = UiUtils.dip2px(getActivity(), 3);
            paramsItem.rightMargin = UiUtils.dip2px(getActivity(), 3);
            dotsContainer.addView(createIndicator(i), paramsItem);
        }
        // The first dot starts selected, matching the pager's first page.
        dotsContainer.getChildAt(0).setSelected(true);

        // Hides the single-image block, shows the pager, and makes the detail button visible once
        // pictures are displayed.
        commodityOnimageRelayout.setVisibility(View.GONE);
        topViewPager.setVisibility(View.VISIBLE);
        // A fresh adapter on each load makes the pager redraw from the current product.
        topViewPager.setAdapter(new TopViewPagerAdapter());
        topViewPager.setOnPageChangeListener(new TopPageChangeListener());
        commodityDetailButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示单独的一个图
     */
    public void showSinglePicture() {
        // Shows only the first picture at screen width with a 1098:1125 height; the same params
        // object is applied to both the image and its container.
        commodityOnimageRelayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commodityOnimageIv.getLayoutParams();
        layoutParams.width = Constants.screenWidth;
        layoutParams.height = layoutParams.width * 1098 / 1125;
        commodityOnimageIv.setLayoutParams(layoutParams);
        commodityOnimageRelayout.setLayoutParams(layoutParams);
        topViewPager.setVisibility(View.GONE);

        ImageLoader.getInstance().displayImage(product.getPictures().get(0).getImageUri(), commodityOnimageIv, displayOptions);
        // A tap previews just that one picture, at index 0.
        commodityOnimageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != product && null != product.getPictures() && product.getPictures().size() > 0) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(product.getPictures().get(0).getImageUri());
                    showPicturePreview(urls, 0);
                }
            }
        });
        commodityDetailButton.setVisibility(View.VISIBLE);
    }
}
