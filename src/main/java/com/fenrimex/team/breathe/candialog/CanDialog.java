/*
 * Builds and shows a dialog whose layout is made entirely in code. Builder collects the title,
 * message, list items, input box, buttons, reveal corner and cancel flag. Builder.show then
 * creates a CanDialog, stacks the views in a white vertical LinearLayout, wires the listeners and
 * shows it. CanDialog.show widens the window to 85% of the screen and, when a corner was chosen,
 * scales the content up from that corner. Listeners receive the dialog itself, so a button built
 * without auto-dismiss can still close it from its listener.
 */
package com.fenrimex.team.breathe.candialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;

/**
 * The app's message / list / input dialog, put together with {@link Builder}: a title, a message,
 * a list of items from an array resource, an input box, and a negative and a positive button.
 * Item clicks report the position and the item's text; button clicks report
 * {@link DialogInterface#BUTTON_NEGATIVE} / {@link DialogInterface#BUTTON_POSITIVE} and the text
 * typed in the input box (or the button's label when there is no box).
 */
public class CanDialog extends Dialog {

    /** The corner the dialog grows from when it opens. */
    public enum CircularRevealStatus {
        /**
         * Sets the pivot of the opening scale: the LEFT or RIGHT part picks the x pivot, the TOP
         * or BOTTOM part the y pivot.
         */
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * The root view built by Builder.show, assigned before show so the reveal animation has a
     * target.
     */
    private View content;
    /**
     * Null means the dialog opens without the scale animation.
     */
    private CircularRevealStatus reveal;

