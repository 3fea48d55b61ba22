/*
 * Order query screen: the user sets a date range with week, one-month or three-month presets or by
 * picking start and end dates, chooses an order state from a list dialog, and searches, which
 * passes range and state to YHBOrderCursorResultActivity. orderStartTime and orderEndTime hold
 * full timestamps, with the start pinned to 00:00:00 and the end to 23:59:59. The date text views
 * show only the first ten characters of those values. dateTarget is set by onClick just before
 * showDatePicker, and the shared picker's callback reads it to decide which side to update.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.UserPositionListBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.utils.NumberUtils;
import cc.galdetix.app.widgets.ListDialog;
import cc.galdetix.app.widgets.datetimepicker.TimeSelector;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity------项目订单查询
 */
public class YHBOrderCursorActivity extends BaseActivity {
    @BindView(R.id.ordercursor_less_week)
    TextView ordercursorLessWeek;//周
    @BindView(R.id.ordercursor_less_onemounth)
    TextView ordercursorLessOnemounth; //月
    @BindView(R.id.ordercursor_less_threemounth)
    TextView ordercursorLessThreemounth; //三个月
    @BindView(R.id.ordercursor_startdate_tv)
    TextView ordercursorStartdateTv; //起始时间
    @BindView(R.id.ordercursor_startdate_layout)
    RelativeLayout ordercursorStartdateLayout;
    @BindView(R.id.ordercursor_enddate_tv)
    TextView ordercursorEnddateTv; //截止时间
    @BindView(R.id.ordercursor_enddate_layout)
    RelativeLayout ordercursorEnddateLayout;
    @BindView(R.id.ordercursor_orderstate_tv)
    TextView ordercursorOrderstateTv;

    /**
     * 0 edits the start date and 1 the end date; any other value makes showDatePicker return
     * without showing. It starts at 0.
     */
    private int dateTarget;// 标记时间目标：起始或者截止
    /**
     * Created on the first showDatePicker call and reused afterwards, so its year bounds are fixed
     * at that first call.
     */
    private TimeSelector timeSelector = null; //日期选择器
    /**
     * Both timestamps are sent as extras on search and must parse through
     * NumberUtils.getTimeMillis for the order check.
     */
    private String orderStartTime = ""; //订单开始时间
    private String orderEndTime = ""; //订单结束时间
    private String currentDate = ""; // 当前时间
    /**
     * State id chosen in the dialog; the empty string stands for all states, so a search with no
     * choice sends the same value as picking the all row.
     */
    private String orderStateValue = "";
    /**
     * A new dialog is built on every state-layout click and nulled after a row is chosen.
     */
    private ListDialog stateDialog = null;// 订单状态选择框

