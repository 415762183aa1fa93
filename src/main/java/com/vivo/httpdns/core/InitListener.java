/*
 * On each network change, refreshes the network detail and starts a background config sync once
 * the stored config has passed its expire time.
 */
package com.vivo.httpdns.core;

import com.vivo.httpdns.device.NetworkStateUtils;
import com.vivo.httpdns.network.NetworkChangeListener;

/**
 * 网络变化时刷新网络明细，需要时更新配置
 */
public class InitListener implements NetworkChangeListener {

    private final InitTask task;

    public InitListener(InitTask task) {
        this.task = task;
    }

    @Override
    public void onChanged() {
        DnsManager manager = task.manager;
        // The withNetworkDetail option from init is passed on to refreshNetworkDetail with the
        // init context.
        NetworkStateUtils.refreshNetworkDetail(task.context, DnsManager.getOptions(manager).withNetworkDetail());
        if (DnsManager.configManagerOf(manager).needsUpdate()) {
            // update() ignores the call while a sync is already pending, so bursts of network
            // changes do not stack syncs.
            DnsManager.configManagerOf(manager).update();
        }
    }
}
