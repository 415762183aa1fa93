package adsdk.core.base.common.config;

import adsdk.core.base.common.config.module.InAppUpdateManager;
import adsdk.core.base.common.config.module.LocationRegistry;
import adsdk.core.base.common.config.module.ReportLogger;

// Optional modules of the ad dispatcher; null when the app ships none.
public class ModuleRegistry {
    public static LocationRegistry locationRegistry;
    public static ReportLogger reportLogger;
    public static InAppUpdateManager updateManager;
}
