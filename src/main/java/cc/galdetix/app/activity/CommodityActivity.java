/*
 * Shows one commodity in three swipeable tab pages and a bottom bar for toggling the favourite,
 * opening the cart and adding one unit to the cart. onCreate binds the views, then initViews
 * creates the pager and lists that setupTabs fills with fragments and titles. The first fragment
 * reports back through callbacks: favourite state, share data, detail URLs, page switches and
 * scroll position. The activity stores these in fields that the click handlers read later. Every
 * network request is tagged "CommodityActivity", so onDestroy can cancel any that are still
 * pending.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CommonViewPagerAdapter;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.fragments.CommodityCommentFragment;
import cc.galdetix.app.fragments.CommodityDetailFragment;
import cc.galdetix.app.fragments.CommodityInfoFragment;
import cc.galdetix.app.http.HttpCommodityHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.interfaces.GetCommodityDetailUrl;
import cc.galdetix.app.interfaces.GetpositionInterface;
import cc.galdetix.app.utils.CartAddAnimUtils;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityActivity extends BaseActivity
        implements CommodityInfoFragment.CommodityListener {

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private ViewPager viewPager;
    private CommonViewPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @BindView(R.id.add_to_shopcar)
    TextView addToShopcar;
    @BindView(R.id.add_to_shopcar_layout)
    RelativeLayout addToShopcarLayout;
    @BindView(R.id.commodity_collect_rt)
    RelativeLayout commodityCollectRt;
    @BindView(R.id.commodity_shopcar_rl)
    RelativeLayout commodityShopcarRl;
    @BindView(R.id.menu_tv)
    ImageView menuIv;
    @BindView(R.id.commodity_shopcar_iv)
    ImageView commodityShopcarIV;
    @BindView(R.id.cart_count_textview)
    TextView cartCountTextView;
    @BindView(R.id.webtitle_textview)
    TextView webTitleTextView;

    @BindView(R.id.commodity_collect_iv)
    ImageView commodityCollectImageView;
    @BindView(R.id.commodity_collect_tv)
    TextView commodityCollectTv;
    private RelativeLayout cartCountLayout;
    private String commodityId;
    private ImageView returnImageView;
    /**
     * Empty defaults mean the share intent carries empty strings, not nulls, if the menu is tapped
     * before setShareInfo runs.
     */
    private String shareTitle="";
    private String shareContent="";
    private String shareUrl="";
    private String sharePic="";
    /**
     * -1 means the favourite state is still unknown. toggleCollect treats any value other than 0,
     * including -1, as collected and sends a removal request.
     */
    private int collectState=-1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        ButterKnife.bind(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        addToShopcar=(TextView) findViewById(R.id.add_to_shopcar);
        commodityCollectRt=(RelativeLayout)findViewById(R.id.commodity_collect_rt);
        commodityShopcarRl=(RelativeLayout)findViewById(R.id.commodity_shopcar_rl);
        menuIv=(ImageView)findViewById(R.id.menu_tv);
        commodityShopcarIV=(ImageView)findViewById(R.id.commodity_shopcar_iv);
        cartCountTextView=(TextView) findViewById(R.id.cart_count_textview);
        // cartCountLayout has no binding annotation, so this lookup is its only assignment;
        // onResume and the add-to-cart success path both need it.
        cartCountLayout=(RelativeLayout)findViewById(R.id.cart_count_layout);
        // initViews must run before setupTabs and before the return listener is set, since both
        // use the pager, lists and return view it creates.
        initViews();
        setupTabs();
        returnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tab, the back arrow first asks the info fragment whether it is
                // scrolled into its details section. For example, on tab 0 with detailsPosition 1
                // it only resets that section and the screen stays; on tab 2 it closes the screen.
                int currentPostion=viewPager.getCurrentItem();
                if (currentPostion==0){
                    // This relies on index 0 holding the info fragment, which setupTabs adds
                    // first.
                    CommodityInfoFragment commodityInfoFragment=(CommodityInfoFragment)fragments.get(0);
                    int detailsPosition=commodityInfoFragment.getDetailsPosition();
                    if (detailsPosition==0){
                        finish();
                    }else {
                        commodityInfoFragment.resetDetailsPosition();
                    }

                }else {
                    finish();
                }

            }
        });

        menuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry whatever setShareInfo last stored.
                Intent intent = new Intent(CommodityActivity.this, ShareActivity.class);
                intent.putExtra("shareType","all");
                intent.putExtra("shareTitle",shareTitle);
                intent.putExtra("shareContent",shareContent);
                intent.putExtra("shareUrl",shareUrl);
                intent.putExtra("sharePic",sharePic);
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_push_bottom_in, R.anim.dialog_push_bottom_out);
            }
        });

    }

    private void setupTabs() {



        tabLayout = (TabLayout) findViewById(R.id.newstabs);
        final CommodityInfoFragment infoFragment=new CommodityInfoFragment();
        final CommodityDetailFragment detailFragment=new CommodityDetailFragment();


        // Lets the info fragment change the pager page; for example, setPosition(1) shows the
        // second tab.
        infoFragment.setPositionInterface(new GetpositionInterface() {
            @Override
            public void setPosition(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // The info fragment supplies two URLs: the top one is loaded back into itself and the
        // bottom one into the detail fragment, so the detail tab's content waits on this callback.
        infoFragment.setCommodityDetailUrl(new GetCommodityDetailUrl() {
            @Override
            public void setDetailUrl(String topDetail, String botDetail) {
                infoFragment.loadDetailUrl(topDetail);
                detailFragment.loadUrl(botDetail);

            }
        });

        // Position 0 shows the tab bar and hides the web title; any other position does the
        // reverse. Both branches run the switch animation, whose direction depends on the
        // position.
        infoFragment.setPositionChangListener(new CommodityInfoFragment.PositionChangListener() {
            @Override
            public void onPositionChanged(int position) {
                if (position==0){
                    webTitleTextView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    animateTitleSwitch(position);
                }else {
                    webTitleTextView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    animateTitleSwitch(position);
                }

            }
        });

        // Fragment order must match the title order below and the index 0 cast in the return
        // handler.
        fragments.add(infoFragment);
        fragments.add(detailFragment);
        fragments.add(new CommodityCommentFragment());
        //设置Tab标题
        titles.add("商品");
        titles.add("详情");
        titles.add("评价");
        pagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        // The first color is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#86acd9"),Color.parseColor("#ffffff"));
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }


    /**
     * Loads a pair of animations, one for the web title and one for the tab bar. Each is attached
     * to its view with setAnimation and also added to a set sharing one interpolator, which is
     * then started.
     */
    private void animateTitleSwitch(int position) {
        if (position==0){
            // Position 0 is the return to the tab bar; the else branch uses the mirrored pair of
            // resources.
            AnimationSet animationSet=new AnimationSet(true);
            Animation outAnimation=AnimationUtils.loadAnimation(CommodityActivity.this, R.anim.animation_title_0_100);
            webTitleTextView.setAnimation(outAnimation);
            animationSet.addAnimation(outAnimation);

            Animation inAnimation=AnimationUtils.loadAnimation(CommodityActivity.this,R.anim.animation_title__100_0);
            tabLayout.setAnimation(inAnimation);
            animationSet.addAnimation(inAnimation);
            animationSet.start();
        }else {
            AnimationSet animationSet=new AnimationSet(true);
            Animation outAnimation=AnimationUtils.loadAnimation(CommodityActivity.this, R.anim.animation_title_100_0);
            webTitleTextView.setAnimation(outAnimation);
            animationSet.addAnimation(outAnimation);

            Animation inAnimation=AnimationUtils.loadAnimation(CommodityActivity.this,R.anim.animation_title_0__100);
            tabLayout.setAnimation(inAnimation);
            animationSet.addAnimation(inAnimation);
            animationSet.start();

        }
    }

    /**
     * collectState 0 sends an add request; any other value sends a removal. The icon, label and
     * collectState change only in success, so a failed request leaves the state as it was and the
     * next tap sends the same request again. A failure shows the server message only if it is
     * non-empty, an exception is ignored, and an emergency opens EmergencyActivity with its code
     * and message.
     */
    private void toggleCollect() {
        if (collectState==0) {
            HttpCommodityHelper.getInstance().addToFavorites("CommodityActivity", this, commodityId, new HttpUICallback() {
                @Override
                public void emergency(String errorCode, String errorMessage) {
                    Intent intent = new Intent(CommodityActivity.this, EmergencyActivity.class);
                    intent.putExtra("emergencyCode", errorCode);
                    intent.putExtra("emergencyMessage", errorMessage);
                    startActivity(intent);
                }

                @Override
                public void exception(String msg) {

                }

                @Override
                public void failure(int errorCode, String errorMessage, String response) {
                    if (!TextUtil.isEmpty(errorMessage)) {
                        showToast(errorMessage);
                    }
                }

                @Override
                public void success(String response, int id) {
                    commodityCollectImageView.setImageResource(R.drawable.collected_icon);
                    commodityCollectTv.setText("已收藏");
                    commodityCollectTv.setTextColor(getResources().getColor(R.color.red));
                    showToast("收藏成功");
                    collectState=1;
                }
            });
        }else{
            // The removal payload is a one-element array; for commodityId "42" it becomes
            // [{"productId":"42"}].
            JSONArray jsonArray=new JSONArray();
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("productId",commodityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            HttpCommodityHelper.getInstance().removeFromFavorites("CommodityActivity", this, jsonArray.toString(), new HttpUICallback() {
                @Override
                public void emergency(String errorCode, String errorMessage) {
                    Intent intent = new Intent(CommodityActivity.this, EmergencyActivity.class);
                    intent.putExtra("emergencyCode", errorCode);
                    intent.putExtra("emergencyMessage", errorMessage);
                    startActivity(intent);
                }

                @Override
                public void exception(String msg) {

                }

                @Override
                public void failure(int errorCode, String errorMessage, String response) {
                    if (!TextUtil.isEmpty(errorMessage)) {
                        showToast(errorMessage);
                    }
                }

                @Override
                public void success(String response, int id) {
                    commodityCollectImageView.setImageResource(R.drawable.uncollect_icon);
                    commodityCollectTv.setText("收藏");
                    commodityCollectTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                    showToast("取消收藏成功");
                    collectState=0;
                }
            });
        }
    }

    public void initViews() {
        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.newsviewpager);
        // A limit of 3 is more than the two neighbours any of the three pages needs, so swiping
        // never destroys a page's fragment.
        viewPager.setOffscreenPageLimit(3);
        titles = new ArrayList<String>();
        returnImageView=(ImageView)findViewById(R.id.return_iv);

    }

    @Override
    public void setFavoriteState(int isFavorite) {
        collectState=isFavorite;
        if (isFavorite==0){
            commodityCollectImageView.setImageResource(R.drawable.uncollect_icon);
            commodityCollectTv.setText("收藏");
            commodityCollectTv.setTextColor(getResources().getColor(R.color.blue387AC9));
        }else if (isFavorite==1){
            commodityCollectImageView.setImageResource(R.drawable.collected_icon);
            commodityCollectTv.setText("已收藏");
            commodityCollectTv.setTextColor(getResources().getColor(R.color.red));
        }

    }

    /**
     * The id stays null until this is called, and the favourite and cart requests send whatever it
     * holds.
     */
    public void setCommodityId(String commodityId) {
        this.commodityId=commodityId;
    }

    @Override
    public void setShareInfo(String title, String content, String shareUrl, String picUrl) {
        this.shareTitle=title;
        this.shareContent=content;
        this.shareUrl=shareUrl;
        this.sharePic=picUrl;
    }

    @OnClick(R.id.add_to_shopcar_layout)
    public void onClick() {
        if (BaseApplication.userLoginInfo == null) {
            startActivity(new Intent(CommodityActivity.this, LoginActivity.class));
        } else {
            int[] start_location = new int[2];
            addToShopcar.getLocationInWindow(start_location);
            int[] end_location = new int[2];
            commodityShopcarIV.getLocationInWindow(end_location);
            HttpCommodityHelper.getInstance().addProductToCart("CommodityActivity", this,
                    commodityId,
                    "1", new HttpUICallback() {
                        @Override
                        public void emergency(String errorCode, String errorMessage) {
                            Intent intent = new Intent(CommodityActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", errorCode);
                            intent.putExtra("emergencyMessage", errorMessage);
                            startActivity(intent);
                        }

                        @Override
                        public void exception(String msg) {
                            Toast.makeText(CommodityActivity.this, msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(int errorCode, String errorMessage, String response) {
                            if (!TextUtils.isEmpty(errorMessage)) {
                                showToast(errorMessage);
                            }
                        }

                        @Override
                        public void success(String response, int id) {
                            // The shared count goes up at once, but the badge is redrawn only when
                            // the animation ends. The broadcast then tells any registered receiver
                            // that the cart count has changed.
                            CartHelper.cartCount++;
                            CartAddAnimUtils.getInstance().startAnim(CommodityActivity.this, start_location, end_location, new CartAddAnimUtils.onAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    CartHelper.showCartCount(CommodityActivity.this, cartCountTextView, cartCountLayout, cartCountLayout);
                                }
                            }, 1);
                            Intent intent = new Intent("CART_COUNT_CHANGE_ACTION");
                            sendBroadcast(intent);
                        }
                    });

        }
    }

    @OnClick({R.id.commodity_collect_rt, R.id.commodity_shopcar_rl})
    public void onClick(View view) {
        // Ids other than the two bound ones fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.commodity_collect_rt:
                toggleCollect();
                break;
            case R.id.commodity_shopcar_rl:
                Intent intent = new Intent(this, CartActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled by the same tag that every request in this class uses,
        // before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag("CommodityActivity");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume so the badge shows CartHelper's shared count whenever the screen
        // comes back to the foreground.
        CartHelper.showCartCount(CommodityActivity.this, cartCountTextView, cartCountLayout, cartCountLayout);
    }
}
