// Stand-in for UpdatePlugin's (not served here) default rule: an Update applies when its version code
// is newer than the installed app's.
package org.lzh.framework.updatepluginlib.model;

import android.content.Context;
import android.content.pm.PackageManager;

import org.lzh.framework.updatepluginlib.UpdateConfig;

public class DefaultChecker implements UpdateChecker {

    @Override
    public boolean check(Update update) {
        Context context = UpdateConfig.getConfig().getContext();
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return update.getVersionCode() > installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
