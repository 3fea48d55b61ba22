/*
 * Fills the grid of child categories inside one category row. Each cell shows a picture loaded
 * through Universal Image Loader and the child's name. Cell pictures are sized from the screen
 * width: the width left after a 118 dp margin is split into three. Binding errors are caught and
 * printed rather than passed on to the grid.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.CategoryBean;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.UiUtils;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class YHBCategoryFragmentGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryBean.RowsBean.ChildCategoryBean> childCategories;
    private DisplayImageOptions imageOptions;

    public YHBCategoryFragmentGridviewAdapter(Context context, List<CategoryBean.RowsBean.ChildCategoryBean> childCategories) {
        this.context = context;
        this.childCategories = childCategories;
        // The display options are built once per adapter from yhb_default_pic and reused for every
        // cell.
        this.imageOptions = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
    }

    @Override
    public int getCount() {
        return childCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers read child data from the list they passed in, as the
        // outer adapter does through its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_commodity_category, parent, false);
            holder = new MyViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.category_imageview);
            holder.nameView = (TextView) convertView.findViewById(R.id.category_textview);

            convertView.setTag(holder);
        } else
            holder = (MyViewHolder) convertView.getTag();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        // The width is the screen width minus a 118 dp margin converted to pixels, divided by
        // three; for example, 690 px left over gives 230 px per cell.
        lp.width = (Constants.screenWidth - UiUtils.dip2px(parent.getContext(), 118.0F)) / 3;
        // The height keeps a 72:86 ratio in integer math, so a 230 px width gives 230 * 72 / 86 =
        // 192 px.
        lp.height = lp.width * 72 / 86;
        holder.imageView.setLayoutParams(lp);

        try {
            // An empty list or a null entry leaves the cell's picture and name as they were
            // inflated or last bound; only the size above is updated.
            if (childCategories != null && childCategories.size() > 0) {
                if (childCategories.get(position) != null) {
                    ImageLoader.getInstance().displayImage(childCategories.get(position).getCategroyImgUrl(), holder.imageView, imageOptions);
                    // An empty name shows as empty text.
                    if (!TextUtil.isEmpty(childCategories.get(position).getCategoryName())) {
                        holder.nameView.setText(childCategories.get(position).getCategoryName());
                    } else {
                        holder.nameView.setText("");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during binding is printed and swallowed, so the cell is still
            // returned, showing whatever it showed before.
            e.printStackTrace();
        }


        return convertView;
    }


    public class MyViewHolder {
        private ImageView imageView;
        private TextView nameView;

    }
}
