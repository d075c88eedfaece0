// Stand-in for UpdatePlugin's (not served here) strategy: which dialogs show, and whether the
// downloaded apk is installed without asking.
package org.lzh.framework.updatepluginlib.strategy;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {

    boolean isShowUpdateDialog(Update update);

    boolean isAutoInstall();

    boolean isShowDownloadDialog();
}
