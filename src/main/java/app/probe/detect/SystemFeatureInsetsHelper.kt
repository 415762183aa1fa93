/*
 * Reports availability only when the package manager declares one particular system feature;
 * insets are inherited.
 */
package app.probe.detect

import android.content.Context

import com.android.lib.string.decrypt.HexDecryptUtils

class SystemFeatureInsetsHelper : InsetsHelper() {
    override fun isAvailable(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(HexDecryptUtils.decrypt(byteArrayOf(), 237))
    }
}
