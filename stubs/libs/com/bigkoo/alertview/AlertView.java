// Stand-in for com.bigkoo.alertview.AlertView (Bigkoo AlertView, not served here): title, message
// and one row per button in an android.app.Dialog. Buttons are numbered destructive first, then
// others; cancel reports -1. Every button closes the dialog.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private final LinearLayout root;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.listener = listener;
        // The style argument is not used here: both styles show the same centred column of rows in
        // a Dialog, unlike the library, which puts an ActionSheet at the bottom of the screen and
        // an Alert in the middle.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) addRow(title, Color.BLACK, null);
        if (!TextUtils.isEmpty(msg)) addRow(msg, Color.DKGRAY, null);
        int position = 0;
        if (destructive != null) for (String s : destructive) addRow(s, Color.RED, position++);
        if (others != null) for (String s : others) addRow(s, 0xff057dff, position++);
        if (cancel != null) addRow(cancel, Color.GRAY, CANCELPOSITION);
        dialog.setContentView(root);
        dialog.setCancelable(false);
    }

    private void addRow(String text, int color, final Integer position) {
        TextView row = new TextView(root.getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * root.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (position != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onItemClick(AlertView.this, position);
                }
            });
        }
        root.addView(row);
    }

    /** true: back or a tap outside closes the dialog without a callback. */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
