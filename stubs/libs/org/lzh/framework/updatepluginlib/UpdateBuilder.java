// Stand-in for UpdatePlugin's (org.lzh.framework.updatepluginlib, not served here) UpdateBuilder:
// asks UpdateConfig's url through the UpdateWorker off the main thread, parses the reply with the
// UpdateParser, asks the UpdateChecker, then offers the update on the main thread as the strategy says.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import org.lzh.framework.updatepluginlib.business.DownloadWorker;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

public class UpdateBuilder {

    private static final String TAG = "UpdatePlugin";
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateChecker checker;
    private UpdateStrategy strategy;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder updateChecker(UpdateChecker checker) {
        this.checker = checker;
        return this;
    }

    public UpdateBuilder strategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Throws IllegalStateException when UpdateConfig has no url or parser. */
    public void check(final Activity activity) {
        final UpdateConfig config = UpdateConfig.getConfig();
        if (config.url == null || config.parser == null) {
            throw new IllegalStateException("UpdateConfig 未设置 url 或 jsonParser");
        }
        config.context = activity.getApplicationContext();
        new Thread(() -> {
            try {
                String reply = config.checkWorker.getDeclaredConstructor().newInstance()
                        .request(new CheckEntity().setUrl(config.url));
                Update update = config.parser.parse(reply);
                // Only the checker set on this builder is asked: unset, the call throws inside
                // this try and the check ends in a log line, where the library falls back to its
                // default version-code checker.
                if (update != null && checker.check(update)) {
                    main.post(() -> offer(activity, update));
                }
            } catch (Exception e) {
                Log.e(TAG, "检查更新失败", e);
            }
        }).start();
    }

    private void offer(final Activity activity, final Update update) {
        if (activity.isFinishing()) {
            return;
        }
        if (!strategy.isShowUpdateDialog(update)) {
            download(activity, update);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本：" + update.getVersionName())
                .setMessage(update.getUpdateContent())
                .setPositiveButton("立即更新", (d, which) -> download(activity, update))
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download(final Activity activity, final Update update) {
        final Context context = activity.getApplicationContext();
        final File apk = new File(context.getExternalCacheDir(), "update_" + update.getVersionCode() + ".apk");
        final ProgressDialog dialog = strategy.isShowDownloadDialog() ? new ProgressDialog(activity) : null;
        if (dialog != null) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("正在下载新版本");
            dialog.setMax(100);
            dialog.show();
        }
        new Thread(() -> {
            try {
                DownloadWorker worker = UpdateConfig.getConfig().downloadWorker.getDeclaredConstructor().newInstance();
                worker.run(update.getUpdateUrl(), apk, (current, total) -> main.post(() -> {
                    if (dialog != null && total > 0) {
                        dialog.setProgress((int) (current * 100 / total));
                    }
                }));
                main.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (strategy.isAutoInstall()) {
                        install(context, apk);
                    } else if (!activity.isFinishing()) {
                        new AlertDialog.Builder(activity)
                                .setTitle("下载完成")
                                .setMessage("新版本已下载，是否立即安装？")
                                .setPositiveButton("安装", (d, which) -> install(context, apk))
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "下载失败", e);
                main.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer answers, or a file:// Uri is refused (Android 7+ without a FileProvider).
            Toast.makeText(context, "无法安装新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
