/*
 * Computes an MD5 signature for a request from the upper-cased HTTP method, the URL path and a
 * canonical parameter string, joined by carriage returns. buildQuery encodes each non-empty value,
 * orders entries by key, joins them with decrypted separators and appends a fixed decrypted
 * suffix.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {

	public static String sign(String method, String uri, Map<String, String> params) throws Exception {
		// Only the path of this URL goes into the digest, so the host and any query already in uri
		// do not change the signature.
		URL url = new URL(uri);
		String urlLog = HexDecryptUtils.decrypt(new byte[]{}, 155) + url.getPath();
		LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 200), urlLog);
		StringBuilder buff = new StringBuilder().append(method.toUpperCase()).append("\r")
				.append(url.getPath()).append("\r")
				.append(buildQuery(params));
		return Md5Utils.md5(buff.toString());
	}

	/**
	 * Builds the key-sorted, URL-encoded parameter string that is part of the signature.
	 */
	private static String buildQuery(Map<String, String> params) throws Exception {
		// A TreeMap orders keys naturally, so the signature does not depend on the caller's map
		// order; a null key makes put throw NullPointerException.
		SortedMap<String, String> sortedParams = new TreeMap<String, String>();
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> pEntry : params.entrySet()) {
				// Null or empty values are kept unencoded; a null value is later appended by
				// StringBuilder as the text "null".
				String value = TextUtils.isEmpty(pEntry.getValue()) ? pEntry.getValue() : URLEncoder.encode(pEntry.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 3)) ;
				sortedParams.put(pEntry.getKey(), value);
			}
			for (Map.Entry<String, String> sortParam : sortedParams.entrySet()) {
				if (query.length() > 0) {
					query.append(Base64DecryptUtils.decrypt(new byte[]{}, 59));
				}
				query.append(sortParam.getKey()).append(HexDecryptUtils.decrypt(new byte[]{}, 105)).append(sortParam.getValue());
			}
			query.append(Base64DecryptUtils.decrypt(new byte[]{}, 203)).append(Base64DecryptUtils.decrypt(new byte[]{}, 134)).append(HexDecryptUtils.decrypt(new byte[]{}, 254)).append(HexDecryptUtils.decrypt(new byte[]{}, 76));
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is rethrown wrapped in a plain Exception, matching the declared
			// signature.
			throw new Exception(e);
		}
		return query.toString();
	}
}
