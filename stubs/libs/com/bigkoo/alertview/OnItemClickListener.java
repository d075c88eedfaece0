// Stand-in for com.bigkoo.alertview.OnItemClickListener (Bigkoo AlertView, not served here).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position is -1 for cancel, else the button index (destructive, then others). */
    void onItemClick(Object o, int position);
}
