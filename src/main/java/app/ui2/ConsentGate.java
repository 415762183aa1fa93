/*
 * Gates work on a stored consent flag. requestConsent runs the callback at once when
 * isConsentGiven is true; otherwise it keeps the callback and starts ProtocolDialogActivity with
 * the permission code as an extra. The other methods write or read boolean SharedPreferences
 * entries whose file and key names come from the decrypt utilities, and each first checks that the
 * weakly held application context is still reachable.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.renvatec.dialog.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

public class ConsentGate {

    /**
     * Set by the first getInstance call; later calls return it and ignore their context argument.
     */
    public static ConsentGate INSTANCE;
    /**
     * Stored only when consent is not yet given, and overwritten by each later such request.
     */
    public PermissionCallback pendingCallback;

    public WeakReference<Context> contextRef;

    public ConsentGate(Context context) {
        // The application context is kept rather than the caller's, so the singleton never refers
        // to an activity.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static ConsentGate getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ConsentGate(context);
        }
        return INSTANCE;
    }

    public static void requestConsent(@NonNull Activity context, int permissionCode, @NonNull PermissionCallback pendingCallback) {
          if (!getInstance(context).isConsentGiven()) {
              getInstance(context).pendingCallback = pendingCallback;
              Intent intent = new Intent(context, ProtocolDialogActivity.class);
              intent.putExtra(HexDecryptUtils.decrypt(new byte[0], 77), permissionCode);
              context.startActivity(intent);
          } else {
              // With consent already given, the callback runs synchronously before requestConsent
              // returns.
              pendingCallback.onAccept();
          }
    }

    /**
     * Same rounding as DensityUtils: 4 dp at density 2.75 gives 11.0 + 0.5, cast to 11.
     */
    public static int dpToPx(Context context, float value) {
        float density = context.getResources().getDisplayMetrics().density;

        return (int) (value * density + 0.5f);
    }

    public void clearConsent() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[0], 171), android.content.Context.MODE_PRIVATE).edit();
            editor.putBoolean(HexDecryptUtils.decrypt(new byte[0], 9), false);
            // commit writes synchronously and returns once the change is stored, unlike apply.
            editor.commit();
        }
    }

    public void markConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[0], 74), android.content.Context.MODE_PRIVATE).edit();
            editor.putBoolean(HexDecryptUtils.decrypt(new byte[0], 89), true);
            editor.commit();
        }
    }

    public boolean isConsentGiven() {
        if (contextRef.get() != null) {
            SharedPreferences preferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[0], 229), android.content.Context.MODE_PRIVATE);
            return preferences.getBoolean(Base64DecryptUtils.decrypt(new byte[0], 74), false);

        }

        // Without a context the gate reports no consent, so requestConsent takes the dialog path.
        return false;
    }
}
