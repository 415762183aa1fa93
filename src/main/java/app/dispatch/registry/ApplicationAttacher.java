/*
 * Stores the Application and fills ServiceRegistry's static service fields from six module
 * instance tables when attach is called. Nothing is loaded until attach runs, so the registry
 * fields stay null before that.
 */
package app.dispatch.registry;

import android.app.Application;

import com.module.ModuleRegistry;
import com.plugin.registry.ServiceRegistry;
import com.quarafen.SecondServiceRegistry;
import com.quavavex.ServiceMapHolder;
import com.welnofen.FirstServiceRegistry;

/**
 * Application attach 时装载各模块的实例表
 */
public final class ApplicationAttacher {
    public static final ApplicationAttacher instance = new ApplicationAttacher();

    public Application application;

    public void attach(Application application) {
        this.application = application;
        // Tables are merged in argument order, so if two tables map the same interface, the later
        // table's entry wins.
        app.dispatch.registry.ServiceRegistry.load(new ModuleRegistry(), new com.obvara.ModuleRegistry(),
                new ServiceRegistry(), new SecondServiceRegistry(), new FirstServiceRegistry(), new ServiceMapHolder());
    }
}
