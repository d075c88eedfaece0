// Stand-in for UpdatePlugin's (org.lzh.framework.updatepluginlib, not served here) global update
// configuration: only what UpdateBuilder needs.
package org.lzh.framework.updatepluginlib;

import android.content.Context;

import org.lzh.framework.updatepluginlib.business.DownloadWorker;
import org.lzh.framework.updatepluginlib.business.UpdateWorker;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

public class UpdateConfig {

    private static final UpdateConfig config = new UpdateConfig();

    String url;
    UpdateParser parser;
    Class<? extends UpdateWorker> checkWorker = UpdateWorker.class;
    Class<? extends DownloadWorker> downloadWorker = DownloadWorker.class;
    Context context;

    public static UpdateConfig getConfig() {
        return config;
    }

    /** The update API; the default UpdateWorker POSTs to it. */
    public UpdateConfig url(String url) {
        this.url = url;
        return this;
    }

    /** Turns the reply text of the update API into an Update. */
    public UpdateConfig jsonParser(UpdateParser parser) {
        this.parser = parser;
        return this;
    }

    /** The application context, known once UpdateBuilder.check(Activity) has run. */
    public Context getContext() {
        return context;
    }
}
