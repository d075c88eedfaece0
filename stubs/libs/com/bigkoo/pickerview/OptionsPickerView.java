// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 2.x, not served here):
// a one-wheel list picker in a Dialog; 确定 reports the chosen index to OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel = addWheel();
    }

    /** Shows each item's toString(). */
    public void setPicker(ArrayList<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        fill(wheel, labels, 0, labels.length - 1, wheel.getValue());
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit() {
        // The second and third indices are fixed at 0 here, while the library reports its second
        // and third wheels when it shows them.
        if (listener != null) listener.onOptionsSelect(wheel.getValue(), 0, 0);
    }
}
