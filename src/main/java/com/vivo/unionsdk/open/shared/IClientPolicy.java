package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the clients: the one that serves calls, and the degrade client used when the service app is gone. */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int triggerType);
}
