/*
 * Reads screen measures: the heights of the system bars, taken from the platform's own dimension
 * resources, whether a navigation bar uses part of the display, and the display size in pixels.
 */
package com.easefun.polyv.foundationsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class PolyvControlUtils {
    public static int getStatusBarHeight(Context context) {
        return getPlatformDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getPlatformDimension(context, "navigation_bar_height");
    }

    private static int getPlatformDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the resource doesn't exist, so a missing bar or resource
        // gives a height of 0 rather than an exception.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** True when the navigation bar takes part of the display's real size. */
    public static boolean hasVirtualNavigationBar(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // getSize leaves out the navigation bar while getRealSize keeps it; for example, a real
        // height of 2340 against a usable 2214 means a 126 px bar, and comparing x too catches a
        // bar at the side.
        return real.x > usable.x || real.y > usable.y;
    }

    public static int[] getDisplayWH(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width first, then height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
