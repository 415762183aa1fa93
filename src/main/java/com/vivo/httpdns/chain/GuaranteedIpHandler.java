/*
 * Supplies fallback DNS answers from configuration as one handler in an interceptor chain. handle
 * reads the shared Config and the requested domain from the chain context, then takes one of three
 * exits. It returns a refusal result when resolution is forbidden or the fallback switch is off.
 * Otherwise it returns a cache-style result built from the configured IPs that pass the error
 * filter. When no such IP exists, it returns the next handler's result if the chain has one.
 */
package com.vivo.httpdns.chain;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.handler.BaseHandler;
import com.vivo.httpdns.core.Interceptor;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.response.DnsResponse.DnsResultBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//保底IP处理器
public class GuaranteedIpHandler extends BaseHandler<DnsResponse> {
    private final static String LOG_TAG = null;

    public GuaranteedIpHandler() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 133));
    }

    @Override
    public DnsResponse handle(Interceptor.Chain<DnsResponse> chain) throws IOException {
        Config config = chain.getContext().getConfig();
        String host = chain.getContext().getRequest().getDomain();
        // Forbidden is checked before the enable switch, so a forbidden config yields code -2 even
        // when fallback IPs are configured. Neither of the first two branches calls the next
        // handler.
        boolean isForbidden = config.isForbidden();
        DnsResponse result;
        //第一层保障是保底IP配置ipGuranteedEnalbe开关，所有保底IP功能受此配置开关控制
        //第二层保障是保底IP配置本身，是否配置了对应域名以及映射的IP是否符合配置要求
        if (isForbidden) {
            result = new DnsResultBuilder(chain, this).setCode(-2).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 41)).build();
        } else if (!config.isIpGuaranteedEnable()) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 89);
            if (Logger.isLoggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 159), msg);
            }
            //如果ipGuranteedEnalbe没有开启，不使用保底IP
            result = new DnsResultBuilder(chain, this).setCode(-33).setMessage(msg).build();
        } else {
            String guranteedString = config.getGuaranteedIps(host);
            String msg;
            if (!TextUtils.isEmpty(guranteedString)) {
                //拆分配置中的保底IP
                String[] guranteedIps = guranteedString.split(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                if (guranteedIps.length > 0) {
                    List<String> conformed = new ArrayList<String>();
                    // Each entry is kept only if NetUtils.isAllowedHost accepts it against the
                    // configured error IPs or patterns. For example, a three-entry string where
                    // isAllowedHost rejects one entry leaves two IPs, kept in their original
                    // order.
                    for (String ip : guranteedIps) {
                        //过滤一下不符合配置的IP
                        boolean isAllowed = NetUtils.isAllowedHost(ip, config.getErrorIpsOrRegexs());
                        if (isAllowed) {
                            conformed.add(ip);
                        }
                    }
                    if (conformed.size() > 0) {
                        //符合条件的保底IP直接作为解析结果返回
                        DnsCacheEntry entry = DnsCacheEntry.create(host, conformed.toArray(new String[conformed.size()]));
                        String fetchedMsg = HexDecryptUtils.decrypt(new byte[]{}, 53) + host + HexDecryptUtils.decrypt(new byte[]{}, 201) + conformed;
                        if (Logger.isLoggable) {
                            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 192), fetchedMsg);
                        }
                        return new DnsResultBuilder(chain, this).setFromCache(true).setCode(30).setEntry(entry).setFlags(8).setMessage(fetchedMsg).build();
                    }
                }
                //没有可用的保底IP
                msg = HexDecryptUtils.decrypt(new byte[]{}, 215);
                // Code -31 means a non-empty config left no allowed IP, while -32 below means
                // nothing was configured for the host. Both fall through to the fallback step.
                result = new DnsResultBuilder(chain, this).setCode(-31).setMessage(msg).build();
            } else {
                //配置为空
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                result = new DnsResultBuilder(chain, this).setCode(-32).setMessage(msg).build();
            }
            //保底IP不可用时，只要有备用的server就继续进行尝试
            boolean loggable = Logger.isLoggable;
            if (loggable) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 33), msg);
            }
            if (chain.getNextHandler() != null) {
                if (loggable) {
                    String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 91) + chain.getNextHandler().getName() + HexDecryptUtils.decrypt(new byte[]{}, 244);
                    Logger.warn(HexDecryptUtils.decrypt(new byte[]{}, 105), logInfo);
                }
                // When a next handler exists, its response replaces the -31 or -32 result
                // entirely. Without one, that local failure result is returned.
                result = chain.proceed();
            }
        }
        return result;
    }
}
