/*
 * Lists the districts of a DistrictBean for the address form, showing the selected district in
 * blue with a visible check mark. A row is selected when its position equals selectedIndex or its
 * name equals selectedDistrict. Both values are fixed at construction, and rows are reused through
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
import cc.galdetix.app.beans.DistrictBean;

public class CreateAddressDistrictListAdapter extends BaseAdapter {
    private DistrictBean districtBean;
    private int selectedIndex;
    private String selectedDistrict;
    public CreateAddressDistrictListAdapter(DistrictBean districtBean, int selectedIndex, String selectedDistrict) {
        this.districtBean=districtBean;
        this.selectedIndex = selectedIndex;
        this.selectedDistrict = selectedDistrict;
    }

    @Override
    public int getCount() {
        return districtBean.getRows().size();
    }

    @Override
    public Object getItem(int position) {
        return districtBean.getRows().get(position);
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
        try{
            // A null name only clears the text, so colour and check stay as the recycled row last
            // had them.
            if(districtBean.getRows().get(position).getDistrictName()!=null){
                viewHolder.nameView.setText(districtBean.getRows().get(position).getDistrictName());
                // Grey only when both the position and the name differ. With selectedIndex 0 and
                // selectedDistrict matching row 4's name, both row 0 and row 4 are checked.
                // selectedDistrict must be non-null here.
                if(selectedIndex!=position&&!selectedDistrict.equals(districtBean.getRows().get(position).getDistrictName())){
                    viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
                    viewHolder.checkView.setVisibility(View.GONE);

                }else{
                    // Selected rows get the blue name and the visible check; the other branch
                    // resets both, so recycled rows do not keep a stale mark.
                    viewHolder.nameView.setTextColor(Color.parseColor("#387AC9"));
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                }

            }else{
                viewHolder.nameView.setText("");
            }
        }catch (Exception e){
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
