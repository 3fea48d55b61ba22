/*
 * Builds the title bar (back, title and add-coupon) and a three-tab pager. Its fragments and tab
 * titles come from two parallel lists given to CommonViewPagerAdapter, and TabLayout takes its
 * tabs from that adapter. onCreate must set the layout before either init method runs, because
 * both look up views by id.
 */
package cc.galdetix.app.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CommonViewPagerAdapter;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.fragments.ExpiredCouponFragment;
import cc.galdetix.app.fragments.UnUseCouponFragment;
import cc.galdetix.app.fragments.UsedCouponFragment;

import java.util.ArrayList;

/**
 * The member's coupons in three tabs (unused, used, expired), with an entry to add a coupon by
 * code. AddCouponActivity's "id" extra pre-fills a code; none is known here, so it opens empty.
 * The unused page reloads itself when this screen comes back.
 */
public class YHBCouponActivity extends BaseActivity {

    private void initTitleBar() {
        // The title bar is an included layout, so its buttons and title are looked up inside it
        // rather than in the whole window.
        View titleLayout = findViewById(R.id.coupon_title_layout);
        titleLayout.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) titleLayout.findViewById(R.id.title_name)).setText("我的优惠券");
        titleLayout.findViewById(R.id.right_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddCouponActivity without extras.
                openActivity(AddCouponActivity.class);
            }
        });
    }

    /**
     * Pages and titles are added in the same order.
     */
    private void initViewPager() {
        // Index i of fragments pairs with index i of titles, so a new tab must be added to both
        // lists at the same position.
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(new UnUseCouponFragment());
        fragments.add(new UsedCouponFragment());
        fragments.add(new ExpiredCouponFragment());
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        ViewPager viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
        // Every page stays alive: a page made again would load and append its list once more.
        viewPager.setOffscreenPageLimit(fragments.size());
        // getSupportFragmentManager is available because BaseActivity extends FragmentActivity.
        viewPager.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.coupon_tablayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTitleBar and initViewPager, which both call findViewById.
        setContentView(R.layout.yhb_activity_coupon);
        initTitleBar();
        initViewPager();
    }
}
