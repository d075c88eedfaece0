/*
 * The ring and fill paints always share one colour, set together in setRadiusColor. The
 * constructor starts them light grey, and getRadiusColor reads the colour back from the ring.
 */
package com.fenrimex.team.breathe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle ring inside the home disc, drawn in the colour of the latest reading
 * (setRadiusColor), with a faint fill of the same colour.
 */
public class CircleView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setRadiusColor(Color.LTGRAY);
    }

    public void setRadiusColor(int color) {
        ring.setColor(color);
        fill.setColor(color);
        // setColor also sets alpha, so this must come after it; 0x22 out of 255 leaves the fill
        // mostly transparent.
        fill.setAlpha(0x22);
        invalidate();
    }

    public int getRadiusColor() {
        return ring.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke width keeps the centred stroke inside the view: a 100 px view
        // with a 3 px stroke gives r = 48.5, so the outer edge sits at 50.
        float r = (Math.min(getWidth(), getHeight()) - ring.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, fill);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, ring);
    }
}
