/*
 * Reports availability by asking a class, loaded by name through reflection, whether either of the
 * integer flags 32 or 8 is set, using a method that takes one int. A missing class or method makes
 * hasFlag return false, while a null result from invoke becomes a NullPointerException.
 * getSafeInsets is inherited unchanged from InsetsHelper.
 */
package app.probe.detect

import android.annotation.SuppressLint
import android.content.Context

import com.android.lib.string.decrypt.Base64DecryptUtils
import com.android.lib.string.decrypt.HexDecryptUtils

import java.lang.reflect.InvocationTargetException

class OemInsetsHelper : InsetsHelper() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isAvailable(context: Context): Boolean {
        // `or` does not short-circuit, so both flags are queried, but an exception from
        // hasFlag(32) escapes before hasFlag(8) runs.
        return hasFlag(32) or hasFlag(8)
    }

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasFlag(flag: Int): Boolean {
        val clz = try {
            Class.forName(Base64DecryptUtils.decrypt(byteArrayOf(), 0))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            // A name or int signature that does not match throws NoSuchMethodException, which is
            // handled below. IllegalAccessException and InvocationTargetException from invoke
            // reach the caller, as @Throws declares.
            val method = clz.getMethod(HexDecryptUtils.decrypt(byteArrayOf(), 255), Int::class.javaPrimitiveType)
            return method.invoke(clz, flag) as Boolean?
                ?: throw NullPointerException(Base64DecryptUtils.decrypt(byteArrayOf(), 44))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
    }
}
