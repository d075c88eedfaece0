// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (ConvenientBanner 2.0.x, not served here).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
