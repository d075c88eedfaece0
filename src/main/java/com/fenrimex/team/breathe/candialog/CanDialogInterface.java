package com.fenrimex.team.breathe.candialog;

import android.view.KeyEvent;

/**
 * Callback types for CanDialog. Every callback is passed the dialog itself, so one listener object
 * can serve several dialogs.
 */
public interface CanDialogInterface {

    /** Receives clicks on the dialog. */
    interface OnClickListener {
        /**
         * @param dialog The dialog that received the click.
         * @param which The position or button that was clicked.
         * @param item The item clicked.
         * @param checkedItems The checked state of the items.
         */
        void onClick(CanDialog dialog, int which, CharSequence item, boolean[] checkedItems);
    }

    /** Receives clicks on items of a multi-choice list. */
    interface OnMultiChoiceClickListener {
        void onClick(CanDialog dialog, int which, boolean isChecked);
    }

    /** Receive key events. */
    interface OnKeyListener {
        boolean onKey(CanDialog dialog, int keyCode, KeyEvent event);
    }

    /** Called when the dialog is shown. */
    interface OnShowListener {
        void onShow(CanDialog dialog);
    }

    /** Called when the dialog is dismissed. */
    interface OnDismissListener {
        void onDismiss(CanDialog dialog);
    }

}
