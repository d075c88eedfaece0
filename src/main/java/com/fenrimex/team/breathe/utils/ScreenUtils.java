package com.fenrimex.team.breathe.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen width and dp conversion for popups. initScreen must run before the other two.
 */
public class ScreenUtils {
    private static int screenW;
    private static float density = 1f;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenW = metrics.widthPixels;
        density = metrics.density;
    }

    public static int getScreenW() {
        return screenW;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
