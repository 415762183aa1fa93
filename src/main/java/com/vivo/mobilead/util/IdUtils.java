package com.vivo.mobilead.util;

import android.view.View;

/**
 * Ids for views built in code.
 */
public class IdUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The view's left, top, right and bottom on the screen. */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
