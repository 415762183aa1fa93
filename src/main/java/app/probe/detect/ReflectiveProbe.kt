package app.probe.detect

import android.content.Context
import android.content.res.Resources

/**
 * Probes the cut-out that the platform itself declares: its built-in display cut-out path, an internal
 * resource found by reflection (empty when the screen has none).
 */
class ReflectiveProbe : InsetsHelper() {
    override fun isAvailable(context: Context): Boolean {
        return try {
            val resId = Class.forName("com.android.internal.R\$string")
                .getField("config_mainBuiltInDisplayCutout").getInt(null)
            context.resources.getString(resId).isNotEmpty()
        } catch (e: ReflectiveOperationException) {
            false
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
