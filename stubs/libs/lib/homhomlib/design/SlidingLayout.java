// Stand-in for lib.homhomlib.design.SlidingLayout (HomHomLin SlidingLayout, not served here): the
// app only declares it in layouts, so a plain FrameLayout without the over-scroll bounce.
package lib.homhomlib.design;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayout extends FrameLayout {
    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
