/*
 * Maps a certificate to the trusted certificate that issued it. fromTrustManager picks one of two
 * strategies once. If the trust manager's class declares
 * findTrustAnchorByIssuerAndSignature(X509Certificate), AndroidTrustRootIndex calls that method
 * through reflection for each lookup. Otherwise BasicTrustRootIndex indexes the manager's accepted
 * issuers by subject name and checks signatures itself. Both strategies base equals and hashCode
 * on their state.
 */
package fensalia.internal.tls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * Finds a trusted root certificate for a given certificate.
 */
public abstract class TrustRootIndex
{
    /**
     * getDeclaredMethod searches only the runtime class itself, not its superclasses, so a manager
     * that merely inherits the method takes the fallback path. setAccessible(true) lets a
     * non-public method be invoked later.
     */
    public static TrustRootIndex fromTrustManager(X509TrustManager trustManager)
    {
        try
        {
            Method method = trustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature", new Class[]{X509Certificate.class});
            method.setAccessible(true);
            return new AndroidTrustRootIndex(trustManager, method);
        }
        catch (NoSuchMethodException e)
        {
            // The index is built once from the issuers accepted at this moment, so later changes
            // to the trust manager are not reflected in it.
            X509Certificate[] acceptedIssuers = trustManager.getAcceptedIssuers();
            return new BasicTrustRootIndex(acceptedIssuers);
        }
    }

    public abstract X509Certificate findByIssuer(X509Certificate cert);

    public static final class AndroidTrustRootIndex extends TrustRootIndex
    {
        public final X509TrustManager trustManager;
        public final Method findMethod;

        public AndroidTrustRootIndex(X509TrustManager trustManager, Method findMethod)
        {
            this.findMethod = findMethod;
            this.trustManager = trustManager;
        }

        /**
         * Returns the anchor's certificate. It returns null when the method finds no anchor or
         * throws, because InvocationTargetException is swallowed. IllegalAccessException is
         * treated as impossible because fromTrustManager already called setAccessible(true).
         */
        @Override
        public final X509Certificate findByIssuer(X509Certificate cert)
        {
            try
            {
                TrustAnchor gan = (TrustAnchor)this.findMethod.invoke(this.trustManager, cert);
                return gan != null ? gan.getTrustedCert() : null;
            }
            catch (IllegalAccessException e)
            {
                throw new AssertionError();
            }
            catch (InvocationTargetException e)
            {
                return null;
            }
        }

        @Override
        public final boolean equals(Object obj)
        {
            if (obj == this)
            {
                return true;
            }
            else if (!(obj instanceof AndroidTrustRootIndex))
            {
                return false;
            }
            else
            {
                AndroidTrustRootIndex that = (AndroidTrustRootIndex)obj;
                return this.trustManager.equals(that.trustManager) && this.findMethod.equals(that.findMethod);
            }
        }

        @Override
        public final int hashCode()
        {
            int result = this.trustManager.hashCode();
            // Gives 31 * method hash + manager hash, which matches equals comparing both fields.
            result = 31 * this.findMethod.hashCode() + result;
            return result;
        }
    }

    public static final class BasicTrustRootIndex extends TrustRootIndex
    {
        /**
         * Keys are subject names. Each LinkedHashSet drops equal duplicates and keeps insertion
         * order, which decides which candidate findByIssuer tries first.
         */
        public final LinkedHashMap<X500Principal, Set<X509Certificate>> certificatesBySubject = new LinkedHashMap<>();

        /**
         * Builds the map in one pass: each certificate joins the set for its subject, and a set
         * with capacity 1 is created the first time a subject appears. An empty array gives an
         * empty map, so every lookup returns null.
         */
        public BasicTrustRootIndex(X509Certificate... cerList)
        {
            X509Certificate[] certificates = cerList;
            int count = cerList.length;

            for(int i = 0; i < count; ++i)
            {
                X509Certificate cert = certificates[i];
                X500Principal subject = cert.getSubjectX500Principal();
                Set subjectCertificates = (Set)this.certificatesBySubject.get(subject);
                if (subjectCertificates == null)
                {
                    subjectCertificates = new LinkedHashSet(1);
                    this.certificatesBySubject.put(subject, subjectCertificates);
                }

                subjectCertificates.add(cert);
            }

        }

        /**
         * Takes the candidates whose subject equals cert's issuer and returns the first whose
         * public key verifies cert. Any exception from verify just moves on to the next candidate.
         * Example: two CAs share the issuer name but only the second signed cert, so the first
         * verify throws and the second CA is returned. When no candidate matches, the result is
         * null.
         */
        @Override
        public final X509Certificate findByIssuer(X509Certificate cert)
        {
            X500Principal issuer = cert.getIssuerX500Principal();
            Set subjectCertificates = (Set)this.certificatesBySubject.get(issuer);
            if (subjectCertificates == null)
            {
                return null;
            }
            else
            {
                Iterator iterator = subjectCertificates.iterator();

                X509Certificate ca;
                PublicKey publicKey;
                do
                {
                    if (!iterator.hasNext())
                    {
                        return null;
                    }

                    ca = (X509Certificate)iterator.next();
                    publicKey = ca.getPublicKey();

                    try
                    {
                        cert.verify(publicKey);
                        return ca;
                    }
                    catch (Exception e)
                    {
                    }
                }
                while (true);

            }
        }

        /**
         * Set equality ignores order, so two indexes built from the same certificates in a
         * different order are equal.
         */
        @Override
        public final boolean equals(Object obj)
        {
            boolean retVal = true;
            if (obj == this)
            {
                return true;
            }
            else if (!(obj instanceof BasicTrustRootIndex))
            {
                return false;
            }
            else
            {
                BasicTrustRootIndex that = (BasicTrustRootIndex)obj;
                if (!that.certificatesBySubject.equals(this.certificatesBySubject))
                {
                    retVal = false;
                }

                return retVal;
            }
        }

        @Override
        public final int hashCode()
        {
            return this.certificatesBySubject.hashCode();
        }
    }
}
