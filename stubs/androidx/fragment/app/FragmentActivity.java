/*
 * Stand-in for androidx.fragment's FragmentActivity (an AAR, not served as a jar). The project's screens use no
 * fragments, so it is the platform Activity.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
