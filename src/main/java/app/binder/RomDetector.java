/*
 * Works out which system build flavor the device runs, and its version, then caches the result for
 * later calls. detect() lowercases Build.BRAND and Build.MANUFACTURER and tests both against
 * twenty ordered keyword groups through containsAny. On the first hit it stores that group's first
 * keyword as the type and reads a version through getSystemProperty; if nothing matches, the
 * manufacturer becomes the type. getSystemProperty tries, in order, a reflected Build method, a
 * shell command, a properties file under the system root, reflection before Android P,
 * Build.DISPLAY and a decoded default. The static cachedInfo and propMethod fields hold state
 * shared by every caller.
 */
package app.binder;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressWarnings("all")
public final class RomDetector {

	/**
	 * detect() tries the groups in declaration order, so an earlier group wins when a brand
	 * matches several. An empty group never matches, because containsAny loops over nothing and
	 * returns false, so its [0] element is never read.
	 */
	public static final String[] firstKeys = {};
	public static final String[] secondKeys = { HexDecryptUtils.decrypt(new byte[]{}, 243) };
	public static final String[] thirdKeys = {};
	public static final String[] fourthKeys = { HexDecryptUtils.decrypt(new byte[]{}, 226) };
	public static final String[] fifthKeys = {};
	public static final String[] sixthKeys = {};
	public static final String[] seventhKeys = { HexDecryptUtils.decrypt(new byte[]{}, 124) };
	public static final String[] eighthKeys = {};
	public static final String[] ninthKeys = {};
	public static final String[] tenthKeys = {};
	public static final String[] eleventhKeys = { HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 48) };
	public static final String[] twelfthKeys = {};
	public static final String[] thirteenthKeys = {};
	public static final String[] fourteenthKeys = {};
	public static final String[] fifteenthKeys = {};
	public static final String[] sixteenthKeys = {};
	public static final String[] seventeenthKeys = {};
	public static final String[] eighteenthKeys = { HexDecryptUtils.decrypt(new byte[]{}, 223) };
	public static final String[] nineteenthKeys = {};
	public static final String[] twentiethKeys = {};

	/**
	 * Set on the first detect() call and returned unchanged by every later call, so detection runs
	 * once per process.
	 */
	public static RomInfo cachedInfo;

	public static RomInfo detect() {
		if (cachedInfo != null)
			return cachedInfo;
		cachedInfo = new RomInfo();
		String brand, manufacturer;
		// Each Build field is read inside a try with a decoded fallback, so brand and manufacturer
		// are non-null before containsAny calls contains on them, which would otherwise throw a
		// NullPointerException.
		try {
			brand = Build.BRAND;
			if (!TextUtils.isEmpty(brand))
				brand = brand.toLowerCase();
			else
				brand = HexDecryptUtils.decrypt(new byte[]{}, 206);
		} catch (Throwable t) {
			brand = HexDecryptUtils.decrypt(new byte[]{}, 206);
		}
		try {
			manufacturer = Build.MANUFACTURER;
			if (!TextUtils.isEmpty(manufacturer))
				manufacturer = manufacturer.toLowerCase();
			else
				manufacturer = Base64DecryptUtils.decrypt(new byte[]{}, 12);
		} catch (Throwable t) {
			manufacturer = Base64DecryptUtils.decrypt(new byte[]{}, 12);
		}
		// 按顺序匹配品牌或厂商关键字，命中后记录 ROM 类型并读取对应的版本属性
		if (containsAny(brand, manufacturer, firstKeys)) {
			// The first group keeps only the second piece of the property value, split by the
			// regex the decoded separator gives. For example, "a_b_c" split on "_" yields
			// ["a","b","c"] and the version becomes "b". A value with no separator is kept whole.
			cachedInfo.type = firstKeys[0];
			String os = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 110));
			String[] tmp = os.split(Base64DecryptUtils.decrypt(new byte[]{}, 218));
			if (tmp.length > 1) {
				cachedInfo.version = tmp[1];
			} else {
				cachedInfo.version = os;
			}
		} else if (containsAny(brand, manufacturer, secondKeys)) {
			cachedInfo.type = secondKeys[0];
			cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 164));
		} else if (containsAny(brand, manufacturer, thirdKeys)) {
			cachedInfo.type = thirdKeys[0];
			cachedInfo.version = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 143));
		} else if (containsAny(brand, manufacturer, fourthKeys)) {
			cachedInfo.type = fourthKeys[0];
			cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 159));
		} else if (containsAny(brand, manufacturer, fifthKeys)) {
			cachedInfo.type = fifthKeys[0];
			cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 145));
		} else if (containsAny(brand, manufacturer, sixthKeys)) {
			cachedInfo.type = sixthKeys[0];
			cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 202));
		} else if (containsAny(brand, manufacturer, seventhKeys)) {
			cachedInfo.type = seventhKeys[0];
			cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 38));
		} else if (containsAny(brand, manufacturer, eighthKeys)) {
			cachedInfo.type = eighthKeys[0];
			cachedInfo.version = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 107));
		} else if (containsAny(brand, manufacturer, ninthKeys)) {
			cachedInfo.type = ninthKeys[0];
			cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 71));
		} else if (containsAny(brand, manufacturer, tenthKeys)) {
			cachedInfo.type = tenthKeys[0];
			// getSystemProperty("") returns "" at its empty-key check, so this group and every
			// later one, including the no-match case, get an empty version.
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, eleventhKeys)) {
			cachedInfo.type = eleventhKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, twelfthKeys)) {
			cachedInfo.type = twelfthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, thirteenthKeys)) {
			cachedInfo.type = thirteenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, fourteenthKeys)) {
			cachedInfo.type = fourteenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, fifteenthKeys)) {
			cachedInfo.type = fifteenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, sixteenthKeys)) {
			cachedInfo.type = sixteenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, seventeenthKeys)) {
			cachedInfo.type = seventeenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, eighteenthKeys)) {
			cachedInfo.type = eighteenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, nineteenthKeys)) {
			cachedInfo.type = nineteenthKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else if (containsAny(brand, manufacturer, twentiethKeys)) {
			cachedInfo.type = twentiethKeys[0];
			cachedInfo.version = getSystemProperty("");
		} else {
			// No keyword group matched, so the lowercased manufacturer string itself is recorded
			// as the type.
			cachedInfo.type = manufacturer;
			cachedInfo.version = getSystemProperty("");
			return cachedInfo;
		}
		return cachedInfo;
	}

	// Checks whether the detected ROM type is the one of the second key group
	public static boolean isMatchedRom() {
		return secondKeys[0].equals(detect().type);
	}

	public static Method propMethod;

	/**
	 * Returns the first non-empty value from a chain of lookups. An empty key yields "" at once,
	 * skipping every source and the final default.
	 */
	public static String getSystemProperty(String key) {
		String ret = "";
		if (TextUtils.isEmpty(key))
			return ret;
		// The reflective lookup runs under the class lock so the Method is resolved and cached
		// once. If the lookup fails, propMethod stays null and the next call tries again.
		synchronized (RomDetector.class) {
			if (propMethod == null) {
				Method method = null;
				try {
					method = Build.class.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 243), String.class);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				if (method != null) {
					method.setAccessible(true);
					propMethod = method;
				}
			}
		}
		if (propMethod != null)
			try {
				// The target is static, so the receiver is null. A non-empty result returns at
				// once; an empty result or any exception falls through to the next source.
				ret = (String) propMethod.invoke(null, key);
				if (!TextUtils.isEmpty(ret))
					return ret;
			} catch (Exception e) {
			}
		if (!TextUtils.isEmpty(key)) {
			BufferedReader input = null;
			try {
				// The decoded command prefix is joined directly with the key. Only the first line
				// of the process's standard output is read, and a null from end of stream becomes
				// "".
				Process p = Runtime.getRuntime().exec(HexDecryptUtils.decrypt(new byte[]{}, 204) + key);
				input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
				ret = input.readLine();
				if (ret == null)
					ret = "";
			} catch (IOException e) {
				ret = "";
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
			if (TextUtils.isEmpty(ret)) {
				try {
					Properties p = new Properties();
					// Reads a properties file resolved against Environment.getRootDirectory(). Any
					// failure in opening, parsing or lookup is swallowed and leaves ret empty.
					p.load(new FileInputStream(new File(Environment.getRootDirectory(), HexDecryptUtils.decrypt(new byte[]{}, 126))));
					ret = p.getProperty(key, "");
				} catch (Exception e) {
				}
				// This reflective fallback runs only below API level 28 (Android P). On newer
				// releases the chain goes straight to the Build.DISPLAY check.
				if (TextUtils.isEmpty(ret) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
					try {
						Class<?> spClz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 69));
						Method method = spClz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 196), new Class[]{ String.class, String.class });
						ret = (String) method.invoke(spClz, key, "");
					} catch (Exception e) {
						ret = "";
					}
				}
			}
		}
		// An empty value, or one equal to the decoded marker string, is replaced by the lowercased
		// Build.DISPLAY when that is non-empty.
		if (TextUtils.isEmpty(ret) || ret.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
			try {
				String display = Build.DISPLAY;
				if (!TextUtils.isEmpty(display))
					ret = display.toLowerCase();
			} catch (Throwable t) {
			}
		}
		// Returned when every source came up empty, so a non-empty key never yields an empty
		// string here.
		if (TextUtils.isEmpty(ret))
			return Base64DecryptUtils.decrypt(new byte[]{}, 199);
		return ret;
	}

	// 辅助方法，检查是否包含指定的关键字
	public static boolean containsAny(String source, String str, String... ss) {
		for (String s : ss) {
			if (source.contains(s)) {
				return true;
			}
			if (str.contains(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Holds the detection result as public, mutable fields; detect() shares this one instance with
	 * every caller.
	 */
	public static class RomInfo {
		public String type;        // rom 类型
		public String version;        // 版本号

		@Override
		public String toString() {
			// Wraps type and version in decoded literal pieces; a field that is still null prints
			// as "null" through string concatenation.
			return Base64DecryptUtils.decrypt(new byte[]{}, 228) + type + Base64DecryptUtils.decrypt(new byte[]{}, 230) + version + Base64DecryptUtils.decrypt(new byte[]{}, 162);
		}
	}

}