    @BindView(R.id.ordercursor_orderstate_layout)
    RelativeLayout ordercursorOrderstateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_ordercursor);
        // Binding must precede setDefaultDateRange, which writes to the bound views.
        ButterKnife.bind(this);

        initTitleBar();
        setDefaultDateRange();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.ordercursor_title_layout);
        ImageView backIv = (ImageView) titleLayout.findViewById(R.id.left_button);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) titleLayout.findViewById(R.id.title_name);
        titleTv.setText("订单查询");
    }

    /**
     * 设置默认查询日期范围：最近一周
     */
    private void setDefaultDateRange() {
        // 默认的查询日期为最近一周
        currentDate = NumberUtils.getCurrentTime(); //获取当前日期
        // Keeps the first ten characters of the current time as the displayed end date; substring
        // throws if the string is shorter than ten.
        ordercursorEnddateTv.setText(currentDate.substring(0, 10));
        // The end is set to the last second of the day so orders placed today fall inside the
        // range.
        orderEndTime = ordercursorEnddateTv.getText().toString() + " 23:59:59";

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date());
        // Seven days back at 00:00:00 through today at 23:59:59 covers eight calendar days, today
        // included.
        rightNow.add(Calendar.DATE, -7); //减去7天
        orderStartTime = new SimpleDateFormat("yyyy-MM-dd").format(rightNow.getTime()) + " 00:00:00";
        ordercursorStartdateTv.setText(orderStartTime.substring(0, 10));
        // Week is drawn selected, with white text on its selected shape, and the other two buttons
        // unselected; the week click reuses this method for that styling.
        ordercursorLessWeek.setBackgroundResource(R.drawable.ordercirsor_white_leftround_shape);
        ordercursorLessWeek.setTextColor(getResources().getColor(R.color.white));
        ordercursorLessOnemounth.setBackgroundResource(R.drawable.ordercount_cursor_noround_white_shape);
        ordercursorLessOnemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
        ordercursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_rightround_shape);
        ordercursorLessThreemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
    }

    /**
     * 重置月、周、三个月按钮
     */
    public void resetPeriodButtons() {
        // All three buttons go to the unselected look; the week button's unselected shape differs
        // from the one setDefaultDateRange uses when selected.
        ordercursorLessWeek.setBackgroundResource(R.drawable.ordercursor_leftround_shape);
        ordercursorLessWeek.setTextColor(getResources().getColor(R.color.blue387AC9));
        ordercursorLessOnemounth.setBackgroundResource(R.drawable.ordercount_cursor_noround_white_shape);
        ordercursorLessOnemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
        ordercursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_rightround_shape);
        ordercursorLessThreemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
    }

    /**
     * 显示日期选择器
     */
    public void showDatePicker() {
        String currentYear = NumberUtils.getCurrentYear();//获取当前年
        // With current year Y, the picker spans Y-50-01-01 00:00 to Y-12-31 23:59; Integer.valueOf
        // throws if getCurrentYear is not numeric.
        String startYear = String.valueOf(Integer.valueOf(NumberUtils.getCurrentYear()).intValue() - 50);//当前年减去50年

        if (timeSelector == null) {
            timeSelector = new TimeSelector(YHBOrderCursorActivity.this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    // Presets are cleared before the empty check, so even an empty result
                    // deselects the period buttons.
                    resetPeriodButtons();//重置月、周、三个月按钮
                    if (TextUtil.isEmpty(time))
                        return;

                    //判断是起始时间或者截止时间
                    if (time.length() > 10) {
                        // dateTarget is read when the result arrives, so it follows the layout
                        // clicked last, not the one that first created the picker.
                        if (dateTarget == 0) {//起始时间
                            ordercursorStartdateTv.setText(time.substring(0, 10));
                            ordercursorStartdateTv.setTextColor(getResources().getColor(R.color.black333333));//更改字体颜色
                            orderStartTime = ordercursorStartdateTv.getText().toString() + " 00:00:00";
                        } else if (dateTarget == 1) {//截止时间
                            ordercursorEnddateTv.setText(time.substring(0, 10));
                            ordercursorEnddateTv.setTextColor(getResources().getColor(R.color.black333333));
                            orderEndTime = ordercursorEnddateTv.getText().toString() + " 23:59:59";
                        }
                    }
                }
            }, startYear + "-01-01 00:00", currentYear + "-12-31 23:59");
            timeSelector.setIsLoop(true);
        }

        // The edited side's current text becomes the picker's starting value.
        String targetDate = "";
        //判断targetDate
        if (dateTarget == 0) {
            targetDate = ordercursorStartdateTv.getText().toString();
        } else if (dateTarget == 1) {
            targetDate = ordercursorEnddateTv.getText().toString();
        } else {
            return;
        }
        //显示日期
        String typeTime = TextUtil.isEmpty(targetDate) ? NumberUtils.getCurrentTime() : targetDate + " 00:00";
        timeSelector.show(typeTime, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Network requests tagged with the activity's name are cancelled when it is destroyed.
        OkHttpUtils.getInstance().cancelTag("YHBOrderCursorActivity");
    }

    /**
     * 控件点击事件
     */
    @OnClick({R.id.ordercursor_less_week, R.id.ordercursor_less_onemounth, R.id.ordercursor_less_threemounth, R.id.ordercursor_cursor_tv, R.id.ordercursor_startdate_layout, R.id.ordercursor_enddate_layout, R.id.ordercursor_orderstate_layout})
    public void onClick(View v) {
        // The ids handled here are the ones listed in @OnClick, which the binder wires to this
        // method.
        switch (v.getId()) {
            case R.id.ordercursor_less_week: //周
                // 默认的查询日期为最近一周
                setDefaultDateRange();
                break;
            case R.id.ordercursor_less_onemounth: //月
                // 默认的查询日期为最近一个月
                currentDate = NumberUtils.getCurrentTime();
                ordercursorEnddateTv.setText(currentDate.substring(0, 10));
                orderEndTime = ordercursorEnddateTv.getText().toString() + " 23:59:59";

                Calendar rightNow1 = Calendar.getInstance();
                rightNow1.setTime(new Date());
                // Calendar clamps the day when the prior month is shorter: on the 31st the start
                // becomes the last day of the previous month.
                rightNow1.add(Calendar.MONTH, -1);
                orderStartTime = new SimpleDateFormat("yyyy-MM-dd").format(rightNow1.getTime()) + " 00:00:00";
                ordercursorStartdateTv.setText(orderStartTime.substring(0, 10));

                ordercursorLessWeek.setBackgroundResource(R.drawable.ordercursor_leftround_shape);
                ordercursorLessWeek.setTextColor(getResources().getColor(R.color.blue387AC9));

                // The selected month button uses a plain background color, not a shape drawable
                // like the other selected states.
                ordercursorLessOnemounth.setBackgroundColor(getResources().getColor(R.color.blue387AC9));
                ordercursorLessOnemounth.setTextColor(getResources().getColor(R.color.white));
                ordercursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_rightround_shape);
                ordercursorLessThreemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
                break;
            case R.id.ordercursor_less_threemounth://三个月
                currentDate = NumberUtils.getCurrentTime();
                ordercursorEnddateTv.setText(currentDate.substring(0, 10));
                orderEndTime = ordercursorEnddateTv.getText().toString() + " 23:59:59";

                // 默认的查询日期为最近三个月
                // 获取当前系统的日期
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(new Date());
                // Three months back follows the same day clamping as the one-month case.
                rightNow.add(Calendar.MONTH, -3);
                orderStartTime = new SimpleDateFormat("yyyy-MM-dd").format(rightNow.getTime()) + " 00:00:00";
                ordercursorStartdateTv.setText(orderStartTime.substring(0, 10));

                ordercursorLessWeek.setBackgroundResource(R.drawable.ordercursor_leftround_shape);
                ordercursorLessWeek.setTextColor(getResources().getColor(R.color.blue387AC9));
                ordercursorLessOnemounth.setBackgroundResource(R.drawable.ordercount_cursor_noround_white_shape);
                ordercursorLessOnemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
                ordercursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_blue_round_shape);
                ordercursorLessThreemounth.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.ordercursor_startdate_layout:
                // dateTarget must be set before showDatePicker, which both reads it to pick the
                // initial value and leaves it for the result callback.
                dateTarget = 0; //起始时间
                showDatePicker();
                break;
            case R.id.ordercursor_enddate_layout:
                dateTarget = 1; //截止时间
                showDatePicker();
                break;
            case R.id.ordercursor_orderstate_layout:
                //选择订单状态
                UserPositionListBean userPositionListBean = new UserPositionListBean();
                ArrayList<UserPositionListBean.RowsBean> rows = new ArrayList<>();

                UserPositionListBean.RowsBean waitPayRow = new UserPositionListBean.RowsBean();
                waitPayRow.setMemPositionName("待付款");
                waitPayRow.setMemPositionId("WAITTING_PAY");
                UserPositionListBean.RowsBean waitReceiveRow = new UserPositionListBean.RowsBean();
                waitReceiveRow.setMemPositionName("待收货");
                waitReceiveRow.setMemPositionId("WAITTING_RECEIVE");
                UserPositionListBean.RowsBean allStatesRow = new UserPositionListBean.RowsBean();
                allStatesRow.setMemPositionName("全部");
                // The all row's empty id is what orderStateValue becomes when it is chosen.
                allStatesRow.setMemPositionId("");

                rows.add(waitPayRow);
                rows.add(waitReceiveRow);
                rows.add(allStatesRow);
                userPositionListBean.setTotal(3);
                userPositionListBean.set_AUTH_PASSED_("true");
                userPositionListBean.setSuccess("true");
                userPositionListBean.setRows(rows);
                /**
                 * 弹出dialog，提供选择list
                 */
                stateDialog = new ListDialog(YHBOrderCursorActivity.this, R.style.CustomDialog, "选择订单状态", userPositionListBean, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes rows in the order they were added: 0 is waiting
                        // payment, 1 waiting receipt, 2 all.
                        ordercursorOrderstateTv.setText(userPositionListBean.getRows().get(position).getMemPositionName());
                        orderStateValue = userPositionListBean.getRows().get(position).getMemPositionId();
                        stateDialog.dismiss();
                        // The reference is cleared once the dialog closes, and the next click
                        // builds a fresh one.
                        stateDialog = null;
                    }
                });
                stateDialog.show();

                break;
            case R.id.ordercursor_cursor_tv:
                /**
                 * 点击搜索，跳转搜索结果界面：传递查询时间段
                 */
                if (!TextUtil.isEmpty(orderStartTime) && !TextUtil.isEmpty(orderEndTime)) {
                    if (!TextUtils.isEmpty(orderStartTime) && !TextUtils.isEmpty(orderEndTime)) {
                        // A start after the end is rejected: start D+1 00:00:00 exceeds end D
                        // 23:59:59, while the same day for both passes because 00:00:00 comes
                        // before 23:59:59.
                        if (NumberUtils.getTimeMillis(orderStartTime) > NumberUtils.getTimeMillis(orderEndTime)) {
                            showToast("请选择合理时间");
                            return;
                        }
                    }
                    Intent intent = new Intent(YHBOrderCursorActivity.this, YHBOrderCursorResultActivity.class);
                    // The result screen receives the start, end and state under these three keys.
                    intent.putExtra("orderCst", orderStartTime);
                    intent.putExtra("orderCet", orderEndTime);
                    intent.putExtra("orderState", orderStateValue);
                    startActivity(intent);
                } else {
                    showToast("请您选择查询时间");
                }
                break;
            default:
                break;
        }
    }
}
