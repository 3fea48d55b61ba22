/*
 * Reads the picture list and the first index from the intent and hands the list to one
 * PicturePagerAdapter. A page listener keeps a "position/total" label in step with the ViewPager.
 */
package cc.galdetix.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.PicturePagerAdapter;
import cc.galdetix.app.common.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen zoomable pictures, started through utils.PicturePreviewIntent. Extras: "1" = the
 * pictures (URLs or file paths), "extra_current_item" = the page shown first. A tap closes it.
 */
public class PicturePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);

        // The key "1" must match the key that the starting code writes.
        ArrayList<String> pictures = getIntent().getStringArrayListExtra("1");
        // Without the extra, the pager opens on the first picture.
        int currentItem = getIntent().getIntExtra("extra_current_item", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.picture_preview_viewpager);
        final TextView indicatorTextView = (TextView) findViewById(R.id.picture_preview_indicator_textview);

        final PicturePagerAdapter adapter = new PicturePagerAdapter(this, pictures);
        adapter.setClickListener(new PicturePagerAdapter.PhotoViewClickListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press does nothing here.
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third of five pictures reads "3/5".
                indicatorTextView.setText((position + 1) + "/" + adapter.getCount());
            }
        });
        // Positions past the end are clamped by ViewPager, e.g. 9 with five pictures becomes 4.
        viewPager.setCurrentItem(currentItem);
        // The label is set directly for the first page from getCurrentItem, so it shows the page
        // the pager actually settled on after clamping.
        indicatorTextView.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
    }
}
