/*
 * Rebuilds a peer certificate chain starting from its first certificate, which is taken as the one
 * to check. Each step first asks the trust root index for a trusted issuer of the last certificate
 * so far. If there is none, it searches the remaining peer certificates for one whose key verifies
 * that certificate. A self-signed trusted certificate ends the chain. Running out of signers after
 * no trusted certificate was found, or needing more than nine steps, throws
 * SSLPeerUnverifiedException.
 */
package app.tls;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class BasicChainCleaner extends ChainCleaner {

    private final TrustRootIndex trustRootIndex;

    public BasicChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    /** Returns true if {@code toVerify} was issued and signed by {@code signingCert}. */
    private boolean verifySignature(X509Certificate toVerify, X509Certificate signingCert) {
        // A certificate whose issuer name differs from the candidate's subject is rejected before
        // any signature check. Any GeneralSecurityException from verify also counts as not signed.
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException ignored) {
            return false;
        }
    }

    @Override
    public List clean(List chain, String hostname) throws SSLPeerUnverifiedException {
        // Works on a copy, so removing used signers never changes the caller's list. An empty
        // chain makes removeFirst throw NoSuchElementException.
        ArrayDeque queue = new ArrayDeque(chain);
        ArrayList result = new ArrayList();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;
        // Each pass adds at most one certificate. A chain that is still open after nine passes
        // falls through to the "too long" exception.
        for (int i = 0; i < 9; i++) {
            X509Certificate toSign = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCert = this.trustRootIndex.findTrustedCert(toSign);
            if (trustedCert != null) {
                // A trusted certificate is not added again when it is the first certificate
                // itself. For a chain of only a trusted self-signed root, the result is that
                // single root.
                if (result.size() > 1 || !toSign.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // A self-signed trusted certificate ends the chain.
                if (verifySignature(trustedCert, trustedCert)) {
                    return result;
                }
                // The trusted certificate here is not self-signed, so the loop keeps looking for
                // its signer. If none is found later, the chain built so far is returned instead
                // of failing.
                foundTrustedCertificate = true;
            } else {
                boolean signerFound = false;
                Iterator it = queue.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    X509Certificate signingCert = (X509Certificate) it.next();
                    if (verifySignature(toSign, signingCert)) {
                        // A signer is removed once used, so the same certificate cannot be matched
                        // again later in the chain.
                        it.remove();
                        result.add(signingCert);
                        signerFound = true;
                        break;
                    }
                }
                if (!signerFound) {
                    if (foundTrustedCertificate) {
                        return result;
                    }
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toSign);
                }
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two cleaners are equal when their trust root indexes are equal.
        return (obj instanceof BasicChainCleaner) && ((BasicChainCleaner) obj).trustRootIndex.equals(this.trustRootIndex);
    }

    @Override
    public int hashCode() {
        return this.trustRootIndex.hashCode();
    }
}
