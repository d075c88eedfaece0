// Stand-in for com.bigkoo.pickerview (Android-PickerView 2.x, not served here): the shared bottom
// panel of the pickers, built in code as an android.app.Dialog with 取消/确定 and NumberPicker wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout wheels;
    private final TextView title;

    public BasePickerView(Context context) {
        this.context = context;
        // The panel is a plain Dialog placed by the system's dialog window, unlike the library,
        // which adds its panel to the bottom of the activity's content view and slides it in.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView submit = button("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(wheels);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        dialog.setContentView(root);
        dialog.setCancelable(false);
    }

    private TextView button(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(0xff057dff);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    /** Adds a wheel; its range is set by fill. */
    protected NumberPicker addWheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(p);
        return p;
    }

    /** Shows labels (or min..max numbers when labels is null) and selects value. */
    protected static void fill(NumberPicker p, String[] labels, int min, int max, int value) {
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(Math.max(min, max));
        if (labels != null && labels.length > 0) p.setDisplayedValues(labels);
        p.setValue(Math.min(Math.max(value, p.getMinValue()), p.getMaxValue()));
    }

    /** Called when 确定 is tapped, after the panel closed. */
    protected abstract void onSubmit();

    public void setTitle(String text) {
        title.setText(text);
    }

    /** true: a tap outside or back closes the panel. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
