/*
 * Lets the user choose a date range for order statistics, then queries order totals for it and
 * opens the result screen. The range can come from three preset tabs (one week, one month, three
 * months) or from start and end days picked in a TimeSelector dialog. startDate and endDate are
 * the shared state. Every preset and every picker result rewrites them, as the day plus "
 * 00:00:00" and the day plus " 23:59:59". dateField must be set before showTimeSelector runs so
 * the picker knows which end to edit. onCreate binds views before initDefaultDates writes to them,
 * and onDestroy cancels requests tagged with the class name.
 */
package cc.galdetix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.galdetix.app.R;
import cc.galdetix.app.beans.OrderStatSearchBean;
import cc.galdetix.app.common.BaseActivity;
import cc.galdetix.app.http.HttpIndentHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.NumberUtils;
import cc.galdetix.app.widgets.datetimepicker.TimeSelector;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YHBOrderCountCursorActivity extends BaseActivity {

    @BindView(R.id.ordercount_cursor_less_week)
    TextView ordercountCursorLessWeek;
    @BindView(R.id.ordercount_cursor_less_onemounth)
    TextView ordercountCursorLessOnemounth;
    @BindView(R.id.ordercount_cursor_less_threemounth)
    TextView ordercountCursorLessThreemounth;
    @BindView(R.id.ordercount_cursor_startdate_tv)
    TextView ordercountCursorStartdateTv;
    @BindView(R.id.ordercount_cursor_startdate_layout)
    RelativeLayout ordercountCursorStartdateLayout;
    @BindView(R.id.ordercount_cursor_enddate_tv)
    TextView ordercountCursorEnddateTv;
    @BindView(R.id.ordercount_cursor_enddate_layout)
    RelativeLayout ordercountCursorEnddateLayout;
    @BindView(R.id.ordercount_cursor_cursortv)
    TextView ordercountCursorCursortv;
    /**
     * Created lazily on the first showTimeSelector call and reused after that.
     */
    private TimeSelector timeSelector = null;
    private String startDate = "";// 起始时间
    private String endDate = "";// 结束时间
    /**
     * 0 means the start date and 1 means the end date. Any other value makes showTimeSelector
     * return without showing anything. The field starts at 0, the int default.
     */
    private int dateField;// 判断时间选择框显示的是起始时间还是结束时间
    /**
     * Working value: it holds the current time for presets and the picker's initial value for
     * manual picks.
     */
    private String selectedDate = "";

    /**
     * 初始化头部标题栏
     */
    private void setupTitleBar() {
        // The back button and title are looked up inside this title bar layout, so the shared ids
        // left_button and title_name resolve to this screen's bar.
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.ordercount_cursor_title_layout);
        ImageView back = (ImageView) titleBar.findViewById(R.id.left_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        title.setText("订单统计查询");
    }

    /**
     * 初始化起始、终止时间
     */
    private void initDefaultDates() {
        // 获取当前时间
        selectedDate = NumberUtils.getCurrentTime();
        // The first ten characters of the current time are taken as the end day.
        ordercountCursorEnddateTv.setText(selectedDate.substring(0, 10));
        endDate = ordercountCursorEnddateTv.getText().toString() + " 23:59:59"; // 期末
        // 默认起始时间为结束时间的前一个星期(加上时分秒)
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar.add carries across month and year boundaries, so a day in the first week of a
        // month gives a start day in the previous month.
        cal.add(Calendar.DATE, -7);
        // SimpleDateFormat uses the default locale and time zone. Only the day is kept and it is
        // padded to midnight, so the whole first day is included.
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 00:00:00"; // 期初
        ordercountCursorStartdateTv.setText(startDate.substring(0, 10));
        // Marks the week tab as selected with a white-on-filled style and shows the other two tabs
        // unselected.
        ordercountCursorLessWeek.setBackgroundResource(R.drawable.ordercirsor_white_leftround_shape);
        ordercountCursorLessWeek.setTextColor(getResources().getColor(R.color.white));
        ordercountCursorLessOnemounth.setBackgroundResource(R.drawable.ordercount_cursor_noround_white_shape);
        ordercountCursorLessOnemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
        ordercountCursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_rightround_shape);
        ordercountCursorLessThreemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
    }

    /**
     * 将时间查询标签样式还原
     */
    public void resetTabStyles() {
        // The week tab returns to the plain left-round shape here, which differs from the white
        // left-round shape used when it is selected.
        ordercountCursorLessWeek.setBackgroundResource(R.drawable.ordercursor_leftround_shape);
        ordercountCursorLessWeek.setTextColor(getResources().getColor(R.color.blue387AC9));
        ordercountCursorLessOnemounth.setBackgroundResource(R.drawable.ordercount_cursor_noround_white_shape);
        ordercountCursorLessOnemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
        ordercountCursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_rightround_shape);
        ordercountCursorLessThreemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
    }

    /**
     * 弹出时间选择框，可选范围为今年往前五十年
     */
    public void showTimeSelector() {
        // Range bounds: for a current year Y the picker spans "(Y-50)-01-01 00:00" to "Y-12-31
        // 23:59".
        String endYear = NumberUtils.getCurrentYear();
        int start = Integer.valueOf(NumberUtils.getCurrentYear()) - 50;
        String startYear = String.valueOf(start);
        // The handler is created once, but it reads dateField when a time is picked, so one
        // instance serves both the start and end fields.
        if (timeSelector == null) {
            timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {
                    // A manual pick clears every preset highlight, because the range no longer
                    // matches any tab.
                    resetTabStyles();
                    // Only results longer than ten characters are applied, and the first ten are
                    // taken as the day. An empty or shorter result leaves both dates unchanged.
                    if (!TextUtil.isEmpty(time) && time.length() > 10) {
                        if (dateField == 0) {
                            ordercountCursorStartdateTv.setText(time.substring(0, 10));
                            ordercountCursorStartdateTv.setTextColor(getResources().getColor(R.color.black333333));
                            startDate = ordercountCursorStartdateTv.getText().toString() + " 00:00:00";
                        } else if (dateField == 1) {
                            ordercountCursorEnddateTv.setText(time.substring(0, 10));
                            ordercountCursorEnddateTv.setTextColor(getResources().getColor(R.color.black333333));
                            endDate = ordercountCursorEnddateTv.getText().toString() + " 23:59:59";
                        }
                    }
                }
            }, startYear + "-01-01 00:00",
                    endYear + "-12-31 23:59");
            timeSelector.setIsLoop(true);
        }
        // The picker opens on the day currently shown in the field being edited.
        if (dateField == 0) { // 处理起始时间
            selectedDate = ordercountCursorStartdateTv.getText().toString();
        } else if (dateField == 1) { // 处理结束时间
            selectedDate = ordercountCursorEnddateTv.getText().toString();
        } else {
            return;
        }
        // 当前显示的日期
        if (TextUtil.isEmpty(selectedDate)) {
            // An empty field falls back to the current time.
            selectedDate = NumberUtils.getCurrentTime(); // 获取当前时间
        } else {
            // The field holds only a day, so " 00:00" is appended to match the "yyyy-MM-dd HH:mm"
            // shape used for the range bounds.
            selectedDate = selectedDate + " 00:00";
        }
        timeSelector.show(selectedDate, 1); // 显示时间选取控件
    }

    /**
     * Called both through this annotation and through the listeners that the generated view binder
     * attaches.
     */
    @OnClick({R.id.ordercount_cursor_less_week, R.id.ordercount_cursor_less_onemounth, R.id.ordercount_cursor_less_threemounth, R.id.ordercount_cursor_startdate_layout, R.id.ordercount_cursor_enddate_layout, R.id.ordercount_cursor_cursortv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ordercount_cursor_less_week:// 一周
                // The week preset reuses initDefaultDates, which also restores the week tab's
                // selected style.
                initDefaultDates();
                break;
            case R.id.ordercount_cursor_less_onemounth:// 一个月
                // 获取当前时间
                selectedDate = NumberUtils.getCurrentTime();
                ordercountCursorEnddateTv.setText(selectedDate.substring(0, 10));
                endDate = ordercountCursorEnddateTv.getText().toString() + " 23:59:59"; // 期末
                // 起始时间为结束时间的前一个月(加上时分秒)
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // Going back one month clamps the day. From day 31 into a 30-day month, the start
                // day becomes day 30.
                cal.add(Calendar.MONTH, -1);
                startDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 00:00:00"; // 期初
                ordercountCursorStartdateTv.setText(startDate.substring(0, 10));
                ordercountCursorLessWeek.setBackgroundResource(R.drawable.ordercursor_leftround_shape);
                ordercountCursorLessWeek.setTextColor(getResources().getColor(R.color.blue387AC9));
                // The selected middle tab gets a plain color background rather than a drawable.
                ordercountCursorLessOnemounth.setBackgroundColor(getResources().getColor(R.color.blue387AC9));
                ordercountCursorLessOnemounth.setTextColor(getResources().getColor(R.color.white));
                ordercountCursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_rightround_shape);
                ordercountCursorLessThreemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
                break;
            case R.id.ordercount_cursor_less_threemounth:// 三个月
                // 获取当前时间
                selectedDate = NumberUtils.getCurrentTime();
                ordercountCursorEnddateTv.setText(selectedDate.substring(0, 10));
                endDate = ordercountCursorEnddateTv.getText().toString() + " 23:59:59"; // 期末
                // 起始时间为结束时间的前三个月(加上时分秒)
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());
                // Three months back clamps the day in the same way, for example from day 31 to the
                // last day of a shorter month.
                ca.add(Calendar.MONTH, -3);
                startDate = new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime()) + " 00:00:00"; // 期初
                ordercountCursorStartdateTv.setText(startDate.substring(0, 10));
                ordercountCursorLessWeek.setBackgroundResource(R.drawable.ordercursor_leftround_shape);
                ordercountCursorLessWeek.setTextColor(getResources().getColor(R.color.blue387AC9));
                ordercountCursorLessOnemounth.setBackgroundResource(R.drawable.ordercount_cursor_noround_white_shape);
                ordercountCursorLessOnemounth.setTextColor(getResources().getColor(R.color.blue387AC9));
                ordercountCursorLessThreemounth.setBackgroundResource(R.drawable.ordercursor_blue_round_shape);
                ordercountCursorLessThreemounth.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.ordercount_cursor_startdate_layout:// 起始日期
                // dateField is set before the dialog opens because both showTimeSelector and the
                // result handler depend on it.
                dateField = 0;
                showTimeSelector();
                break;
            case R.id.ordercount_cursor_enddate_layout:// 终止日期
                dateField = 1;
                showTimeSelector();
                break;
            case R.id.ordercount_cursor_cursortv:// 查询按钮
                if (TextUtil.isEmpty(startDate) || TextUtil.isEmpty(endDate)) {
                    showToast("请您选择查询时间");
                } else {
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        // A start later than the end is rejected. A range within one day passes,
                        // because the start is at 00:00:00 and the end at 23:59:59.
                        if (NumberUtils.getTimeMillis(startDate) > NumberUtils.getTimeMillis(endDate)) {
                            showToast("请选择合理时间");
                            return;
                        }
                    }
                    // The tag string matches the cancelTag call in onDestroy, so leaving the
                    // screen drops the pending request.
                    HttpIndentHelper.getInstance().loadOrderTotalsByDate("YHBOrderCountCursorActivity", this, startDate, endDate, new HttpUICallback() {
                        @Override
                        public void success(String jsonResult, int reType) {
                            // A null result opens nothing. Otherwise the parsed count and amount,
                            // plus both full date strings, go to the result screen.
                            if (jsonResult != null) {
                                Gson gson = new Gson();
                                OrderStatSearchBean countCursorBean = gson.fromJson(jsonResult, OrderStatSearchBean.class);
                                Intent intent = new Intent(YHBOrderCountCursorActivity.this, YHBOrderCountCursorResultActivity.class);
                                // These extra keys match the ones read in
                                // YHBOrderCountCursorResultActivity.onCreate: orderCount as an
                                // int, and the amount and dates as strings.
                                intent.putExtra("orderCount", countCursorBean.getData().getOrderCount());
                                intent.putExtra("orderTotalAmount", countCursorBean.getData().getTotalAmount());
                                intent.putExtra("orderCst", startDate);
                                intent.putExtra("orderCet", endDate);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void failure(int reType, String err, String jsonResult) {

                        }

                        @Override
                        public void exception(String ex) {

                        }

                        @Override
                        public void emergency(String emergencyCode, String emergencyMessage) {
                            // An emergency response opens EmergencyActivity, passing on the code
                            // and the message.
                            Intent intent = new Intent(YHBOrderCountCursorActivity.this, EmergencyActivity.class);
                            intent.putExtra("emergencyCode", emergencyCode);
                            intent.putExtra("emergencyMessage", emergencyMessage);
                            startActivity(intent);
                        }
                    });

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhb_activity_cursor_order_count);
        // Binding has to come before initDefaultDates, which writes to the bound text views.
        // Called earlier, those fields would still be null.
        ButterKnife.bind(this);
        setupTitleBar();
        initDefaultDates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any order-total request still in flight for this screen.
        OkHttpUtils.getInstance().cancelTag("YHBOrderCountCursorActivity");
    }
}
