// Stand-in for androidx.multidex (an AAR, not served as a jar). From API 21 (this app's minSdk) the runtime
// loads every dex file itself and the library's install does nothing; so does this one.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
