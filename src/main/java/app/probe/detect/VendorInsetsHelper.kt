/*
 * Checks availability by reading a string through a reflectively loaded class and comparing it
 * with an expected value, then takes the side inset from its own dimension resource. getSafeInsets
 * falls back to the base class lookup when that resource is missing or zero, and otherwise places
 * the inset by rotation through getRotationInsets. invokeVendorMethod turns every failure into the
 * supplied default string.
 */
package app.probe.detect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

class VendorInsetsHelper : InsetsHelper() {
    /**
     * Class name loaded by invokeVendorMethod, computed once per instance at construction.
     */
    @JvmField
    val className = HexDecryptUtils.decrypt(byteArrayOf(), 192)

    override fun isAvailable(context: Context): Boolean {
        // The second argument is also the fallback, so any reflection failure returns it and this
        // comparison then decides availability.
        return Base64DecryptUtils.decrypt(byteArrayOf(), 41) == invokeVendorMethod(
            Base64DecryptUtils.decrypt(byteArrayOf(), 101),
            HexDecryptUtils.decrypt(byteArrayOf(), 125)
        )
    }

    override fun getSafeInsets(context: Context): Rect {
        val resId = context.resources
            .getIdentifier(
                Base64DecryptUtils.decrypt(byteArrayOf(), 137),
                HexDecryptUtils.decrypt(byteArrayOf(), 86),
                Base64DecryptUtils.decrypt(byteArrayOf(), 157)
            )
        val sideInset = if (resId > 0) {
            // Unlike the base class, getDimensionPixelSize rounds, and it gives at least one pixel
            // for a non-zero dimension.
            context.resources.getDimensionPixelSize(resId)
        } else {
            0
        }
        // Zero covers both a missing resource and a zero-sized one, and either way the base lookup
        // is tried.
        return if (sideInset == 0) {
            super.getSafeInsets(context)
        } else {
            getRotationInsets(context, sideInset)
        }
    }

    @SuppressLint("PrivateApi")
    fun invokeVendorMethod(param: String, default: String): String {
        try {
            val clz = try {
                Class.forName(className)
            } catch (e: Exception) {
                e.printStackTrace()
                return default
            }
            try {
                val method = clz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 206), String::class.java, String::class.java)
                // The method is looked up with two String parameters and called with the Class
                // object as receiver, passing param and default. A null result throws, and the
                // catch below turns that into the default.
                return method.invoke(clz, param, default) as String?
                    ?: throw NullPointerException(HexDecryptUtils.decrypt(byteArrayOf(), 15))
            } catch (e: Exception) {
                e.printStackTrace()
                return default
            }
        } catch (_: Throwable) {
            return default
        }
    }
}
