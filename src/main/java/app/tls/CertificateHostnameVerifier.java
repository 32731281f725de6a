/*
 * Checks a session host against the first peer certificate. An IP-address host must equal one of
 * the certificate's IP subject alternative names, ignoring case. Any other host must match one of
 * its DNS names, where a pattern may contain one leading "*." wildcard. A single shared instance
 * is exposed because the constructor is private.
 */
package app.tls;

import util.HostUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    /** Returns the IP address names followed by the DNS names of the certificate. */
    public static List allSubjectAltNames(X509Certificate x509Certificate) {
        // IP address names come first in the returned list, then DNS names.
        List ipAddresses = subjectAltNames(x509Certificate, 7);
        List dnsNames = subjectAltNames(x509Certificate, 2);
        ArrayList names = new ArrayList(ipAddresses.size() + dnsNames.size());
        names.addAll(ipAddresses);
        names.addAll(dnsNames);
        return names;
    }

    /** Subject alternative names of the given type: 2 is a DNS name, 7 an IP address. */
    private static List subjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList names = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            // A certificate without the extension returns null here, and that gives an empty list.
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAlternativeNames) {
                // Entries shorter than two elements, with a null type or another type, or with a
                // null name are skipped.
                if (entry != null && entry.size() >= 2) {
                    Integer entryType = (Integer) entry.get(0);
                    if (entryType != null && entryType.intValue() == type) {
                        String name = (String) entry.get(1);
                        if (name != null) {
                            names.add(name);
                        }
                    }
                }
            }
            return names;
        } catch (CertificateParsingException e) {
            // A parse failure yields no names, so verification then returns false instead of
            // throwing.
            return Collections.emptyList();
        }
    }

    private boolean verifyHostname(String hostname, X509Certificate x509Certificate) {
        // Only the hostname is lowercased here. matchHostname lowercases the pattern, so the
        // comparison ignores case.
        String lowerCaseHostname = hostname.toLowerCase(Locale.US);
        Iterator<String> it = subjectAltNames(x509Certificate, 2).iterator();
        while (it.hasNext()) {
            if (matchHostname(lowerCaseHostname, it.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate x509Certificate) {
        List ipAddresses = subjectAltNames(x509Certificate, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase((String) ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String host, X509Certificate x509Certificate) {
        if (HostUtils.isIpAddress(host)) {
            return verifyIpAddress(host, x509Certificate);
        }
        return verifyHostname(host, x509Certificate);
    }

    public boolean matchHostname(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // A trailing dot is added to both sides, so "example.com" and "example.com." compare as
        // equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }
        String lowerCasePattern = pattern.toLowerCase(Locale.US);
        if (!lowerCasePattern.contains("*")) {
            return hostname.equals(lowerCasePattern);
        }
        // Only a single leading "*." wildcard is supported, and it never matches across dots.
        if (!lowerCasePattern.startsWith("*.") || lowerCasePattern.indexOf('*', 1) != -1 || hostname.length() < lowerCasePattern.length() || "*.".equals(lowerCasePattern)) {
            return false;
        }
        String suffix = lowerCasePattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int prefixLength = hostname.length() - suffix.length();
        // The part the wildcard covers must contain no dot.
        return prefixLength <= 0 || hostname.lastIndexOf('.', prefixLength - 1) == -1;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first peer certificate is checked. An SSLException, which includes an
            // unverified peer, gives false.
            return verifyCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
