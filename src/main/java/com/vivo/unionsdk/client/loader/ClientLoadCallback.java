/*
 * Receives the SDK client once SdkClientLoader has loaded it and wires it into SdkClientManager.
 * It stores the client and the loader's degrade client in the manager, then records how long
 * loading took. It then sends that timing to StabilityReporter. Finally it posts a
 * ClientReadyRunnable to the UI thread, carrying this callback and an InitFinishedCallback whose
 * start time is taken here, so init time is measured from this point rather than from
 * SdkClientManager.init.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * SDK Client加载完成后的回调
 */
public class ClientLoadCallback implements SdkClientLoader.ClientCallback {
  public final SdkClientManager manager;
  /**
   * Time taken in SdkClientManager.init before loading began; onClientReady subtracts it to get
   * the load duration.
   */
  public final long startMillis;
  public final Context context;
  public final String appId;
  public final VivoConfigInfo configInfo;
  public final SdkClientLoader clientLoader;
  public final StabilityReporter.StabilityRecord record;

  public ClientLoadCallback(SdkClientManager clientManager, SdkClientLoader clientLoader, StabilityReporter.StabilityRecord record, long startMillis, Context context, String appId, VivoConfigInfo configInfo) {
    this.manager = clientManager;
    this.clientLoader = clientLoader;
    this.record = record;
    this.startMillis = startMillis;
    this.context = context;
    this.appId = appId;
    this.configInfo = configInfo;
  }

  @Override
  public void onClientReady(ISdkClient client, int loaderType) {
    String msg = HexDecryptUtils.decrypt(new byte[]{}, 133) + client.getClass().getClassLoader();
    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 64),msg);
    // From here on, SdkClientManager.getClientClassLoader returns the loaded client's class loader
    // instead of the manager's own.
    SdkClientManager.setSdkClient(manager, client);
    ISdkClient pendingClient = clientLoader.getDegradeClient();
    // The degrade client becomes the pendingClient that SdkClientManager.initSdkClient later hands
    // to the call queue.
    SdkClientManager.setPendingClient(manager, pendingClient);
    record.clientLoadMillis = System.currentTimeMillis() - startMillis;
    // Taken before the stability report, so the report's own time counts toward the later
    // initMillis.
    final long initStartTime = System.currentTimeMillis();
    StabilityReporter.report(context, loaderType, record);
    InitFinishedCallback initCallback = new InitFinishedCallback(this, initStartTime);
    ThreadUtils.runOnUiThread(new ClientReadyRunnable(this, initCallback));
  }

}
