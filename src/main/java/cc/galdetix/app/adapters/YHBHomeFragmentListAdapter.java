/*
 * Adapts a list of region entries for a list, skipping the first region, so row p shows region
 * p+1. A region whose render type id is "2" shows a titled block with a "more" link and a grid of
 * commodities that a second adapter fills. Every other region shows a bare placeholder View. Taps
 * on the "more" text and on grid cells pass the entry's open type and open id to
 * HomeHelper.handleHomeAction. The constructor stores the caller's list by reference, so later
 * changes to that list show on the next refresh.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.PageDetailInfoBean;
import cc.galdetix.app.utils.HomeHelper;
import cc.galdetix.app.widgets.GridViewForScrollView;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class YHBHomeFragmentListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty list here is replaced by the constructor argument.
	 */
	private List<PageDetailInfoBean.DataBean.RegionBean> regions = new ArrayList<>();

	public YHBHomeFragmentListAdapter(Context context, List<PageDetailInfoBean.DataBean.RegionBean> regions) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.regions = regions;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, 0 for the placeholder and 1 for the commodity block, so a recycled view
		// is only handed back for a row of the same type.
		return 2;
	}

	@Override
	public int getCount() {
		// The first region is skipped, so with 5 regions the count is 4, and row 0 reads region 1.
		return regions.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the exact string "2" gives type 1, and every other render type gives the
		// placeholder.
		if (regions.get(position + 1).getRenderTypeId().equals("2")) {
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * Caches the child views of a commodity block so a recycled row skips the findViewById
	 * lookups.
	 */
	public class Item1ViewHolder{
		private TextView titleText;
		private TextView moreArrowText;
		private ImageView arrowImage;
		private GridViewForScrollView commodityGrid;
	}

	/**
	 * Shared between calls and reassigned on every getView call, so it only holds the row
	 * currently being bound.
	 */
	private View currentView = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call and is replaced by the recycled view's tag when a
		// view is reused.
		Item1ViewHolder item1ViewHolder = new Item1ViewHolder();
		final List<PageDetailInfoBean.DataBean.RegionBean.AListBean> aList = regions.get(position + 1).getAList();
		if ("0".equals(getItemViewType(position) + "")) {//空白占位条目
			currentView = convertView;
			if (currentView == null) {
				// The placeholder is a bare View, tagged with an empty holder.
				currentView = new View(context);
				currentView.setTag(item1ViewHolder);
			} else {
				item1ViewHolder = (Item1ViewHolder) convertView.getTag();
			}
		}
		if ("1".equals(getItemViewType(position) + "")) {//商品展示条目
			currentView = convertView;
			if (currentView == null) {
				// Inflated with no parent, so the layout's root layout parameters are not applied.
				currentView = inflater.inflate(R.layout.yhb_homelist_adapter_item, null);
				item1ViewHolder.titleText = (TextView) currentView.findViewById(R.id.home_title_tv);
				item1ViewHolder.moreArrowText = (TextView) currentView.findViewById(R.id.more_arrow_tv);
				item1ViewHolder.arrowImage = (ImageView) currentView.findViewById(R.id.more_arrow_iv);
				item1ViewHolder.commodityGrid = (GridViewForScrollView) currentView.findViewById(R.id.homefragment_commodity_list_gridview);
				currentView.setTag(item1ViewHolder);
			} else {
				item1ViewHolder = (Item1ViewHolder) convertView.getTag();
			}

			// The title comes from the first B entry's word and the "more" text from the second.
			// An empty word clears the text, so a recycled row drops the old value.
			if (aList!= null &&aList.size()>0&& aList.get(0).getBList() != null) {
				if (aList.get(0).getBList().size()>0&&!TextUtil.isEmpty(aList.get(0).getBList().get(0).getWord())) {
					item1ViewHolder.titleText.setText(aList.get(0).getBList().get(0).getWord());
				}else{
					item1ViewHolder.titleText.setText("");
				}
				if (aList.get(0).getBList().size()>1&&!TextUtil.isEmpty(aList.get(0).getBList().get(1).getWord())) {
					item1ViewHolder.moreArrowText.setText(aList.get(0).getBList().get(1).getWord());
				}else{
					item1ViewHolder.moreArrowText.setText("");
				}
			}


			// The listener is set again on every bind and captures this row's aList.
			item1ViewHolder.moreArrowText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(aList!= null &&aList.size()>0&& aList.get(0)!=null
							&& aList.get(0).getBList() != null
							&&aList.get(0).getBList().size()>1
							&&aList.get(0).getBList().get(1)!=null){

						//更多选项操作
						HomeHelper.handleHomeAction(context, aList.get(0).getBList().get(1).getOpenType(), aList.get(0).getBList().get(1).getOpenId(), aList.get(0).getBList().get(1).getWord(), aList.get(0).getBList().get(1).getPic());
					}
				}
			});

			// The grid shows the B list of the second A entry, through a new adapter made on each
			// bind.
			if(aList!= null &&aList.size()>1&& aList.get(1).getBList() != null) {
				item1ViewHolder.commodityGrid.setAdapter(new YHBHomeFragmentGridViewSecondAdapter(context, aList.get(1).getBList()));
				item1ViewHolder.commodityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						//商品点击条目
						try {
							// Here position is the tapped grid cell, not the list row, and the tap
							// is ignored unless the cell has both an open id and an open type.
							if(aList!= null &&aList.size()>1&& aList.get(1)!=null
									&& aList.get(1).getBList() != null
									&&aList.get(1).getBList().size()>0
									&&aList.get(1).getBList().get(position)!=null
									&&!TextUtil.isEmpty(aList.get(1).getBList().get(position).getOpenId())
									&&!TextUtil.isEmpty(aList.get(1).getBList().get(position).getOpenType())) {

								String openId = aList.get(1).getBList().get(position).getOpenId();
								String openType = aList.get(1).getBList().get(position).getOpenType();

								// Grid taps pass empty strings for the word and the picture.
								HomeHelper.handleHomeAction(context, openType, openId, "", "");
							}
						} catch (NullPointerException e) {
							// A null met during the lookup is printed and the tap is dropped.
							e.printStackTrace();
						}
					}
				});
			}
			item1ViewHolder.arrowImage.setImageResource(R.drawable.gray_arrow_right);
		}
		// For type 0 this is the placeholder View, and for type 1 it is the inflated block.
		return currentView;
	}

}
