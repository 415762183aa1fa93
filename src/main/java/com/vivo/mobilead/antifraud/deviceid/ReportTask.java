package com.vivo.mobilead.antifraud.deviceid;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager.Request2;
import com.vivo.mobilead.antifraud.http.HttpRequest;
import com.vivo.mobilead.antifraud.http.RequestFactory;
import com.vivo.mobilead.antifraud.threads.ScheduledTask;

public final class ReportTask extends ScheduledTask {
    private Request2 request2;

    public ReportTask(
            Request2 request, boolean flag, int initDelay, boolean runNow, long delay, boolean repeat) {
        super(flag, initDelay, false, 0L, false);
        request2 = request;
    }

    @Override
    public final void run() {
        try {
            if (Request2.getSourceProvider(request2) != null) {
                Request2.setDeviceId(request2, Request2.getSourceProvider(request2).getDeviceInfo());
            }
            if (Request2.getIdProvider(request2) != null) {
                Request2.setServerIdValue(request2, Request2.getIdProvider(request2).getAppId());
            }
            RequestFactory req =
                    RequestFactory.create(
                            Request2.getServerIdValue(request2),
                            VivoAntiFraud.option.getServerUrl(),
                            VivoAntiFraud.option.getClientKey());
            boolean state = Request2.getDeviceId(request2)
                    .contains(Base64DecryptUtils.decrypt(new byte[]{}, 0));
            new HttpRequest()
                    .setRequestFactory(req)
                    .send(
                            Request2.getDeviceId(request2).getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 155)),
                            state,
                            null,
                            request2.callback);
        } catch (Exception e) {

        }
    }
}
