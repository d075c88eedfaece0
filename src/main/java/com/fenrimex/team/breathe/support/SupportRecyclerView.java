/*
 * Adds nothing to RecyclerView; the two-argument constructor is the one layout inflation calls
 * when the view is declared in XML.
 */
package com.fenrimex.team.breathe.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView used by TestFragment's layout.
 */
public class SupportRecyclerView extends RecyclerView {
    public SupportRecyclerView(Context context) {
        super(context);
    }

    public SupportRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
