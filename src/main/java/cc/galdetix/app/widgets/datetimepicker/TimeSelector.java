/*
 * Wheel-based date and time picker held in one reusable Dialog. Three Calendars share the state:
 * startTime and endTime fix the range, and selectedTime is the pick. show parses the initial
 * value, clamps it, builds the dialog on first use and calls updatePickers. Each wheel change runs
 * readPickers, which rebuilds selectedTime from all five wheels, clamps it and narrows the wheels
 * again. OK formats selectedTime in the input pattern for the handler.
 */
package cc.galdetix.app.widgets.datetimepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cc.galdetix.app.R;

/**
 * Bottom dialog with year, month and day wheels (plus hour and minute unless shown in date-only
 * mode) limited to the range given at construction, with cancel and OK. OK hands the picked time
 * to the ResultHandler as "yyyy-MM-dd HH:mm". The selector is built once and can be shown again.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * show mode with only the date wheels.
     */
    private static final int MODE_DATE = 1;
    /**
     * The same pattern is used to parse the inputs and to format the result, so the handler gets
     * text in the shape it was given.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    private final Calendar selectedTime = Calendar.getInstance();
    /**
     * Only updatePickers reads it, so a change takes effect at the next show or wheel change.
     */
    private boolean isLoop;

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * startDate and endDate are "yyyy-MM-dd HH:mm"; an unparsable bound falls back to now.
     */
    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        parse(startDate, startTime);
        // A failed parse leaves the Calendar at the instant it was created, which is close to
        // construction time.
        parse(endDate, endTime);
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * Shows the dialog at currentTime ("yyyy-MM-dd HH:mm"; now when unparsable), kept within the
     * range. Mode 1 shows the date wheels only; any other mode also shows hour and minute.
     */
    public void show(String currentTime, int mode) {
        if (!parse(currentTime, selectedTime)) {
            selectedTime.setTimeInMillis(System.currentTimeMillis());
        }
        clampSelected();
        if (dialog == null) {
            buildDialog();
        }
        // Date mode only hides hour and minute; they stay in selectedTime and in the OK result.
        int timeVisibility = mode == MODE_DATE ? View.GONE : View.VISIBLE;
        hourPicker.setVisibility(timeVisibility);
        minutePicker.setVisibility(timeVisibility);
        updatePickers();
        dialog.show();
    }

    private boolean parse(String text, Calendar target) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            target.setTime(format.parse(text));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private void buildDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView cancel = createBarText("取消", "#666666", padding);
        TextView title = createBarText("选择日期", "#333333", padding);
        title.setGravity(Gravity.CENTER);
        TextView sure = createBarText("确定", "#387AC9", padding);
        bar.addView(cancel);
        // The title takes the leftover width between cancel and OK, which pushes those two to the
        // ends.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setPadding(padding, 0, padding, 0);
        // Each label is a format with one integer; for example, month 3 under %02d shows as 03
        // followed by its unit.
        yearPicker = addWheel(wheels, "%d年");
        monthPicker = addWheel(wheels, "%02d月");
        dayPicker = addWheel(wheels, "%02d日");
        hourPicker = addWheel(wheels, "%02d时");
        minutePicker = addWheel(wheels, "%02d分");
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first; the handler then gets selectedTime, which readPickers has
                // already kept within the range.
                dialog.dismiss();
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selectedTime.getTime()));
            }
        });

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // A touch outside dismisses without calling the handler.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom at full screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createBarText(String text, String color, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private NumberPicker addWheel(LinearLayout parent, final String label) {
        NumberPicker picker = new NumberPicker(context);
        // Values are picked by scrolling only; no keyboard pops up.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Locale.CHINA fixes how the digits are formatted, whatever the device locale.
                return String.format(Locale.CHINA, label, value);
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any wheel change re-reads all five wheels, so the order of changes does not
                // matter.
                readPickers();
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Takes the wheels' values as the selection (a day past the month's end becomes its last
     * day), keeps it within the range and narrows the wheels to match.
     */
    private void readPickers() {
        int day = dayPicker.getValue();
        // Setting day 1 first means getActualMaximum below is taken for the new year and month, so
        // a large old day cannot roll into the next month. For example, day 31 with month 2
        // becomes min(31, 28 or 29).
        selectedTime.set(Calendar.DAY_OF_MONTH, 1);
        selectedTime.set(Calendar.YEAR, yearPicker.getValue());
        selectedTime.set(Calendar.MONTH, monthPicker.getValue() - 1);
        selectedTime.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedTime.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        selectedTime.set(Calendar.MINUTE, minutePicker.getValue());
        // Clamping runs before updatePickers so the wheels show the corrected time; for example, a
        // pick before the start bound jumps to the start.
        clampSelected();
        updatePickers();
    }

    private void clampSelected() {
        // Seconds and milliseconds are zeroed because no wheel shows them; a time equal to a bound
        // then counts as inside the range.
        selectedTime.set(Calendar.SECOND, 0);
        selectedTime.set(Calendar.MILLISECOND, 0);
        if (selectedTime.before(startTime)) {
            selectedTime.setTimeInMillis(startTime.getTimeInMillis());
        } else if (selectedTime.after(endTime)) {
            selectedTime.setTimeInMillis(endTime.getTimeInMillis());
        }
    }

    /**
     * Each wheel offers the values that stay within the range given the wheels to its left.
     */
    private void updatePickers() {
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < fields.length; i++) {
            int field = fields[i];
            // Months are shown 1-12.
            int offset = field == Calendar.MONTH ? 1 : 0;
            int value = selectedTime.get(field) + offset;
            // While every wheel to the left equals the start bound's value, this wheel cannot go
            // below the start's field; once one differs, the field's full range applies. For
            // example, with a range from month 3 of one year to month 10 of the next, the first
            // year's month wheel shows 3 to 12 and the next year's shows 1 to 10.
            int min = atStart ? startTime.get(field) + offset : selectedTime.getActualMinimum(field) + offset;
            int max = atEnd ? endTime.get(field) + offset : selectedTime.getActualMaximum(field) + offset;
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            // setValue does not fire the change listener, so this does not re-enter readPickers.
            pickers[i].setValue(value);
            // Set after the range on each pass, so a range change cannot override isLoop.
            pickers[i].setWrapSelectorWheel(isLoop);
            // atStart stays true only while this wheel sits at its lower limit, which then binds
            // the next wheel.
            atStart = atStart && value == min;
            atEnd = atEnd && value == max;
        }
    }
}
