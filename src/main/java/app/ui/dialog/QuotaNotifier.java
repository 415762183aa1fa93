/*
 * Keeps a running count in SharedPreferences and memory, clears it when the calendar month
 * changes, and before a new count is added decides from a stored level whether it would pass a
 * limit, showing a centered warning dialog if it would. initPreferences must run first, because
 * every other method except showDialog reads or writes prefs. recordUsage adds successful counts,
 * and when ServiceRegistry.jsonRegistry is set both it and checkLimit take total from that
 * registry. level is read from MmkvStore once and then kept for later calls.
 */
package app.ui.dialog;

import app.core.device.AdConfigManager;
import app.dispatch.registry.ServiceRegistry;
import app.lifecycle.bootstrap.SdkManager;
import app.util.AppLogger;
import app.util.MainThreadRunner;
import app.util.MmkvStore;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.environment.Environment2;
import com.sztz.agh.xxy.wqe.DeviceUtil;
import com.yysg.bbgjj.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class QuotaNotifier {
  public SharedPreferences prefs = null;

  /**
   * Dialogs and views must be built on the Android main thread, so all the work is posted through
   * MainThreadRunner with content captured by the runnable.
   */
  public final void showDialog(String content) {
    MainThreadRunner.runOnMainThread(
            new Runnable() {
              @Override
              public void run() {
                Dialog dialog =
                        new Dialog(SdkManager.getSharedInstance().getContext(), R.style.e4u);
                dialog.setCancelable(true);
                // The back key can still close the dialog, but a touch outside it cannot, so it
                // stays until the user acts.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                  window.setBackgroundDrawable(null);
                  WindowManager.LayoutParams lp = window.getAttributes();
                  if (null != lp) {
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                  }
                  // The changed attributes only take effect once they are written back to the
                  // window.
                  window.setAttributes(lp);
                }
                LinearLayout dialogRoot =
                        (LinearLayout)
                                LayoutInflater.from(SdkManager.getSharedInstance().getContext())
                                        .inflate(R.layout.f3v, null);
                TextView tvContent = dialogRoot.findViewById(R.id.tv_content);
                TextView tvdismiss = dialogRoot.findViewById(R.id.tv_OK);
                int width = DeviceUtil.getInstance(SdkManager.getSharedInstance().getContext()).getScreenWidth();
                // The content is four fifths of the screen width, for example 1080 px gives 1080 *
                // 4 / 5 = 864 px.
                dialog.setContentView(
                        dialogRoot,
                        new LinearLayout.LayoutParams(width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvdismiss.setOnClickListener(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            dialog.cancel();
                          }
                        });
                tvContent.setText(content);
                dialog.show();
              }
            });
  }

  /**
   * Running count used by checkLimit; the registry count can overwrite it in memory.
   */
  public int total = 0;
  /**
   * -1 means not yet loaded, so checkLimit reads MmkvStore on its first call.
   */
  public int level = -1;

  /**
   * Returns true and shows a dialog only when the check applies and adding count would pass the
   * level's limit; otherwise it returns false.
   */
  public boolean checkLimit(int count) {
    String value = Environment2.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 136));
    // The || binds loosest, so an enabled AdConfigManager turns the check on whatever the
    // environment value is.
    if (value != null && !value.equalsIgnoreCase(
            Base64DecryptUtils.decrypt(new byte[]{}, 211))||AdConfigManager.getInstance().isEnabled()) {
      try {
        // Any failure from the registry is ignored and the previous total is kept.
        if (ServiceRegistry.jsonRegistry != null) {
          total = ServiceRegistry.jsonRegistry.getAdCount();
        }
      } catch (Throwable t) {
      }
      // A stored value that is not a number makes parseInt throw, and the exception reaches the
      // caller.
      if (level == -1) {
        if (TextUtils.isEmpty(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 122), ""))){
          level =
                  Integer.parseInt(
                          MmkvStore.getString(
                                  Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 7)));
        }else{
          level =
                  Integer.parseInt(
                          MmkvStore.getString(
                                  HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 28)));
        }
      }
      AppLogger.logInfo(
              Base64DecryptUtils.decrypt(new byte[]{}, 242),
              Base64DecryptUtils.decrypt(new byte[]{}, 88)
                      + total
                      + Base64DecryptUtils.decrypt(new byte[]{}, 6)
                      + level
                      + HexDecryptUtils.decrypt(new byte[]{}, 198)
                      + (total + count));
      String warningContent;
      // Below 8, including negative levels, no count is allowed: the dialog is always shown and
      // true returned.
      if (level < 0) {
        warningContent = Base64DecryptUtils.decrypt(new byte[]{}, 208);
      } else if (level < 8) {
        warningContent = Base64DecryptUtils.decrypt(new byte[]{}, 43);
      } else if (level < 16) {
        // With total 18000 and count 3000 the sum 21000 passes 20000, so the warning shows with
        // overCount 2000, formatted from 2000 / 100f = 20.0.
        if (count <= 5000 && (total + count) <= 20000) {
          return false;
        }
        int overCount = 20000 - total;
        // Once total is already past the limit, the shown remainder is zero rather than negative.
        if (overCount < 0) {
          overCount = 0;
        }
        String overMoney = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 191)).format(overCount / 100f);
        warningContent = Base64DecryptUtils.decrypt(new byte[]{}, 89) + overMoney + HexDecryptUtils.decrypt(new byte[]{}, 237);
      } else {
        // Levels 16 and 17 use the higher limit; 18 and above are not limited.
        if (level >= 18 || count <= 10000 && (total + count) <= 40000) {
          return false;
        }
        // Same remainder as the lower band against 40000, for example total 45000 gives -5000,
        // clamped to 0.
        int overCount = 40000 - total;
        if (overCount < 0) {
          overCount = 0;
        }
        String overMoney = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 195)).format(overCount / 100f);
        warningContent = HexDecryptUtils.decrypt(new byte[]{}, 213) + overMoney + HexDecryptUtils.decrypt(new byte[]{}, 234);
      }
      showDialog(warningContent);
      return true;
    }
    return false;
  }

  /**
   * Opens the private preferences file named by path, loads the stored total, then clears it if
   * the month has changed.
   */
  public void initPreferences(String path) {
    prefs = PaymentManager.getInstance4().getApplication().getApplicationContext().getSharedPreferences(path,
        Context.MODE_PRIVATE);
    total = prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 9), 0);
    resetIfNewMonth();
  }

  /**
   * Each of the two writes is applied on its own; the second adds count to the value read by
   * getSavedTotal.
   */
  public void addTotal(int count) {
    total += count;
    prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 11), getTotal()).apply();
    prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 123), getSavedTotal() + count).apply();
  }

  public int getTotal() {
    return total;
  }

  public int getSavedTotal() {
    return prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 166), 0);
  }

  public void recordUsage(ChannelConfig response) {
    // Resetting first keeps a count made in a new month from being added to the previous month's
    // total.
    resetIfNewMonth();
    // Only responses with error code 0 are counted; any other code leaves the totals and timestamp
    // untouched.
    if (response.getErrorCode() == 0) {
      addTotal(response.getCount());
      prefs
          .edit()
          .putLong(HexDecryptUtils.decrypt(new byte[]{}, 101), System.currentTimeMillis())
          .apply();
      try {
        if (ServiceRegistry.jsonRegistry != null) {
          ServiceRegistry.jsonRegistry.setTimeout(response.getCount());
          total = ServiceRegistry.jsonRegistry.getAdCount();
        }
      } catch (Throwable t) {
      }
    }
  }

  /**
   * Compares only the Calendar.MONTH field of now and of the stored time; a missing time defaults
   * to now, so the first run never resets.
   */
  public void resetIfNewMonth() {
    Calendar calendar = Calendar.getInstance();
    long now = System.currentTimeMillis();
    calendar.setTimeInMillis(now);
    int nowM = calendar.get(Calendar.MONTH);
    calendar.setTimeInMillis(
        prefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 77), now));
    int savedM = calendar.get(Calendar.MONTH);
    if (nowM != savedM) {
      // The stored value and the in-memory total are both set to zero.
      prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 221), 0).apply();
      total = 0;
    }
  }
}
