package app.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    // takes the view out of its parent, if it has one
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }

    public static void recycleView(View view) {
        removeFromParent(view);
    }
}
