/*
 * Hosts a product list in a ProductFragment and adds a floating cart button that opens
 * CartActivity and shows the cart count. A broadcast with action "CommodityListAnimStart" triggers
 * an animation from the sender's startLocation to the cart count badge. The receiver is registered
 * in onCreate and unregistered in onDestroy. The badge position is measured once, on the first
 * window-focus change, and the receiver needs that measurement. The count is refreshed through
 * CartHelper when the cart is shown, after each animation ends, and on later resumes once the cart
 * has been shown.
 */
package cc.galdetix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.fragments.ProductFragment;
import cc.galdetix.app.utils.CartAddAnimUtils;
import cc.galdetix.app.utils.CartHelper;
import cc.galdetix.app.utils.UiUtils;

import com.http.okhttp.OkHttpUtils;

public class CommodityListActivity extends BaseActivity {

    /**
     * Used only in initViews to add the first fragment.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private RelativeLayout cartLayout;
    private RelativeLayout cartCountLayout;
    private TextView cartCountView;
    private AnimBroadcastReceiver animReceiver = new AnimBroadcastReceiver();
    /**
     * Null until the first onWindowFocusChanged; the animation receiver reads it, so it depends on
     * focus having happened first.
     */
    private int[] cartCountLocation;
    /**
     * Distinguishes the first onResume after onCreate from a return to this screen.
     */
    private boolean hasResumed = false;
    /**
     * Set by setCartVisible(true) and never cleared by hiding, so onResume refreshes the count
     * from then on.
     */
    private boolean cartShown = false;
    private boolean locationPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        initViews();

        // The action string must match the one senders use; the receiver stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("CommodityListAnimStart");
        registerReceiver(animReceiver, intentFilter);
    }

    private void initViews() {
        cartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        cartCountView = (TextView) findViewById(R.id.cart_count_textview);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        cartCountLayout = (RelativeLayout) findViewById(R.id.cart_count_layout);

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityListActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });
        // Add Fragment, unless one was restored with the activity
        if (fragmentManager.findFragmentById(R.id.commoditylist_list_fragment_container) != null) {
            // Returns early so a fragment restored with the activity isn't added a second time;
            // the cart click listener is already set by then.
            return;
        }
        // The fragment is told it was opened from this activity and given the category and filter
        // extras, which are null when the starting intent lacks them.
        Fragment fragment = new ProductFragment();
        fragmentTransaction.add(R.id.commoditylist_list_fragment_container, fragment);
        Bundle bundle = new Bundle();
        bundle.putString("ProductFragment", "CommodityListActivity");
        bundle.putString("category", getIntent().getStringExtra("category"));
        bundle.putString("filter", getIntent().getStringExtra("filter"));
        // Arguments are set before the commit runs, so the fragment has them when it is attached.
        fragment.setArguments(bundle);
        fragmentTransaction.show(fragment).commit();
    }

    /**
     * Hiding uses INVISIBLE, so the cart keeps its layout space; the count is only refreshed when
     * showing.
     */
    public void setCartVisible(boolean show) {
        if(show) {
            cartShown = true;
            cartLayout.setVisibility(View.VISIBLE);
            CartHelper.showCartCount(CommodityListActivity.this, cartCountView, cartCountLayout, cartLayout);
        } else {
            cartLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("CommodityListActivity");
        unregisterReceiver(animReceiver);
    }

    // 执行购物车动画的广播接收器
    class AnimBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both views are forced visible before animating, even if setCartVisible(false) hid
            // the cart earlier.
            cartCountView.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.VISIBLE);
            // 获取启动动画的起始位置
            int[] startLocation = intent.getIntArrayExtra("startLocation");
            // 终点位置
            int[] endLocation = new int[2];
            // 获取购物车校正后终点位置
            if(CartHelper.cartCount > 99) {
                // The end point is nudged right as the badge text widens: over 99 items it moves
                // 7dp, from 10 to 99 items it moves 2dp, and below 10 it stays put. For example,
                // with a count of 42 the end x is the badge x plus 2dp in pixels.
                endLocation[0] = cartCountLocation[0] + UiUtils.dip2px(CommodityListActivity.this,7);
                endLocation[1] = cartCountLocation[1];
            } else if(CartHelper.cartCount > 9) {
                endLocation[0] = cartCountLocation[0] + UiUtils.dip2px(CommodityListActivity.this,2);
                endLocation[1] = cartCountLocation[1];
            } else {
                endLocation[0] = cartCountLocation[0];
                endLocation[1] = cartCountLocation[1];
            }
            // 启动动画
            CartAddAnimUtils.getInstance().startAnim(CommodityListActivity.this,startLocation,endLocation,new CartAddAnimUtils.onAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // The count is redrawn only after the flying item lands, so the badge changes
                    // when the animation ends.
                    CartHelper.showCartCount(CommodityListActivity.this, cartCountView, cartCountLayout, cartLayout);
                }
            }, 0);
        }
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume because onCreate has just set things up; on later resumes
        // the count may have changed elsewhere, for example in CartActivity.
        if(hasResumed && cartShown) {
            CartHelper.showCartCount(CommodityListActivity.this, cartCountView, cartCountLayout, cartLayout);
        }
        hasResumed = true;
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View positions are only valid after layout, and the first focus change comes after it;
        // the measurement is taken once and later focus changes leave it as it was.
        if(locationPending) {
            cartCountLocation = new int[2];
            cartCountLayout.getLocationInWindow(cartCountLocation);
            locationPending = false;
        }
    }
}
