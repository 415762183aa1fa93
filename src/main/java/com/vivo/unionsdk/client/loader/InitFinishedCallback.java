/*
 * Notifies the app's SdkInitCallback, if one is set, when client init finishes, and stores the
 * init duration in the shared stability record.
 */
package com.vivo.unionsdk.client.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

public class InitFinishedCallback implements SdkInitCallback {
  public final ClientLoadCallback parent;
  public final long startMillis;

  public InitFinishedCallback(ClientLoadCallback parent, long startMillis) {
    this.parent = parent;
    this.startMillis = startMillis;
  }

  @Override
  public void onInitFinished() {
    // The manager's callback is null unless setInitCallback was called; a callback set after this
    // runs is never invoked.
    if (SdkClientManager.getInitCallback(parent.manager) != null){
      SdkClientManager.getInitCallback(parent.manager).onInitFinished();
    }
    // Measured from the time ClientLoadCallback captured just before posting to the UI thread.
    parent.record.initMillis = System.currentTimeMillis() - startMillis;
    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 4) + String.valueOf(parent.record);
    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 186),msg);
  }
}
