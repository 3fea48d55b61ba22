/*
 * Shows a product-comment screen with two pages in a ViewPager: index 0 holds products still to be
 * commented on and index 1 holds those already commented on. onCreate inflates the layout and
 * binds the fields with ButterKnife, then builds the pager and the title bar; the pager setup
 * needs the bound fields. A tap on either the text or the image of a header tab selects its page.
 * The page-change listener then restyles both headers, so the selected one is blue, fake-bold and
 * shows its image, and the other is gray, normal weight and has its image hidden. On destroy, HTTP
 * requests tagged with the class name are cancelled.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.CommonViewPagerAdapter;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.fragments.CommentedOrderProductFragment;
import cc.galdetix.app.fragments.UnCommentOrderProductFragment;

import com.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class CommodityCommentActivity extends BaseActivity {
    @BindView(R.id.activiti_myorder_uncomment_tv)
    TextView activitiMyorderUncommentTv;
    @BindView(R.id.activiti_myorder_uncomment_iv)
    ImageView activitiMyorderUncommentIv;
    @BindView(R.id.activiti_myorder_havecomment_tv)
    TextView activitiMyorderHavecommentTv;
    @BindView(R.id.activiti_myorder_havecomment_iv)
    ImageView activitiMyorderHavecommentIv;
    @BindView(R.id.activiti_myorder_viewpager)
    ViewPager activitiMyorderViewpager;
    private CommonViewPagerAdapter pagerAdapter;
    /**
     * A working handle reset to whichever header's paint is being changed; it holds no state of
     * its own between calls.
     */
    private TextPaint tabPaint;
    /**
     * titles and fragments are index-aligned with the pager pages; onClick and onPageSelected
     * assume index 0 is the uncommented page.
     */
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    /**
     * Wires the shared title bar: back returns and closes, the title is set, and the right-hand
     * button is hidden.
     */
    private void setupTitleBar() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.myorder_comment_titlebar_layout);
        ImageView leftButton = (ImageView) layout.findViewById(R.id.left_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller receives result code 10 with an empty Intent before the activity
                // finishes.
                setResult(10,intent);
               finish();

            }
        });
        TextView title = (TextView) layout.findViewById(R.id.title_name);
        title.setText("商品评论");
        ImageView shopping = (ImageView) layout.findViewById(R.id.right_button);
        shopping.setVisibility(View.GONE);

    }

    /**
     * The adapter gets both lists, so the order of the add calls fixes which page each tab
     * selects.
     */
    private void initViewPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        fragments.add(new UnCommentOrderProductFragment());
        fragments.add(new CommentedOrderProductFragment());
        titles.add("待评价");
        titles.add("已评价");
        pagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        activitiMyorderViewpager.setAdapter(pagerAdapter);
        activitiMyorderViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The selected-tab style has to be set here because setting the adapter does not report
        // page 0 to the listener; only the bold weight is applied at this point.
        tabPaint = activitiMyorderUncommentTv.getPaint();
        tabPaint.setFakeBoldText(true);
    }

    /**
     * Text and image of the same tab select the same page, for example both uncomment views go to
     * item 0.
     */
    @OnClick({R.id.activiti_myorder_uncomment_tv, R.id.activiti_myorder_uncomment_iv, R.id.activiti_myorder_havecomment_tv, R.id.activiti_myorder_havecomment_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activiti_myorder_uncomment_tv:
                activitiMyorderViewpager.setCurrentItem(0);
                break;
            case R.id.activiti_myorder_uncomment_iv:
                activitiMyorderViewpager.setCurrentItem(0);
                break;
            case R.id.activiti_myorder_havecomment_tv:
                activitiMyorderViewpager.setCurrentItem(1);
                break;
            case R.id.activiti_myorder_havecomment_iv:
                activitiMyorderViewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_comment);
        // Binding must come before initViewPager, which dereferences the bound pager and text
        // views at once.
        ButterKnife.bind(this);
        initViewPager();
        setupTitleBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests sent under this tag so their callbacks don't reach a destroyed
        // screen.
        OkHttpUtils.getInstance().cancelTag("CommodityCommentActivity");
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                activitiMyorderUncommentTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                // The TextView's own paint is changed directly, so the bold flag stays until the
                // next page change sets it again.
                tabPaint = activitiMyorderUncommentTv.getPaint();
                tabPaint.setFakeBoldText(true);
                activitiMyorderHavecommentTv.setTextColor(getResources().getColor(R.color.gray999999));
                tabPaint = activitiMyorderHavecommentTv.getPaint();
                tabPaint.setFakeBoldText(false);

                // INVISIBLE rather than GONE keeps both indicator images taking up space, so the
                // headers don't shift.
                activitiMyorderHavecommentIv.setVisibility(View.INVISIBLE);
                activitiMyorderUncommentIv.setVisibility(View.VISIBLE);
            } else {
                activitiMyorderUncommentTv.setTextColor(getResources().getColor(R.color.gray999999));
                tabPaint = activitiMyorderUncommentTv.getPaint();
                tabPaint.setFakeBoldText(false);
                activitiMyorderHavecommentTv.setTextColor(getResources().getColor(R.color.blue387AC9));
                tabPaint = activitiMyorderHavecommentTv.getPaint();
                tabPaint.setFakeBoldText(true);

                activitiMyorderHavecommentIv.setVisibility(View.VISIBLE);
                activitiMyorderUncommentIv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
