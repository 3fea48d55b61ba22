/*
 * Shows a user's coupons, filling the kind, name, amount, code and validity text of each row and
 * styling it by the status string given at construction. The status "unUse" gets dark kind text,
 * the regular top background and a blue scope line; any other status gets gray text, a gray top
 * background and a gray arrow. Scope "0" shows a fixed label with no arrow, while scope "1" shows
 * a different label with an arrow.
 */
package cc.galdetix.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.UserCouponBean;

import java.util.ArrayList;

public class UserCouponListAdapter extends BaseAdapter {
    /**
     * Compared against "unUse" on every bind, so it must be non-null; it stays fixed for the
     * adapter's lifetime.
     */
    private String status;
    private ArrayList<UserCouponBean.RowsBean>coupons;
    private Context context;

    /**
     * Arguments run list, context, status, unlike the adapters here that take the context first;
     * the list is held by reference.
     */
    public UserCouponListAdapter(ArrayList<UserCouponBean.RowsBean> coupns, Context activity, String type) {

        status=type;
        coupons=coupns;
        context=activity;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         MyViewHolder holder;

        if (convertView == null) {
            // Inflated against the parent without attaching, so the XML root's layout parameters
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_coupon_fragemnr_adapter_item, parent, false);
            holder=new MyViewHolder();
            holder.styleText= (TextView) convertView.findViewById(R.id.coupon_style);
            holder.explainText= (TextView) convertView.findViewById(R.id.coupon_explain);
            holder.moneyText= (TextView) convertView.findViewById(R.id.coupon_money);
            holder.numberText= (TextView) convertView.findViewById(R.id.coupon_number);
            holder.dateText= (TextView) convertView.findViewById(R.id.coupon_date);
            holder.rangeText= (TextView) convertView.findViewById(R.id.coupon_range);
            holder.typeShape= (ImageView) convertView.findViewById(R.id.coupon_type_shape);
            holder.rangeArrow= (ImageView) convertView.findViewById(R.id.coupon_range_arrow);
            convertView.setTag(holder);
        }else {
            holder= (MyViewHolder) convertView.getTag();
        }

        if (coupons !=null) {



            // An empty field shows as empty text.
            if (!TextUtils.isEmpty(coupons.get(position).getKind())) {
                holder.styleText.setText(coupons.get(position).getKind());
            } else {
                // Clearing matters because a recycled row would otherwise still show the previous
                // coupon's kind; the same holds for the four fields below.
                holder.styleText.setText("");
            }

            if (!TextUtils.isEmpty(coupons.get(position).getName())) {
                holder.explainText.setText(coupons.get(position).getName());
            } else {
                holder.explainText.setText("");
            }

            if (!TextUtils.isEmpty(coupons.get(position).getPreferential())) {
                holder.moneyText.setText(coupons.get(position).getPreferential());
            } else {
                holder.moneyText.setText("");
            }

            if (!TextUtils.isEmpty(coupons.get(position).getKey())) {
                holder.numberText.setText(coupons.get(position).getKey());
            } else {
                holder.numberText.setText("");
            }

            if (!TextUtils.isEmpty(coupons.get(position).getValidDate())) {
                holder.dateText.setText(coupons.get(position).getValidDate());
            } else {
                holder.dateText.setText("");
            }

            // Case-sensitive match; any status other than exactly "unUse", including differently
            // cased text, takes the gray branch.
            if (status.equals("unUse")){
                holder.styleText.setTextColor(context.getResources().getColor(R.color.black333333));
                holder.typeShape.setBackgroundResource(R.drawable.coupon_top_round_background);
                // The code text is gray in both branches; only the kind colour, top background and
                // scope styling differ.
                holder.numberText.setTextColor(context.getResources().getColor(R.color.gray999999));

                // Emptiness is checked before equals, so an empty or null scope skips the
                // range-line update.
                if (!TextUtils.isEmpty(coupons.get(position).getScope())) {
                    if(coupons.get(position).getScope().equals("0")){
                        holder.rangeText.setText("全场适用");
                        holder.rangeText.setTextColor(context.getResources().getColor(R.color.gray999999));
                        holder.rangeArrow.setVisibility(View.GONE);
                    }else if(coupons.get(position).getScope().equals("1")){
                        holder.rangeText.setText("查看适用商品");
                        // Blue text plus a visible arrow marks scope "1" in the active style.
                        holder.rangeText.setTextColor(context.getResources().getColor(R.color.blue5077AA));
                        holder.rangeArrow.setVisibility(View.VISIBLE);
                        holder.rangeArrow.setImageResource(R.drawable.coupon_canuse_arrow);
                    }
                }

            }else {

                holder.styleText.setTextColor(context.getResources().getColor(R.color.gray999999));
                holder.typeShape.setBackgroundResource(R.drawable.coupon_top_grayround_background);
                holder.numberText.setTextColor(context.getResources().getColor(R.color.gray999999));

                if (!TextUtils.isEmpty(coupons.get(position).getScope())) {
                    if(coupons.get(position).getScope().equals("0")){
                        holder.rangeText.setText("全场适用");
                        holder.rangeText.setTextColor(context.getResources().getColor(R.color.gray999999));
                        holder.rangeArrow.setVisibility(View.GONE);
                    }else if(coupons.get(position).getScope().equals("1")){
                        holder.rangeText.setText("查看适用商品");
                        // In the inactive style the scope "1" line keeps its arrow but uses gray
                        // text and the gray arrow drawable.
                        holder.rangeText.setTextColor(context.getResources().getColor(R.color.gray999999));
                        holder.rangeArrow.setVisibility(View.VISIBLE);
                        holder.rangeArrow.setImageResource(R.drawable.coupon_graryarrow);
                    }
                }
            }

        }


        return convertView;
    }

    /**
     * One per inflated row, kept in the row's tag; moneyText shows getPreferential and typeShape
     * carries the status-dependent top background.
     */
    public class MyViewHolder {
        private TextView styleText;   //类型
        private TextView explainText ;  //说明
        private TextView moneyText ;
        private ImageView rangeArrow;   //范围箭头

        private TextView numberText ;  //编号
        private TextView dateText  ;   //时间
        private TextView rangeText  ;        //范围
        private ImageView typeShape;

    }
}
