/*
 * Stand-in for androidx ConstraintLayout (an AAR, not served as a jar); the code only tests views with
 * instanceof. A plain FrameLayout.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }
}
