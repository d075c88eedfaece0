// Stand-in for UpdatePlugin's (not served here) apk download worker. The default downloads the url
// into the target file; subclasses override download() and report through sendUpdateProgress().
package org.lzh.framework.updatepluginlib.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadWorker {

    public interface ProgressListener {
        void onProgress(long current, long total);
    }

    private ProgressListener listener;

    /** Called by UpdateBuilder off the main thread; progress goes to the listener on that thread. */
    public final void run(String url, File target, ProgressListener listener) throws Exception {
        this.listener = listener;
        download(url, target);
    }

    protected void download(String url, File target) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    sendUpdateProgress(done, total);
                }
            }
        }
    }

    protected void sendUpdateProgress(long current, long total) {
        listener.onProgress(current, total);
    }
}
