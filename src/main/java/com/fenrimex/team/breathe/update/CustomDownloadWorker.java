/*
 * Simulates a download without fetching the URL or writing the file, reporting progress as it
 * goes.
 */
package com.fenrimex.team.breathe.update;

import java.io.File;

import org.lzh.framework.updatepluginlib.business.DownloadWorker;

public class CustomDownloadWorker extends DownloadWorker {

    @Override
    protected void download(String url, File target) throws Exception {
        // Reports steps 0 to 99 out of 100, one every half second, so about fifty seconds pass and
        // the last value sent is 99.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(500);
            sendUpdateProgress(i, 100);
        }
    }

}
