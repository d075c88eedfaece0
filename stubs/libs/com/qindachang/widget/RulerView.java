// Stand-in for com.qindachang.widget.RulerView (qindachang RulerView, not served here): a
// horizontal ruler with one tick per step and a fixed centre mark. Dragging left raises the value,
// one step per tick spacing; each change to a new step calls OnValueChangeListener.
package com.qindachang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private float min, step = 1;
    private int count, index, downIndex;
    private float downX;
    private OnValueChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows value (rounded to the nearest step) on a ruler from min to max. */
    public void setValue(float value, float min, float max, float step) {
        this.min = min;
        this.step = step;
        count = Math.round((max - min) / step);
        index = Math.max(0, Math.min(count, Math.round((value - min) / step)));
        invalidate();
    }

    private float valueAt(int i) {
        return min + i * step;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downIndex = index;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int to = Math.max(0, Math.min(count, downIndex + Math.round((downX - event.getX()) / spacing)));
                if (to != index) {
                    index = to;
                    invalidate();
                    if (listener != null) listener.onValueChange(valueAt(index));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f, bottom = getHeight();
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= count; i++) {
            float x = centre + (i - index) * spacing;
            if (x < 0 || x > getWidth()) continue;
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, bottom * (major ? 0.5f : 0.3f), paint);
            if (major) {
                float v = valueAt(i);
                canvas.drawText(v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v), x, bottom * 0.8f, paint);
            }
        }
        paint.setColor(Color.rgb(0x05, 0x7d, 0xff));
        paint.setStrokeWidth(spacing / 4);
        canvas.drawLine(centre, 0, centre, bottom * 0.6f, paint);
        paint.setStrokeWidth(0);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
