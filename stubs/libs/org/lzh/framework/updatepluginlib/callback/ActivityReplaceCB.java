// Stand-in for UpdatePlugin's (not served here) hook that picks the activity a dialog is shown on.
package org.lzh.framework.updatepluginlib.callback;

import android.app.Activity;

public interface ActivityReplaceCB {
    Activity replace(Activity old);
}
