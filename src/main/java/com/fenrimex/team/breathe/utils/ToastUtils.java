package com.fenrimex.team.breathe.utils;

import android.widget.Toast;

import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;

/**
 * Short toasts for places that are not a BaseActivity (fragments, adapters). They use the
 * application context, so they can be shown from anywhere after the application has started.
 */
public class ToastUtils {

    public static void showFailedToast(String msg) {
        show(msg);
    }

    public static void showWarningToast(String msg) {
        show(msg);
    }

    public static void showSuccessToast(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        Toast.makeText(SampleApplicationContext.context, msg, Toast.LENGTH_SHORT).show();
    }
}
