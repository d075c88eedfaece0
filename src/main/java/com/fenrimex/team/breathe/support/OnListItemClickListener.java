/*
 * Callback for a tapped list row, giving the view, its position and its item.
 */
package com.fenrimex.team.breathe.support;

import android.view.View;

public interface OnListItemClickListener<T> {
	void onItemClick(View view, int position, T entity);
}
