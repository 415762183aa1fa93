/*
 * Static helpers that parse URL query strings into maps, sign parameter maps through
 * RequestSigner.sign, and place the signature on a URL or in a map. Other helpers fill placeholder
 * tokens in tracking URLs and copy or collect stream bytes. requestAndReport, requestWithParams
 * and requestIntoMap all pass a map from parseQueryParams, or one from the caller, to
 * RequestSigner.sign, and differ only in where the signature goes. appendParam and replaceMacros
 * use urlEncode for values. Every separator, key, log tag and charset name is obtained at call
 * time from Base64DecryptUtils or HexDecryptUtils.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdSettings;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtils extends BaseTask{
	
	/**
	 * Keeps only the first value for each key of a multi-valued map and drops entries whose key is
	 * null; null or empty input gives a new empty map.
	 */
	public static Map<String, String> toSingleValueMap(
			final Map<String, List<String>> multi) {
		final Map<String, String> ret = new HashMap<>();
		if (multi == null || multi.size() == 0) {
			return ret;
		}
		for (Map.Entry<String, List<String>> e : multi.entrySet()) {
			if (e.getKey() != null) {
				ret.put(e.getKey(), e.getValue().get(0));
			}
		}
		return ret;
	}

	// base64编码方法
	public static String base64Encode(String str) {
		// Base64-encodes the platform-default bytes of str without line wrapping, then builds a
		// String with the charset named by the decrypted value; any exception is logged and str
		// itself is returned.
		try {
			final byte[] bytes = Base64.encode(str.getBytes(),
					Base64.NO_WRAP);
			return new String(bytes, Base64DecryptUtils.decrypt(new byte[]{ }, 211));
		} catch (Exception e) {
			LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{ }, 115), HexDecryptUtils.decrypt(new byte[]{ }, 7), e);
			return str;
		}
	}

	// URL编码方法
	public static String urlEncode(String str) {
		// Any failure, including an unsupported charset name, is logged and the raw str is
		// returned, so appendParam and replaceMacros still produce a URL, only unencoded.
		try {
			return URLEncoder.encode(str, Base64DecryptUtils.decrypt(new byte[]{ }, 177));
		} catch (Exception e) {
			LogUtil.error(HexDecryptUtils.decrypt(new byte[]{ }, 107), Base64DecryptUtils.decrypt(new byte[]{ }, 119), e);
			return str;
		}
	}

	/**
	 * Signs the URL's own query parameters, URL-decoded, and appends the signature as one more
	 * parameter through appendParam. If signing throws, the url is returned unsigned. If logging
	 * or appending throws, the reassignment never happens and the url is also returned as it was.
	 */
	public static String requestAndReport(String url) {
		HashMap<String, String> pairs = parseQueryParams(url, true);
		String sign;
		try {
			sign = RequestSigner.sign(Base64DecryptUtils.decrypt(new byte[]{ }, 34),
					url, pairs);
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
		String tag = Base64DecryptUtils.decrypt(new byte[]{ }, 49);
		try {
			LogUtil.debug(tag, Base64DecryptUtils.decrypt(new byte[]{ }, 131) + sign);
			url = HttpUtils
					.appendParam(url, HexDecryptUtils.decrypt(new byte[]{ }, 213),
							sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Looks up one entry of pairs by a decrypted key and splits its value into pieces. It scans
	 * the pieces from index 1 onward, so the first piece is never examined. It returns the second
	 * half of the first trimmed piece that splits into exactly two parts with a matching decrypted
	 * name. For example, with three pieces only pieces 1 and 2 are checked. It returns
	 * defaultValue when the entry is absent or nothing matches.
	 */
	public static String findPairValue(Map<String, String> pairs,
			String defaultValue) {
		String query = pairs.get(Base64DecryptUtils.decrypt(new byte[]{ }, 71));
		if (query != null) {
			String[] strs = query.split(Base64DecryptUtils.decrypt(new byte[]{ }, 36));
			for (int i = 1; i < strs.length; i++) {
				String[] itemStr = strs[i].trim().split(
						Base64DecryptUtils.decrypt(new byte[]{ }, 71));
				if (itemStr.length == 2) {
					if (itemStr[0].equals(HexDecryptUtils.decrypt(new byte[]{ }, 57))) {
						return itemStr[1];
					}
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Reads to end of stream in 8 KB chunks into memory; inputStream is not closed here and stays
	 * the caller's to close, and a read exception propagates after the flush in finally.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		final int defaultBufferSize = 1024 * 8;

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[defaultBufferSize];

		try {
			for (int count; (count = inputStream.read(buffer, 0, defaultBufferSize)) != -1;) {
				outputStream.write(buffer, 0, count);
			}
		} finally {
			outputStream.flush();
		}

		if (outputStream.toByteArray() != null) {
			return outputStream.toByteArray();
		} else {
			return new byte[0];
		}
	}

	/**
	 * Gives the connection a socket factory from an SSLContext for a decrypted protocol name. The
	 * context is initialised with null key managers, trust managers and random source, so the
	 * platform defaults apply. Every exception is swallowed, and on failure the connection keeps
	 * its existing factory.
	 */
	public static void enableTls(HttpsURLConnection conn) {
		try {
			SSLContext sslContext = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{ }, 43));
			sslContext.init(null, null, null);
			conn.setSSLSocketFactory(sslContext.getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

	}

	/**
	 * Copies input to output in 1 KB chunks, then flushes and closes output in finally even when a
	 * read or write fails, so output must not be used after this call; input is left open for the
	 * caller.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buf = new byte[1024];
		int n;
		try {
			while ((n = input.read(buf, 0, 1024)) != -1) {
				output.write(buf, 0, n);
			}
		} finally {
			if (output != null) {
				try {
					output.flush();
				} catch (Exception e) {
				}
				IoUtils.closeQuietly(output);
			}
		}
	}

	/**
	 * Merges the parameters parsed from extraParams into those of sdkStatUrl, where extra keys
	 * overwrite duplicates, and returns only the signature over the merged map; no URL is changed.
	 * Each flag controls URL-decoding of its own source. The result is "" when signing throws.
	 */
	public static String requestWithParams(String sdkStatUrl,
			boolean needParseParam1, String extraParams, boolean needParseParam2) {
		HashMap<String, String> pairs = parseQueryParams(sdkStatUrl,
				needParseParam1);
		HashMap<String, String> extraPairs = parseQueryParams(extraParams,
				needParseParam2);
		String sign = "";
		// 如果签名失败，就不需要往下走了
		try {
			if (pairs != null && extraPairs != null) {
				pairs.putAll(extraPairs);
			}
			sign = RequestSigner.sign(HexDecryptUtils.decrypt(new byte[]{ }, 190),
					sdkStatUrl, pairs);
		} catch (Exception e) {
			e.printStackTrace();
			return sign;
		}
		String tag = HexDecryptUtils.decrypt(new byte[]{ }, 38);
		try {
			LogUtil.debug(tag, HexDecryptUtils.decrypt(new byte[]{ }, 151) + sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * Signs the caller's map and then stores the signature in that same map under a decrypted key.
	 * The signature is computed before its own entry exists, so it does not cover itself. If
	 * signing throws, the map is left unchanged.
	 */
	public static void requestIntoMap(String sdkStatUrl,
			Map<String, String> pairs) {
		String sign;
		try {
			sign = RequestSigner.sign(HexDecryptUtils.decrypt(new byte[]{ }, 51),
					sdkStatUrl, pairs);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String tag = Base64DecryptUtils.decrypt(new byte[]{ }, 254);
		try {
			LogUtil.debug(tag, Base64DecryptUtils.decrypt(new byte[]{ }, 134) + sign);
			pairs.put(HexDecryptUtils.decrypt(new byte[]{ }, 128), sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String identity(String param) {
		return param;
	}

	/**
	 * 给url添加param参数
	 */
	public static String appendParam(String url, String name, String param) {
		// The separator placed before name depends on whether url already contains a decrypted
		// marker. Only the value is URL-encoded; name is appended as given.
		if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 246))) {
			url = url + HexDecryptUtils.decrypt(new byte[]{ }, 241) + name + HexDecryptUtils.decrypt(new byte[]{ }, 52)
					+ urlEncode(param);
		} else {
			url = url + HexDecryptUtils.decrypt(new byte[]{ }, 2) + name + Base64DecryptUtils.decrypt(new byte[]{ }, 203)
					+ urlEncode(param);
		}
		return url;
	}

	/**
	 * Never returns null: empty input gives an empty map. When url contains a decrypted marker,
	 * only the piece at index 1 of a split is kept as the query, and a missing piece makes the
	 * query empty. Each parameter with two or more parts maps its first part to its second, and
	 * extra parts are dropped. A parameter with one part maps to "". A later duplicate key
	 * overwrites an earlier one, and a value that fails to decode is kept raw.
	 */
	public static HashMap parseQueryParams(String url, boolean needDecode) {
		HashMap<String, String> pairs = new HashMap<>();
		if (TextUtils.isEmpty(url)) {
			return pairs;
		}
		String query = url;
		if (query.contains(HexDecryptUtils.decrypt(new byte[]{ }, 129))) {
			try {
				query = query.split(HexDecryptUtils.decrypt(new byte[]{ }, 133))[1];
			} catch (Exception e) {
				e.printStackTrace();
				query = "";
			}
		}
		if (!TextUtils.isEmpty(query)
				&& query.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 111))) {
			String[] params = query.split(Base64DecryptUtils.decrypt(new byte[]{ }, 219));
			for (String param : params) {
				String[] results = param.split(Base64DecryptUtils.decrypt(new byte[]{ }, 255));
				if (results.length > 1) {
					String key = results[0];
					if (TextUtils.isEmpty(results[1])) {
						results[1] = "";
					}
					String value = results[1];
					if (needDecode) {
						try {
							value = URLDecoder.decode(value,
									Base64DecryptUtils.decrypt(new byte[]{ }, 165));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					pairs.put(key, value);
				} else if (results.length == 1) {
					pairs.put(results[0], "");
				}
			}
		} else {
			// Reached when the query is empty or lacks the decrypted marker; the empty map is
			// still returned.
			LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{ }, 79), Base64DecryptUtils.decrypt(new byte[]{ }, 205));
		}

		return pairs;
	}

	/**
	 * Fills placeholder tokens in a fixed order, each step guarded by a contains test on the
	 * current url. The block for model 2 runs first, inserting URL-encoded model, fbclickid,
	 * timestamp, noticeUrl and clickUrl. The two timing values are URL-encoded, but coordinates
	 * and other floats go in through String.valueOf without encoding, so up_x 12.5f becomes
	 * "12.5".
	 */
	public static String replaceMacros(String url, long timePeriod,
			int showTime, float down_x, float down_y, float up_x, float up_y,
			float videoClickX, float videoClickY, float playTime,
			float videoDise, AdSettings adSettings, int model,
			String fbclickid, String timestamp, String noticeUrl,
			String clickUrl, String videoid) {
		if (model == 2) {
			if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 174))) {
				String instal = urlEncode(String.valueOf(model));
				url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 62), instal);
			}
			if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 20))) {
				String instal = urlEncode(fbclickid);
				url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 193), instal);
			}
			if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 154))) {
				String instal = urlEncode(timestamp);
				url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 173), instal);
			}
			if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 102))) {
				String instal = urlEncode(noticeUrl);
				url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 201), instal);
			}
			if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 205))) {
				String instal = urlEncode(clickUrl);
				url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 35), instal);
			}
		}
		if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 20))) {
			String time = urlEncode(String.valueOf(timePeriod));
			url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 4), time);
		}
		if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 158))) {
			String time = urlEncode(String.valueOf(showTime));
			url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 53), time);
		}
		if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 134))) {
			String upX = String.valueOf(up_x);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 14), upX);
		}
		if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 187))) {
			String upY = String.valueOf(up_y);
			url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 33), upY);
		}
		if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 88))) {
			String downX = String.valueOf(down_x);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 176), downX);
		}
		if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 198))) {
			String downY = String.valueOf(down_y);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 89), downY);
		}
		if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 53))) {
			String width = String.valueOf(videoClickX);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 28), width);
		}
		if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 200))) {
			String height = String.valueOf(videoClickY);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 248), height);
		}
		if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 119))) {
			String playtime = String.valueOf(playTime);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 237), playtime);
		}
		if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 162))) {
			String videoclicks = String.valueOf(videoDise);
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 40), videoclicks);
		}
		// With settings present, the enabled flag, width, height, x and y are inserted; without
		// them only one token is replaced, with the text "false".
		if (adSettings != null) {
			if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 210))) {
				String sl = Boolean.toString(adSettings.isEnabled());
				url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 68), sl);
			}
			if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ },
					248))) {
				String sw = String.valueOf(adSettings.getWidth());
				url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 54), sw);
			}
			if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 124))) {
				String sh = String.valueOf(adSettings.getHeight());
				url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 187), sh);
			}
			if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 5))) {
				String sx = String.valueOf(adSettings.getX());
				url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 247), sx);
			}
			if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 5))) {
				String sy = String.valueOf(adSettings.getY());
				url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 29), sy);
			}
		} else {
			if (url.contains(HexDecryptUtils.decrypt(new byte[]{ }, 128))) {
				String sl = Boolean.toString(false);
				url = url.replace(HexDecryptUtils.decrypt(new byte[]{ }, 104), sl);
			}
		}
		// The video id token is replaced only for a non-empty videoid; otherwise the placeholder
		// stays in the returned url.
		if (url.contains(Base64DecryptUtils.decrypt(new byte[]{ }, 8)) && !TextUtils.isEmpty(videoid)) {
			String videoId = videoid;
			url = url.replace(Base64DecryptUtils.decrypt(new byte[]{ }, 53), videoId);
		}

		return url;
	}
	
	/**
	 * map转化为json
	 */
	public static String mapToJson(HashMap<String, String> map) {
		// Returns "" for a null or empty map, and also "" as soon as any JSONObject.put throws.
		// Entries with an empty key or value are skipped, so a map holding only empty values
		// yields the text of an empty JSON object. Key order follows HashMap iteration.
		JSONObject json = new JSONObject();
		if (map == null || map.size() == 0) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					try {
						json.put(key, value);
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			}
		} catch (Exception e) {
		}

		return json.toString();
	}
}
