package app.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Trusted certificates grouped by subject. Several may share one subject, and insertion order is
 * kept.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {

    private final Map certificatesBySubject = new LinkedHashMap();

    public BasicTrustRootIndex(X509Certificate... x509CertificateArr) {
        for (X509Certificate x509Certificate : x509CertificateArr) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Set set = (Set) this.certificatesBySubject.get(subjectX500Principal);
            if (set == null) {
                // Initial capacity 1; the set grows if more certificates share the subject.
                set = new LinkedHashSet(1);
                this.certificatesBySubject.put(subjectX500Principal, set);
            }
            // A duplicate certificate is kept only once in its set.
            set.add(x509Certificate);
        }
    }

    @Override
    public X509Certificate findTrustedCert(X509Certificate x509Certificate) {
        // Candidates are selected by issuer name, then confirmed by signature. The first one in
        // insertion order that verifies is returned.
        Set<X509Certificate> set = (Set) this.certificatesBySubject.get(x509Certificate.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        for (X509Certificate candidate : set) {
            PublicKey publicKey = candidate.getPublicKey();
            try {
                x509Certificate.verify(publicKey);
                return candidate;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof BasicTrustRootIndex) && ((BasicTrustRootIndex) obj).certificatesBySubject.equals(this.certificatesBySubject);
    }

    @Override
    public int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
