// Stand-in for com.bigkoo.pickerview.TimePickerView (Android-PickerView 2.x, not served here): a
// date or time wheel panel in a Dialog; 确定 reports the picked moment to OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    /**
     * Only these two wheel layouts exist in this stub, unlike the library, whose Type also offers
     * others such as ALL and MONTH_DAY_HOUR_MIN.
     */
    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    /** Fields not shown on the wheels keep the values given to setTime. */
    private final Calendar time = Calendar.getInstance();
    private final List<NumberPicker> pickers = new ArrayList<>();
    private final int[] fields;
    private int startYear = 1990, endYear = 2100;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        fields = type == Type.YEAR_MONTH_DAY
                ? new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH}
                : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < fields.length; i++) {
            NumberPicker p = addWheel();
            p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                    updateWheels();
                }
            });
            pickers.add(p);
        }
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        updateWheels();
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        updateWheels();
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        updateWheels();
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker p : pickers) p.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private void readWheels() {
        if (type == Type.YEAR_MONTH_DAY) {
            time.set(Calendar.DAY_OF_MONTH, 1);
            time.set(Calendar.YEAR, pickers.get(0).getValue());
            time.set(Calendar.MONTH, pickers.get(1).getValue() - 1);
            int day = pickers.get(2).getValue();
            time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            time.set(Calendar.HOUR_OF_DAY, pickers.get(0).getValue());
            time.set(Calendar.MINUTE, pickers.get(1).getValue());
        }
    }

    /** Puts the wheels on the current time, keeping the year inside the range. */
    private void updateWheels() {
        if (type == Type.YEAR_MONTH_DAY) {
            int year = Math.min(Math.max(time.get(Calendar.YEAR), startYear), endYear);
            if (year != time.get(Calendar.YEAR)) {
                time.set(Calendar.DAY_OF_MONTH, 1);
                time.set(Calendar.YEAR, year);
            }
            fill(pickers.get(0), null, startYear, endYear, year);
            fill(pickers.get(1), null, 1, 12, time.get(Calendar.MONTH) + 1);
            fill(pickers.get(2), null, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        } else {
            fill(pickers.get(0), null, 0, 23, time.get(Calendar.HOUR_OF_DAY));
            fill(pickers.get(1), null, 0, 59, time.get(Calendar.MINUTE));
        }
    }

    @Override
    protected void onSubmit() {
        readWheels();
        if (listener != null) listener.onTimeSelect(time.getTime());
    }
}
