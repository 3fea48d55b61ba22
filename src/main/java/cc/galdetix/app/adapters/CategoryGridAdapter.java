/*
 * Shows category tiles in a grid, each with a picture loaded by ImageLoader and an optional word
 * beneath it. Every bind first resets the tile picture to the default image, centered, with its
 * isActivate flag cleared. The flag is set back to true only when the new picture finishes
 * loading, so the flag tells whether the current item's picture has arrived. Tiles are sized so
 * that four fit across the screen width less a fixed margin.
 */
package cc.galdetix.app.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.PageDetailInfoBean;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.XCRoundRectImageView;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    public static String noOverFlag = "noOver";
    /**
     * 展现的条目
     */
    private List<PageDetailInfoBean.DataBean.RegionBean.AListBean> items;
    /**
     * One option set shared by all tiles, with yhb_default_pic as the placeholder.
     */
    private DisplayImageOptions displayOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);

    public CategoryGridAdapter(List<PageDetailInfoBean.DataBean.RegionBean.AListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_commodity_category, null);
            holder.categoryImageView = (XCRoundRectImageView) convertView.findViewById(R.id.category_imageview);
            holder.backImageView = (ImageView) convertView.findViewById(R.id.backiv);
            // The image view stores itself under a keyed tag. Each bind reads it back from there
            // into a final local that the load listener can capture.
            holder.categoryImageView.setTag(R.string.image_view, holder.categoryImageView);
            holder.categoryTextView = (TextView) convertView.findViewById(R.id.category_textview);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final XCRoundRectImageView categoryImage = (XCRoundRectImageView) holder.categoryImageView.getTag(R.string.image_view);
        // This reset runs before the load, so a recycled tile never shows the previous item's
        // picture or keeps its isActivate flag while the new picture loads.
        categoryImage.setImageResource(R.drawable.yhb_default_pic);
        categoryImage.setScaleType(ImageView.ScaleType.CENTER);
        categoryImage.isActivate = false;

        // The resize, picture and word steps run only when there is at least one item.
        if (items != null && items.size() > 0) {
            try {
                // 按屏幕宽度计算图片大小
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.categoryImageView.getLayoutParams();
                // Four tiles share the screen width less UiUtils.dip2px(50) pixels. For example,
                // with a 1080-pixel screen and that call giving 150, each tile is (1080 - 150) / 4
                // = 232 pixels square.
                int width = (Constants.screenWidth - UiUtils.dip2px(parent.getContext(), 50.0F)) / 4;
                params.width = width;
                params.height = width;
                holder.categoryImageView.setLayoutParams(params);
                // The back image gets the same params object, so it always matches the tile's
                // size.
                holder.backImageView.setLayoutParams(params);
                // image
                ImageLoader.getInstance().displayImage(items.get(position).getPic(), categoryImage, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        categoryImage.isActivate = true;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // text
                if (!TextUtil.isEmpty(items.get(position).getWord())) {
                    holder.categoryTextView.setText(items.get(position).getWord());
                } else {
                    holder.categoryTextView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Kept in the tile view's tag so that recycled tiles skip the view lookups.
     */
    public class MyViewHolder {
        XCRoundRectImageView categoryImageView;
        ImageView backImageView;
        TextView categoryTextView;
    }
}
