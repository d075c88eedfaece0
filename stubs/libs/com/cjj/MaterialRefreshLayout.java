// Stand-in for com.cjj.MaterialRefreshLayout (not served here): only named as a view type by
// TestFragment_ViewBinding, so a plain FrameLayout without the pull-to-refresh.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    public MaterialRefreshLayout(Context context) {
        super(context);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
