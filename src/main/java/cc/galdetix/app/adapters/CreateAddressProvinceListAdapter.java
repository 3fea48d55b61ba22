/*
 * Lists the provinces of a ProvinceBean for the address form, showing the selected province in
 * blue with a visible check mark. A row is selected when its position equals selectedIndex or its
 * name equals selectedProvince. Both values are fixed at construction, and rows are reused through
 * a ViewHolder kept in the view's tag.
 */
package cc.galdetix.app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.ProvinceBean;

public class CreateAddressProvinceListAdapter extends BaseAdapter {
    private ProvinceBean provinceBean;
    private int selectedIndex;
    private String selectedProvince;
    public CreateAddressProvinceListAdapter(ProvinceBean provinceBean, int selectedIndex, String selectedProvince) {
        this.provinceBean=provinceBean;
        this.selectedIndex = selectedIndex;
        this.selectedProvince = selectedProvince;
    }

    @Override
    public int getCount() {
        return provinceBean.getRows().size();
    }

    @Override
    public Object getItem(int position) {
        return provinceBean.getRows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            // Inflated against parent without attaching, then reused through the holder tag.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.add_address_spinear_iadapter_tem,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.nameView= (TextView) convertView.findViewById(R.id.city_name);
            viewHolder.checkView= (ImageView) convertView.findViewById(R.id.city_view);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        try {
            // A null name only clears the text, so colour and check stay as the recycled row last
            // had them.
            if (provinceBean.getRows().get(position).getProvinceName() != null) {
                viewHolder.nameView.setText(provinceBean.getRows().get(position).getProvinceName());
                // Either test alone marks the row. With selectedIndex 1, row 1 is checked even if
                // its name differs, and a row named like selectedProvince is checked too.
                // selectedProvince must be non-null here.
                if (selectedIndex == position || selectedProvince.equals(provinceBean.getRows().get(position).getProvinceName())) {
                    viewHolder.nameView.setTextColor(Color.parseColor("#387AC9"));
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    // Resetting to grey with the check hidden keeps recycled rows from showing an
                    // old selection.
                    viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.nameView.setText("");
            }
        } catch (Exception e) {
            // A binding error is printed, and the view is returned as far as it was bound.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder{
        TextView nameView;
        ImageView checkView;
    }
}
