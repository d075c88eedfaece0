/*
 * Sets up the process once at startup. It stores the application context in a static field and in
 * SampleApplicationContext, reads the installed versionCode, and configures the update library's
 * global UpdateConfig. That configuration supplies a check URL and a parser that turns the
 * server's UpdateDao reply into an Update.
 */
package com.fenrimex.team.breathe.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.bean.UpdateDao;
import com.google.gson.Gson;

import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

public class MyApplication extends Application {

    /**
     * Set in onCreate; as a static field it is null until the Application starts.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SampleApplicationContext.application = this;
        SampleApplicationContext.context = context;
        int vid = 0;
        try {
            vid = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps 0: any published version is newer
        }
        // The update check asks the app's own api/version for the newest release.
        UpdateConfig.getConfig()
                .url(System.getProperty("breathe.api.url", ApiServiceSupport.API_URL) + "api/version?vid=" + vid)
                .jsonParser(new UpdateParser() {
                    @Override
                    public Update parse(String response) throws Exception {
                        UpdateDao dao = new Gson().fromJson(response, UpdateDao.class);
                        // A reply whose code is not 1, or which has no entity, yields null instead
                        // of an Update.
                        if (dao.code != 1 || dao.getEntity() == null) {
                            return null;
                        }
                        Update update = new Update();
                        update.setVersionCode(dao.getEntity().version_code);
                        update.setVersionName(dao.getEntity().version_name);
                        update.setUpdateContent(dao.getEntity().content);
                        update.setUpdateUrl(dao.getEntity().download_url);
                        return update;
                    }
                });
    }
}
