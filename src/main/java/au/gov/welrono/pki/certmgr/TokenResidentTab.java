package au.gov.welrono.pki.certmgr;

import au.gov.welberel.psi.crypto.Certificate;

/**
 *
 *	Panel that lists certificates not held in the store.
 */

final class TokenResidentTab extends CertificatePanel {
        TokenResidentTab(CertificateTabbedPanel parent,String resource){
          super(resource);
        }
        /**
         *	Returns true if the certificate location is not store.
         *
         * @param	candidate	The certificate to test.
         * @return	true if the certificate location is not store else false.
         */
        @Override
        final boolean accepts(final Certificate candidate) {
            // Accepts everything not located in "Store", whatever its validity or CA flag, so a CA
            // certificate on a token also appears in RootCATab.
            if (candidate.getAttribute("Location").equalsIgnoreCase("Store")) return false;
	    return true;
        }
 }
