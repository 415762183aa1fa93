/*
 * Decides whether the screen has a cutout and computes the window area that remains once it is
 * removed. Above API P the platform DisplayCutout from the decor view's root window insets is
 * used. From O through P inclusive, a brand-specific InsetsHelper is chosen from Build.BRAND and
 * consulted. Below O no cutout is reported. getSafeAreaRect starts from the window's visible
 * display frame and shrinks each edge by the inset found.
 */
package app.probe.detect

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout

import androidx.annotation.RequiresApi

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException
import java.util.Locale

object ScreenInsetsUtils {
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotch(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            selectVendorHelper().isAvailable(activity)
        } else {
            false
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaRect(activity: Activity): Rect {
        // This Rect is a fresh instance filled by getVisibleFrame and then adjusted in place.
        val rect = getVisibleFrame(activity)
        val insets = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getCutoutInsets(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getHelperInsets(activity)
        } else {
            Rect()
        }
        // Example: visible frame (0, 0, 1080, 2340) with insets (0, 90, 0, 0) becomes (0, 90,
        // 1080, 2340).
        rect.left += insets.left
        rect.top += insets.top
        rect.right -= insets.right
        rect.bottom -= insets.bottom
        return rect
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun selectVendorHelper(): InsetsHelper {
        // Upper-casing with Locale.ROOT keeps matching independent of the device locale. Any
        // unmatched brand gets the base helper, whose isAvailable is false.
        return when (getBrand().uppercase(Locale.ROOT)) {
            HexDecryptUtils.decrypt(byteArrayOf(), 77) -> VendorInsetsHelper()
            Base64DecryptUtils.decrypt(byteArrayOf(), 200) -> SystemFeatureInsetsHelper()
            HexDecryptUtils.decrypt(byteArrayOf(), 246) -> OemInsetsHelper()
            Base64DecryptUtils.decrypt(byteArrayOf(), 64) -> ReflectiveProbe()
            else -> InsetsHelper()
        }
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        // A null cutout yields an empty Rect, so all four insets are zero.
        return getDisplayCutout(activity)?.let {
            Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
        } ?: Rect()
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        // Fills rect with the visible part of the window in screen coordinates.
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getHelperInsets(activity: Activity): Rect {
        // A new helper is built on each call, and nothing is cached between hasNotch and
        // getSafeAreaRect.
        val insetsHelper = selectVendorHelper()
        // Insets are read only when the helper reports availability, so unknown brands and devices
        // that fail the check get zero insets.
        return if (insetsHelper.isAvailable(activity)) {
            insetsHelper.getSafeInsets(activity)
        } else {
            Rect()
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val window = activity.window
        val decorView = window.decorView
        // rootWindowInsets is null until the decor view is attached to a window, so calling this
        // earlier throws NullPointerException.
        return (decorView.rootWindowInsets
            ?: throw NullPointerException(HexDecryptUtils.decrypt(byteArrayOf(), 17))).displayCutout
    }
}
