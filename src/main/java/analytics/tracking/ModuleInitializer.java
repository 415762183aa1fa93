/*
 * Abstract base for components that initialize with the Application and return a boolean result.
 */
package analytics.tracking;

import android.app.Application;

public abstract class ModuleInitializer {

    public abstract boolean init(Application application);

}
