// Stand-in for UpdatePlugin's (not served here) update request worker. The default POSTs to the
// entity's url and answers the reply body; subclasses override check().
package org.lzh.framework.updatepluginlib.business;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.lzh.framework.updatepluginlib.model.CheckEntity;

public class UpdateWorker {

    /** Called by UpdateBuilder off the main thread. */
    public final String request(CheckEntity entity) throws Exception {
        return check(entity);
    }

    protected String check(CheckEntity entity) throws Exception {
        Request request = new Request.Builder().url(entity.getUrl())
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
