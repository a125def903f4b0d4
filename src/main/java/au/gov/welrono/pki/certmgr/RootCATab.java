package au.gov.welrono.pki.certmgr;

import au.gov.welberel.psi.crypto.Certificate;

/**
 *
 *  Panel that lists Root CA root certificates
 */
final class RootCATab extends CertificatePanel {

	RootCATab(CertificateTabbedPanel parent,
			String resource){
	  super(resource);
	}
    /**
         *	Returns true if the certificate
         *   is a CA Certificate.
         *
         * @param	candidate	The certificate to test.
         * @return	true if certificate is a CA Certificate.
         */
        @Override
        final boolean accepts(final Certificate candidate) {
	    // Only the CA flag is checked. Location and validity are ignored.
	    return candidate.isCa();
        }
 }
