/*
 * Performs one send of a ReportRequest. It refreshes the request's device data and app id from the
 * request's providers. It then builds a request factory from the app id, the configured server URL
 * and the client key, and sends the device data bytes through HttpRequest using the request's
 * shared callback.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager.ReportRequest;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.http.RequestFactory;
import com.vivo.mobilead.antifraud.threads.ScheduledTask;

public final class ReportTask extends ScheduledTask {
    private ReportRequest request2;

    public ReportTask(
            ReportRequest request, boolean flag, int initDelay, boolean runNow, long delay, boolean repeat) {
        // Only flag and initDelay reach the superclass, and runNow, delay and repeat are ignored.
        super(flag, initDelay, false, 0L, false);
        request2 = request;
    }

    @Override
    public final void run() {
        try {
            if (ReportRequest.getSourceProvider(request2) != null) {
                ReportRequest.setDeviceId(request2, ReportRequest.getSourceProvider(request2).getDeviceInfo());
            }
            if (ReportRequest.getIdProvider(request2) != null) {
                ReportRequest.setServerIdValue(request2, ReportRequest.getIdProvider(request2).getAppId());
            }
            RequestFactory req =
                    RequestFactory.create(
                            ReportRequest.getServerIdValue(request2),
                            VivoAntiFraud.option.getServerUrl(),
                            VivoAntiFraud.option.getClientKey());
            // If deviceId was never set, contains throws, and the catch below ends the run without
            // sending.
            boolean state = ReportRequest.getDeviceId(request2)
                    .contains(Base64DecryptUtils.decrypt(new byte[]{}, 0));
            new HttpRequest()
                    .setRequestFactory(req)
                    .send(
                            ReportRequest.getDeviceId(request2).getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 155)),
                            state,
                            null,
                            request2.callback);
        } catch (Exception e) {

        }
    }
}
