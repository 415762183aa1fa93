/*
 * Turns a single side inset, in pixels, into a Rect placed on the screen edge that matches the
 * display's current rotation. Here isAvailable always returns false, so subclasses override it,
 * and VendorInsetsHelper overrides getSafeInsets too. getSafeInsets looks up a dimension resource
 * by name, uses 0 when it is absent, and passes the value to getRotationInsets, which reads the
 * default display's rotation from the WindowManager system service.
 */
package app.probe.detect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

open class InsetsHelper {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isAvailable(context: Context): Boolean {
        return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getSafeInsets(context: Context): Rect {
        // getIdentifier returns 0 when no resource matches, so any non-positive id is treated as
        // absent below.
        val resId = context.resources
            .getIdentifier(
                Base64DecryptUtils.decrypt(byteArrayOf(), 145),
                HexDecryptUtils.decrypt(byteArrayOf(), 116),
                HexDecryptUtils.decrypt(byteArrayOf(), 44)
            )
        return getRotationInsets(
            context,
            if (resId > 0) {
                // getDimensionPixelOffset truncates the dimension to whole pixels.
                context.resources.getDimensionPixelOffset(resId)
            } else {
                0
            }
        )
    }

    fun getRotationInsets(context: Context, sideInset: Int): Rect {
        // A null system service becomes a NullPointerException rather than an empty Rect.
        val windowManager = context.getSystemService(HexDecryptUtils.decrypt(byteArrayOf(), 158))
            ?: throw NullPointerException(Base64DecryptUtils.decrypt(byteArrayOf(), 234))
        val rotation = (windowManager as WindowManager).defaultDisplay.rotation
        // Example: sideInset 80 at ROTATION_90 gives Rect(80, 0, 0, 0), a left inset, while
        // ROTATION_180 and unknown values give no inset.
        return when (rotation) {
            Surface.ROTATION_0 -> Rect(0, sideInset, 0, 0)
            Surface.ROTATION_90 -> Rect(sideInset, 0, 0, 0)
            Surface.ROTATION_180 -> Rect(0, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, sideInset, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
