/*
 * Decides whether a URL points at a listed host. isHostWhitelisted requires the URL to start with
 * a decrypted prefix, rewrites ten characters through the replacement table so java.net.URI can
 * parse the rest, and compares the parsed host against each listed suffix after both sides get
 * decrypted leading strings. isTrustedUrl rejects empty input, checks one of two prefixes,
 * supplies a fixed two-entry list and turns any exception into false.
 */
package com.vivo.unionsdk.u;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class UrlWhitelist {
	/**
	 * Filled once in the static block, mapping ten characters to decrypted replacement strings,
	 * and only read afterwards.
	 */
	private static final HashMap<Character, String> UNSAFE_CHAR_REPLACEMENTS = new HashMap();

	static {
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('|'), Base64DecryptUtils.decrypt(new byte[]{}, 68));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('>'), HexDecryptUtils.decrypt(new byte[]{}, 72));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('<'), HexDecryptUtils.decrypt(new byte[]{}, 104));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('%'), Base64DecryptUtils.decrypt(new byte[]{}, 255));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('{'), Base64DecryptUtils.decrypt(new byte[]{}, 2));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('}'), Base64DecryptUtils.decrypt(new byte[]{}, 98));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('^'), HexDecryptUtils.decrypt(new byte[]{}, 229));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('`'), HexDecryptUtils.decrypt(new byte[]{}, 242));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf(' '), Base64DecryptUtils.decrypt(new byte[]{}, 33));
		UNSAFE_CHAR_REPLACEMENTS.put(Character.valueOf('"'), HexDecryptUtils.decrypt(new byte[]{}, 210));
	}

	// Checks whether the URL's host ends with one of the given host suffixes.
	public static boolean isHostWhitelisted(String url, ArrayList<String> whitelistedHosts) throws URISyntaxException {
		// A null url throws here; isTrustedUrl rules that out before calling.
		if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
			return false;
		}

		url = replaceUnsafeChars(url);
		// May throw URISyntaxException, which this method passes on to its caller.
		URI uri = new URI(url);
		String host = uri.getHost();

		// A URI without an authority, or one java.net.URI cannot split into a host, gives a null
		// host and so false.
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = HexDecryptUtils.decrypt(new byte[]{}, 83) + host;
		for (String hostname : whitelistedHosts) {
			// Each entry gets a decrypted leading string unless it already starts with another
			// decrypted string; the host must then end with the adjusted entry, which must be at
			// least two characters long.
			if (!hostname.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 38))) {
				hostname = Base64DecryptUtils.decrypt(new byte[]{}, 114) + hostname;
			}
			if (host.endsWith(hostname)) {
				if (hostname.length() >= 2) {
					return true;
				}
			}
		}

		return false;
	}

	// Replaces characters that URI parsing rejects with their mapped forms.
	private static String replaceUnsafeChars(String url) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);

			// Characters outside the table are copied unchanged, so a URL holding none of them
			// comes back equal.
			if (UNSAFE_CHAR_REPLACEMENTS.containsKey(Character.valueOf(c))) {
				String replacement = (String)UNSAFE_CHAR_REPLACEMENTS.get(Character.valueOf(c));
				result.append(replacement);
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	public static boolean isTrustedUrl(String downloadUrl)
	{
	        if (TextUtils.isEmpty(downloadUrl))
	        {
	            return false;
	        }

	        if (!downloadUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 194))
	                && !downloadUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 221)))
	        {
	        	return false;
	        }

	        // The list is rebuilt on every call from two decrypted entries.
	        ArrayList<String> whitelist = new ArrayList<String>();
	        whitelist.add(Base64DecryptUtils.decrypt(new byte[]{}, 98));
	        whitelist.add(Base64DecryptUtils.decrypt(new byte[]{}, 109));

	        try
	        {
	            return UrlWhitelist.isHostWhitelisted(downloadUrl, whitelist);
	        }
	        catch (Exception ex)
	        {
	            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 115),
	                    Base64DecryptUtils.decrypt(new byte[]{}, 92), ex);
	            // Parse errors and any other exception are logged and read as not listed.
	            return false;
	        }
	    }
}
