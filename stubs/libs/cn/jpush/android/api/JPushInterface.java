// Stand-in for JPush (cn.jpush.android.api, not served here): the push service is not rebuilt, so the
// device is never registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Answers "" as JPush does for a device not yet registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
