// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (1.3.0, not served here): a ListView
// whose rows (SwipeMenuLayout) carry the menu made by the SwipeMenuCreator. A horizontal drag on a
// row slides its menu in; released past half the menu's width it stays open. Tapping a menu button
// calls OnMenuItemClickListener; a false return closes the row.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private final int touchSlop;
    private float downX, downY;
    private int startScroll;
    private boolean swiping;
    private SwipeMenuLayout touchRow, openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (listener == null || !listener.onMenuItemClick(row.position, row.menu, index)) {
            row.close();
            if (openRow == row) openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                if (openRow != null && openRow != touchRow) {
                    openRow.close();
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    startScroll = touchRow.getScrollX();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchRow.slideTo(startScroll - dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Released past half the menu's width the row opens, otherwise it closes, both
                    // at once by scrollTo; the library's SwipeMenuLayout animates this with a
                    // Scroller and also opens on a fling, which this stub does not check.
                    if (touchRow.getScrollX() * 2 > touchRow.menuWidth()) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                        openRow = null;
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapperListAdapter() {
            @Override
            public ListAdapter getWrappedAdapter() {
                return adapter;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                if (row == null || row.content != content) {
                    SwipeMenu menu = new SwipeMenu(getContext());
                    if (creator != null) creator.create(menu);
                    row = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
                }
                if (row == openRow) openRow = null;
                row.close();
                row.position = position;
                return row;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return adapter.areAllItemsEnabled();
            }

            @Override
            public boolean isEnabled(int position) {
                return adapter.isEnabled(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public boolean isEmpty() {
                return adapter.isEmpty();
            }
        });
    }
}
