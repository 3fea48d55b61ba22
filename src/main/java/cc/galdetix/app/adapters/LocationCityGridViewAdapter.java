/*
 * Builds one text cell per city and reuses cells through a ViewHolder kept as the view tag. Colour
 * and click handling are set again on every bind, because a reused cell may have shown another
 * city. A click writes the city into the static LocationHelper.selectedCity and then calls the
 * host's finishWithResult, so the code that reads the result finds the choice there.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.activity.LocationActivity;
import cc.galdetix.app.beans.AvailableCitiesBean;
import cc.galdetix.app.utils.LocationHelper;

import java.util.List;

/**
 * City cells of LocationActivity. The cell whose name equals the current city is highlighted.
 * Tapping an available city makes it LocationHelper.selectedCity and closes the page with a
 * result; cities whose available flag is not "true" are greyed and do nothing.
 */
public class LocationCityGridViewAdapter extends BaseAdapter {

    /**
     * Used both to inflate cells and, when clicked, cast to LocationActivity.
     */
    private Context context;
    private List<AvailableCitiesBean.RowsBean> cities;
    /**
     * Compared with city names by exact string equality.
     */
    private String currentCityName;

    /**
     * context must be the LocationActivity that shows the grid.
     */
    public LocationCityGridViewAdapter(Context context, List<AvailableCitiesBean.RowsBean> cities,
                                       String currentCityName) {
        this.context = context;
        this.cities = cities;
        this.currentCityName = currentCityName;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with parent but not attached, so the cell's own layout parameters still
            // apply in the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_location_city, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.location_city_name_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AvailableCitiesBean.RowsBean city = cities.get(position);
        holder.nameView.setText(city.getCityName());
        // Any value other than exactly "true", null included, counts as unavailable, and that cell
        // returns before the highlight check.
        if (!"true".equals(city.getAvailable())) {
            holder.nameView.setTextColor(Color.parseColor("#CCCCCC"));
            // A reused cell may still hold the listener of an available city, so it must be
            // removed or tapping a greyed city would select the old one.
            holder.nameView.setOnClickListener(null);
            holder.nameView.setClickable(false);
            return convertView;
        }
        // A null name never matches. The highlight can only appear on an available city, because
        // unavailable cells have already returned.
        if (city.getCityName() != null && city.getCityName().equals(currentCityName)) {
            holder.nameView.setTextColor(Color.parseColor("#387AC9"));
        } else {
            // A reused cell may still carry the highlight colour, so the normal colour is set
            // again.
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }
        // setOnClickListener makes the view clickable again after an earlier setClickable(false)
        // on this reused cell.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before finishWithResult, so it is already there when the
                // page closes.
                LocationHelper.selectedCity = city;
                ((LocationActivity) context).finishWithResult();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
    }
}
