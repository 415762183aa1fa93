/*
 * Runs a configuration sync through the rest of the chain and repeats it while the returned Config
 * asks to shift servers and the request still has another server. A failure of the first proceed
 * is logged and leaves the context's Config as the value to test. Later attempts catch any
 * Exception the same way.
 */
package com.vivo.httpdns.f.configsync;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

//配置同步重试和切换Server处理器
public class ServerShiftRetryHandler extends BaseHandler<Config> {
    private final static String LOG_TAG = null;

    public ServerShiftRetryHandler() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 94));
    }

    @Override
    public Config handle(Interceptor.Chain<Config> chain) {
        Config config = chain.getContext().getConfig();
        // The cast requires getRequest() to return an HttpRequestImpl; any other implementation
        // throws ClassCastException here.
        HttpRequest request = (HttpRequestImpl) chain.getContext().getRequest();
        if (Logger.isLoggable) {
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 31) + request.getServer();
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 144), logInfo);
        }
        try {
            config = chain.proceed();
        } catch (IOException e) {
            if (Logger.isLoggable) {
                String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 170) + request.getFailureReason();
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 56), logInfo, e);
            }
        }
        // The loop exits only once shouldShiftServer() or hasNextServer() is false, so ending the
        // retries depends on proceed or the request moving on to the next server. A failed attempt
        // keeps the previous Config for the next check.
        while (config.shouldShiftServer() && request.hasNextServer()) {
            //走到重试逻辑，则切换到下一个Server进行尝试
            try {
                if (Logger.isLoggable) {
                    String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 221) + request.getServer();
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 32), logInfo);
                }
                config = chain.proceed();
            } catch (Exception e) {
                if (Logger.isLoggable) {
                    String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 41) + request.getFailureReason();
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 54), logInfo, e);
                }
            }
        }
        return config;
    }
}
