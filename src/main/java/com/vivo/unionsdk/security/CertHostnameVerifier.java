/*
 * Checks that a TLS peer's leaf certificate covers the requested host, using only subject
 * alternative names. verify takes the first peer certificate. verifyCertificate uses the static
 * pattern to send IP hosts to the iPAddress entries and other hosts to the dNSName entries. DNS
 * entries go through matchesHost, which normalizes trailing dots and allows at most a leading
 * single-label wildcard. The strictWildcards flag adds a further rejection of broad wildcards.
 */
package com.vivo.unionsdk.security;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    private static final Pattern hostPattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 223));
    /**
     * When true, a wildcard pattern is refused if the part after its first two characters and
     * before the final character contains no '.'.
     */
    private final boolean strictWildcards;

    public CertHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isIpAddress(String host) {
        return hostPattern.matcher(host).matches();
    }

    /**
     * An IP host must equal an iPAddress entry, ignoring case. The subject CN is never consulted,
     * so a certificate without such entries fails.
     */
    private boolean verifyIpAddress(String host, X509Certificate certificate) {
        // SAN type 7 is iPAddress
        List<String> subjectAltNames = getSubjectAltNames(certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String host, X509Certificate certificate) {
        return isIpAddress(host) ? verifyIpAddress(host, certificate) : verifyDnsName(host, certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String host, SSLSession session) {
        try {
            // Index 0 of the peer chain is the server's own certificate.
            // SSLPeerUnverifiedException is an SSLException, so an unauthenticated session is
            // rejected.
            return verifyCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate certificate) {
        if (!isWellFormed(host)) {
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        // SAN type 2 is dNSName
        List<String> subjectAltNames = getSubjectAltNames(certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchesHost(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only entries whose first element is the requested type, and takes the second element
     * as a String. A certificate without SANs, or one that fails to parse, yields an empty list,
     * so verification fails rather than throwing.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAlternativeNames) {
                if (entry != null && entry.size() >= 2) {
                    Object entryType = entry.get(0);
                    if (entryType != null && ((Integer) entryType).intValue() == type) {
                        Object value = entry.get(1);
                        if (value != null) {
                            names.add((String) value);
                        }
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchesHost(String host, String pattern) {
        if (host == null || host.length() == 0 || host.startsWith(HexDecryptUtils.decrypt(new byte[]{-67}, 147)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 21)) || pattern == null || pattern.length() == 0 || pattern.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 216)) || pattern.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 218))) {
            return false;
        }
        // A trailing dot is added to both sides when missing, so absolute and relative forms of a
        // name compare equal.
        if (!host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
            host = host + ".";
        }
        if (!pattern.endsWith(HexDecryptUtils.decrypt(new byte[]{41}, 7))) {
            pattern = pattern + ".";
        }
        if (!isWellFormed(pattern)) {
            return false;
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        // A pattern without a wildcard must match exactly, after lower-casing.
        if (!lowerCase.contains(Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
            return host.equals(lowerCase);
        }
        // Only a pattern whose wildcard is its first character, with no other '*' (char 42) after
        // index 0, can match here.
        if (lowerCase.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 221)) && lowerCase.indexOf(42, 1) == -1) {
            if (host.length() < lowerCase.length()) {
                return false;
            }
            if (Base64DecryptUtils.decrypt(new byte[]{}, 239).equals(lowerCase)) {
                return false;
            }
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!host.endsWith(substring)) {
                return false;
            }
            // The wildcard must cover one label only. With suffix ".b.c." and host "a.b.c.",
            // length is 1, no '.' sits at index 0, and the result is true. With host "x.a.b.c.",
            // length is 3, a '.' is found at index 1, and the result is false.
            int length = host.length() - substring.length();
            if (length <= 0 || host.lastIndexOf(46, length - 1) == -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Rejects spaces, control characters, DEL and any non-ASCII character; null is rejected, but
     * an empty string passes.
     */
    public static boolean isWellFormed(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
