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

/**
 * Shared instance. It matches a host name or IP address against subject alternative names only.
 */
public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    /** Returns the IP address names followed by the DNS names of the certificate. */
    public static List allSubjectAltNames(X509Certificate x509Certificate) {
        List ipAddresses = subjectAltNames(x509Certificate, 7);
        List dnsNames = subjectAltNames(x509Certificate, 2);
        ArrayList arrayList = new ArrayList(ipAddresses.size() + dnsNames.size());
        arrayList.addAll(ipAddresses);
        arrayList.addAll(dnsNames);
        return arrayList;
    }

    /** Subject alternative names of the given type: 2 is a DNS name, 7 an IP address. */
    private static List subjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            // Null means the certificate has no subject alternative name extension.
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                // Entries are expected as [Integer type, value]; shorter or null entries are
                // skipped.
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean verifyHostname(String str, X509Certificate x509Certificate) {
        Locale locale = Locale.US;
        // Locale.US keeps lowercasing independent of the device locale. The pattern is lowercased
        // the same way in matchHostname.
        String lowerCase = str.toLowerCase(locale);
        Iterator<String> it = subjectAltNames(x509Certificate, 2).iterator();
        while (it.hasNext()) {
            if (matchHostname(lowerCase, it.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        List ipAddresses = subjectAltNames(x509Certificate, 7);
        int size = ipAddresses.size();
        for (int i = 0; i < size; i++) {
            // The comparison is textual, ignoring only the case of letters such as IPv6 hex
            // digits.
            if (str.equalsIgnoreCase((String) ipAddresses.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyCertificate(String str, X509Certificate x509Certificate) {
        // This decides which name type is consulted: IP addresses (7) or DNS names (2).
        if (HostUtils.isIpAddress(str)) {
            return verifyIpAddress(str, x509Certificate);
        }
        return verifyHostname(str, x509Certificate);
    }

    public boolean matchHostname(String str, String str2) {
        String str3;
        // Empty names, a leading dot, or a trailing ".." never match.
        if (str == null || str.length() == 0 || str.startsWith(".") || str.endsWith("..") || str2 == null || str2.length() == 0 || str2.startsWith(".") || str2.endsWith("..")) {
            return false;
        }
        // Both names get a trailing dot, so "a.com" and "a.com." compare equal.
        if (!str.endsWith(".")) {
            str = str + '.';
        }
        if (!str2.endsWith(".")) {
            str2 = str2 + '.';
        }
        Locale locale = Locale.US;
        String lowerCase = str2.toLowerCase(locale);
        if (!lowerCase.contains("*")) {
            return str.equals(lowerCase);
        }
        // Only a single leading "*." wildcard is supported, and it never matches across dots.
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf(42, 1) != -1 || str.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        String substring = lowerCase.substring(1);
        if (!str.endsWith(substring)) {
            return false;
        }
        int length = str.length() - substring.length();
        // 46 is '.'. The part the wildcard covers must contain no dot.
        return length <= 0 || str.lastIndexOf(46, length + (-1)) == -1;
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            // Only the first peer certificate is checked. Any SSLException gives false.
            return verifyCertificate(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
