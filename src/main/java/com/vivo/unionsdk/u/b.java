package com.vivo.unionsdk.u;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public final class b {
	private static final HashMap<Character, String> OooO00o = new HashMap();

	static {
		OooO00o.put(Character.valueOf('|'), Base64DecryptUtils.decrypt(new byte[]{}, 68));
		OooO00o.put(Character.valueOf('>'), HexDecryptUtils.decrypt(new byte[]{}, 72));
		OooO00o.put(Character.valueOf('<'), HexDecryptUtils.decrypt(new byte[]{}, 104));
		OooO00o.put(Character.valueOf('%'), Base64DecryptUtils.decrypt(new byte[]{}, 255));
		OooO00o.put(Character.valueOf('{'), Base64DecryptUtils.decrypt(new byte[]{}, 2));
		OooO00o.put(Character.valueOf('}'), Base64DecryptUtils.decrypt(new byte[]{}, 98));
		OooO00o.put(Character.valueOf('^'), HexDecryptUtils.decrypt(new byte[]{}, 229));
		OooO00o.put(Character.valueOf('`'), HexDecryptUtils.decrypt(new byte[]{}, 242));
		OooO00o.put(Character.valueOf(' '), Base64DecryptUtils.decrypt(new byte[]{}, 33));
		OooO00o.put(Character.valueOf('"'), HexDecryptUtils.decrypt(new byte[]{}, 210));
	}

	// Checks whether the URL's host ends with one of the given host suffixes.
	public static boolean OooO00o(String url, ArrayList<String> whitelistedHosts) throws URISyntaxException {
		if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
			return false;
		}

		url = OooO0O0(url);
		URI uri = new URI(url);
		String host = uri.getHost();

		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = HexDecryptUtils.decrypt(new byte[]{}, 83) + host;
		for (String hostname : whitelistedHosts) {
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
	private static String OooO0O0(String url) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);

			if (OooO00o.containsKey(Character.valueOf(c))) {
				String replacement = (String)OooO00o.get(Character.valueOf(c));
				result.append(replacement);
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	public static boolean OooO00o(String downloadUrl)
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

	        ArrayList<String> whitelist = new ArrayList<String>();
	        whitelist.add(Base64DecryptUtils.decrypt(new byte[]{}, 98));
	        whitelist.add(Base64DecryptUtils.decrypt(new byte[]{}, 109));

	        try
	        {
	            return b.OooO00o(downloadUrl, whitelist);
	        }
	        catch (Exception ex)
	        {
	            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 115),
	                    Base64DecryptUtils.decrypt(new byte[]{}, 92), ex);
	            return false;
	        }
	    }
}
