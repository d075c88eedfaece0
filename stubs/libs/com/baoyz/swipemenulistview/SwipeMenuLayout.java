// Stand-in for com.baoyz.swipemenulistview.SwipeMenuLayout (SwipeMenuListView 1.3.0, not served
// here): one list row, the adapter's view at full width with the menu buttons laid out to its
// right. Opening scrolls the row left by the menu's width; closed, the menu is INVISIBLE.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends ViewGroup {
    final View content;
    final SwipeMenu menu;
    private final LinearLayout menuView;
    /** Adapter position of the row, set on every bind. */
    int position;

    SwipeMenuLayout(Context context, View content, SwipeMenu menu, final SwipeMenuListView list) {
        super(context);
        this.content = content;
        this.menu = menu;
        addView(content);
        menuView = new LinearLayout(context);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            ImageView button = new ImageView(context);
            button.setBackgroundDrawable(item.background);
            if (item.icon != 0) button.setImageResource(item.icon);
            button.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        addView(menuView);
        close();
    }

    /** The menu container; its children are the buttons in the order they were added. */
    public ViewGroup getMenuView() {
        return menuView;
    }

    int menuWidth() {
        return menuView.getMeasuredWidth();
    }

    /** Shows the menu moved in by x pixels (0 = closed, menuWidth = open). */
    void slideTo(float x) {
        int to = (int) Math.max(0, Math.min(x, menuWidth()));
        scrollTo(to, 0);
        menuView.setVisibility(to > 0 ? VISIBLE : INVISIBLE);
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(menuWidth(), 0);
        menuView.setVisibility(VISIBLE);
    }

    public void close() {
        slideTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = content.getLayoutParams();
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        int height = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        content.layout(0, 0, width, b - t);
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
    }
}
