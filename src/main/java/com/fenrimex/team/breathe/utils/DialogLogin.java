/*
 * Shows a dialog asking the user to log in, revealed from the bottom-left corner. Cancelling does
 * nothing more, while confirming opens LoginActivity with the is_loginout extra set to true.
 */
package com.fenrimex.team.breathe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.activity.LoginActivity;
import com.fenrimex.team.breathe.candialog.CanDialog;
import com.fenrimex.team.breathe.candialog.CanDialogInterface;

public class DialogLogin {
    /**
     * The context must be an Activity because it is cast for the dialog builder; any other context
     * throws ClassCastException.
     */
    public static void loginAction(final Context context) {
        //  提示
        new CanDialog.Builder((Activity) context).setTitle(context.getResources().getString(R.string.login_is)).setNegativeButton(context.getResources().getString(R.string.wanshang_quxiao),true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanDialog dialog, int which, CharSequence res, boolean[] isChecked) {

            }
        }).setPositiveButton(context.getResources().getString(R.string.wanshang_queding), true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanDialog dialog, int which, CharSequence res, boolean[] isChecked) {
                // The intent is started from the context passed in, so no new-task flag is needed
                // when that context is an Activity.
                Intent  intent = new Intent(context,LoginActivity.class);
                intent.putExtra("is_loginout",true);
                context.startActivity(intent);
            }
        }).setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT).setCancelable(true).show();
    }

}