    /**
     * Private, so only Builder.show creates instances. The title bar is removed here, before any
     * content is set, because requestWindowFeature must run before setContentView.
     */
    private CanDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        // Integer arithmetic: a screen 1080 pixels wide gives 1080 * 85 / 100 = 918 pixels; the
        // height wraps the content.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 85 / 100;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (reveal != null) {
            boolean right = reveal == CircularRevealStatus.TOP_RIGHT || reveal == CircularRevealStatus.BOTTOM_RIGHT;
            boolean bottom = reveal == CircularRevealStatus.BOTTOM_LEFT || reveal == CircularRevealStatus.BOTTOM_RIGHT;
            // Both axes grow from 0 to full size around a pivot given relative to the content's
            // own size, e.g. TOP_RIGHT gives pivot (1, 0), the top right corner.
            ScaleAnimation grow = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, right ? 1f : 0f, Animation.RELATIVE_TO_SELF, bottom ? 1f : 0f);
            grow.setDuration(300);
            content.startAnimation(grow);
        }
    }

    /**
     * Every setter returns this for chaining, and nothing is built until show. Parts left unset
     * stay null or false, and their views are left out.
     */
    public static class Builder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence message;
        private CharSequence[] items;
        private CanDialogInterface.OnClickListener itemListener;
        private boolean hasEdit;
        private String editHint;
        private boolean editPwd;
        private int editMinLength;
        private CharSequence negativeText;
        private boolean negativeDismiss;
        private CanDialogInterface.OnClickListener negativeListener;
        private CharSequence positiveText;
        private boolean positiveDismiss;
        private CanDialogInterface.OnClickListener positiveListener;
        private CircularRevealStatus reveal;
        /**
         * Defaults to true; when false, neither the back key nor a touch outside closes the
         * dialog.
         */
        private boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(int titleId) {
            // The text is read from the resource at once, so the id must already be valid here.
            title = activity.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A list of the array's texts; a tap reports the item's position and text. */
        public Builder setItems(int arrayId, CanDialogInterface.OnClickListener listener) {
            // The texts are read now; a tap passes the tapped position, that item's text and a
            // null last argument.
            items = activity.getResources().getTextArray(arrayId);
            itemListener = listener;
            return this;
        }

        /**
         * An input box whose text is handed to the buttons' listeners.
         *
         * @param hint      hint shown while the box is empty
         * @param isPwd     hides the typed characters
         * @param minLength the box is at least this many characters wide
         * @param eyeColor  colour of a show-password toggle; no toggle is drawn here
         */
        public Builder setEditDialog(String hint, boolean isPwd, int minLength, int eyeColor) {
            hasEdit = true;
            editHint = hint;
            editPwd = isPwd;
            // Applied through setMinEms, so it widens the box but neither limits nor checks how
            // much is typed.
            editMinLength = minLength;
            return this;
        }

        /**
         * Null text leaves this button out; when dismiss is true the dialog closes before the
         * listener runs.
         */
        public Builder setNegativeButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeDismiss = dismiss;
            negativeListener = listener;
            return this;
        }

        /**
         * Same rules as the negative button. It is added after it, so it sits at the end of the
         * row.
         */
        public Builder setPositiveButton(CharSequence text, boolean dismiss, CanDialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveDismiss = dismiss;
            positiveListener = listener;
            return this;
        }

        /**
         * Null, the default, skips the opening animation.
         */
        public Builder setCircularRevealAnimator(CircularRevealStatus status) {
            reveal = status;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds a fresh view tree and dialog on each call, so calling show twice gives two
         * separate dialogs.
         */
        public CanDialog show() {
            final CanDialog dialog = new CanDialog(activity);
            int pad = dp(16);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // 16 dp on the top and sides but only 8 dp at the bottom; each button adds 12 dp of
            // its own padding below its label.
            root.setPadding(pad, pad, pad, dp(8));
            // Each part is added only when set, always in this order: title, message, list, input
            // box, buttons.
            if (title != null) {
                TextView tv = text(title, 18, Color.BLACK);
                tv.setPadding(0, 0, 0, dp(8));
                root.addView(tv);
            }
            if (message != null) {
                // Opaque grey, lighter than the black title.
                TextView tv = text(message, 15, 0xff666666);
                tv.setPadding(0, 0, 0, dp(8));
                root.addView(tv);
            }
            if (items != null) {
                ListView list = new ListView(activity);
                list.setAdapter(new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemListener != null) {
                            // position indexes items directly because the adapter was built from
                            // this same array.
                            itemListener.onClick(dialog, position, items[position], null);
                        }
                    }
                });
                root.addView(list);
            }
            // Final so the button listeners can capture it. Null tells them to report the button
            // label instead of typed text.
            final EditText edit;
            if (hasEdit) {
                edit = new EditText(activity);
                edit.setSingleLine(true);
                edit.setHint(editHint);
                edit.setMinEms(editMinLength);
                if (editPwd) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                root.addView(edit);
            } else {
                edit = null;
            }
            LinearLayout buttons = new LinearLayout(activity);
            // Gravity.END pushes the buttons to the end side of the row, the right in
            // left-to-right layouts.
            buttons.setGravity(Gravity.END);
            if (negativeText != null) {
                buttons.addView(button(dialog, edit, negativeText, DialogInterface.BUTTON_NEGATIVE, negativeDismiss, negativeListener));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, edit, positiveText, DialogInterface.BUTTON_POSITIVE, positiveDismiss, positiveListener));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            // Kept so CanDialog.show can animate the root.
            dialog.content = root;
            dialog.reveal = reveal;
            // One flag drives both back-key cancelling and cancelling on a touch outside.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // Runs CanDialog.show, which sizes the window and starts the reveal.
            dialog.show();
            return dialog;
        }

        private TextView button(final CanDialog dialog, final EditText edit, final CharSequence label, final int which,
                                final boolean dismiss, final CanDialogInterface.OnClickListener listener) {
            // A clickable label in the app's main colour rather than a Button widget.
            TextView tv = text(label, 16, ContextCompat.getColor(activity, R.color.colorMain));
            tv.setPadding(dp(16), dp(12), dp(16), dp(12));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs first, but the listener still gets the typed text, because the
                    // text is read from the EditText afterwards.
                    if (dismiss) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        // Passes the typed text whenever there is an input box, even if it is
                        // empty; otherwise the label. Both listener calls in this class pass null
                        // as the last argument.
                        listener.onClick(dialog, which, edit != null ? edit.getText().toString() : label, null);
                    }
                }
            });
            return tv;
        }

        private TextView text(CharSequence text, int sp, int color) {
            TextView tv = new TextView(activity);
            tv.setText(text);
            // Sized in sp, so the text follows the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            return tv;
        }

        private int dp(int dp) {
            // Rounds to the nearest pixel: 16 dp at density 2.75 is 16 * 2.75 + 0.5 = 44.5, which
            // truncates to 44.
            return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
