/*
 * Holds trusted certificates grouped by subject name. findTrustedCert looks up the group whose
 * subject equals a certificate's issuer. It returns the first member whose public key verifies
 * that certificate's signature, or null.
 */
package app.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class BasicTrustRootIndex implements TrustRootIndex {

    /**
     * Keys are subject principals and values are sets of certificates. Linked types keep insertion
     * order, so candidates are tried in the order they were given.
     */
    private final Map certificatesBySubject = new LinkedHashMap();

    public BasicTrustRootIndex(X509Certificate... trustedCertificates) {
        for (X509Certificate certificate : trustedCertificates) {
            X500Principal subject = certificate.getSubjectX500Principal();
            Set subjectCertificates = (Set) this.certificatesBySubject.get(subject);
            if (subjectCertificates == null) {
                subjectCertificates = new LinkedHashSet(1);
                this.certificatesBySubject.put(subject, subjectCertificates);
            }
            // Adding to a set means the same certificate passed twice is stored once.
            subjectCertificates.add(certificate);
        }
    }

    @Override
    public X509Certificate findTrustedCert(X509Certificate certificate) {
        // No trusted certificate with the issuer's subject means null is returned at once.
        Set<X509Certificate> candidates = (Set) this.certificatesBySubject.get(certificate.getIssuerX500Principal());
        if (candidates == null) {
            return null;
        }
        for (X509Certificate candidate : candidates) {
            PublicKey publicKey = candidate.getPublicKey();
            try {
                certificate.verify(publicKey);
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
        // Equality and hash code follow the subject map, so two indexes built from the same
        // certificates in the same groups are equal.
        return (obj instanceof BasicTrustRootIndex) && ((BasicTrustRootIndex) obj).certificatesBySubject.equals(this.certificatesBySubject);
    }

    @Override
    public int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
