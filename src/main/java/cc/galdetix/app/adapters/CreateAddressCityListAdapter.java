/*
 * Lists the cities of a CityBean for the address form, showing the selected city in blue with a
 * visible check mark. A row counts as selected when its position equals selectedIndex or its name
 * equals selectedCity. Both values are fixed at construction and drive every bind. Rows are reused
 * through a ViewHolder stored in each view's tag.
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
import cc.galdetix.app.beans.CityBean;

public class CreateAddressCityListAdapter extends BaseAdapter {
    private CityBean cityBean;
    private int selectedIndex;
    private String selectedCity;
    public CreateAddressCityListAdapter(CityBean cityBean, int selectedIndex, String selectedCity) {
        this.cityBean=cityBean;
        this.selectedIndex = selectedIndex;
        this.selectedCity = selectedCity;
    }

    @Override
    public int getCount() {
        return cityBean.getRows().size();
    }

    @Override
    public Object getItem(int position) {
        return cityBean.getRows().get(position);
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
            // A null city name shows as empty; colour and check are not reset.
            if (cityBean.getRows().get(position).getCityName() != null) {
                viewHolder.nameView.setText(cityBean.getRows().get(position).getCityName());
                // Either test alone marks the row. With selectedIndex 3, row 3 is checked even if
                // its name differs, and a row named like selectedCity is checked too, so two rows
                // can look selected. selectedCity must be non-null here.
                if (selectedIndex == position || selectedCity.equals(cityBean.getRows().get(position).getCityName())) {
                    viewHolder.nameView.setTextColor(Color.parseColor("#387AC9"));
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    // Unselected rows are reset to grey with the check hidden, so a recycled row
                    // loses an earlier selection look.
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

    static class ViewHolder{
        TextView nameView;
        ImageView checkView;
    }
}
