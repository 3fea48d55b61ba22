/*
 * Feeds a ViewPager with zoomable picture pages built from a list of path strings. Each page is
 * inflated when the pager asks for it, and its PhotoView is loaded through Glide from either a web
 * URL or a local file. The page view is returned as its own key, so isViewFromObject can match
 * pages by identity. Taps and long presses on a picture go to the optional PhotoViewClickListener.
 * A trailing entry equal to "000000" stays in the list but is not shown as a page.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.galdetix.app.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicturePagerAdapter extends PagerAdapter {

    private List<String> pictures = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;

    public PhotoViewClickListener clickListener;

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show up once the
     * pager is told the data changed.
     */
    public PicturePagerAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures; // 获取图片加载路径
        inflater = LayoutInflater.from(context);
    }

    public void setClickListener(PhotoViewClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // The list must hold at least one entry, because its last entry is always read. A last
        // entry of "000000" is left out of the count: four paths followed by that entry give four
        // pages.
        if (!pictures.get(pictures.size() - 1).equals("000000")) {
            return pictures.size();
        } else {
            return pictures.size() - 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.photopicker_item_preview, container, false);

        // 缩放图片视图
        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_pager);

        String path = pictures.get(position);
        // A path starting with "http" (which also matches "https") is parsed as a URL; any other
        // path is wrapped as a file URI.
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));

        Glide
                .with(context)
                .load(uri)
                .error(R.drawable.yhb_default_pic)
	            .crossFade()
                .into(photoView);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(clickListener != null){
                    clickListener.onViewTap(view, x, y);
                }
            }

            // PhotoView 1.2.4, the last one served, has no outside-tap callback to override.
            public void onOutsidePhotoTap() {
                if(clickListener != null){
                    clickListener.onViewTap( null, 0, 0);
                }
            }
        });

        // The page index is stored on the view so the long-click listener can read it back from
        // the view it is handed.
        photoView.setTag(position);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(clickListener != null){
                    int position = (int)view.getTag();
                    clickListener.onItemLongClick(view, position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // edits to the list are redrawn.
        return POSITION_NONE;
    }

    public interface PhotoViewClickListener {
        void onViewTap(View view, float x, float y);
        void onItemLongClick(View view, int position);
    }
}
