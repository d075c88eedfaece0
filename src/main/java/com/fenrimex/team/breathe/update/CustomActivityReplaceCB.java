/*
 * Tells the update library to use the newest activity in ActivityStack in place of the old one.
 */
package com.fenrimex.team.breathe.update;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.callback.ActivityReplaceCB;

public class CustomActivityReplaceCB implements ActivityReplaceCB {

    @Override
    public Activity replace(Activity old) {
        return ActivityStack.current();
    }
}
