// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): picks a date and time
// within a range on up to six wheels (year, month, day, hours, minutes, seconds; the builder's
// type says which show). A turned wheel moves the others back into the range and into real dates
// (e.g. 31 becomes 30 in April), then the change listener hears the new date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar current = Calendar.getInstance();

    /** The range is copied now: later changes to the builder's calendars do not move it. */
    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.startDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelTurned();
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel();
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(listener);
        }
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        showCurrent();
    }

    /** Shows the given date (moved into the range); the change listener is not told. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        showCurrent();
    }

    /** Tells the select listener the date on the wheels. */
    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }

    private void onWheelTurned() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue(), 1);
        int day = Math.min(wheels[2].getValue(), month.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.set(wheels[0].getValue(), wheels[1].getValue(), day,
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        showCurrent();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    /**
     * Moves current into the range and sets every wheel's rows and value from it: a wheel offers
     * only what the range allows, given the wheels before it.
     */
    private void showCurrent() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        current.set(Calendar.MILLISECOND, 0);
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = current.get(field);
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int shown = field == Calendar.MONTH ? 1 : 0;
            String[] labels = new String[max - min + 1];
            for (int j = 0; j < labels.length; j++) {
                labels[j] = (min + j + shown) + LABELS[i];
            }
            setRows(wheels[i], min, labels);
            wheels[i].setValue(value);
            atStart &= value == start.get(field);
            atEnd &= value == end.get(field);
        }
    }
}
