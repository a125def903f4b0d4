package au.gov.welrono.pki.certmgr;

import au.gov.welberel.psi.crypto.Certificate;

/**
 *
 *	Panel that lists certificates loaded from the store
 */

 final class OtherPeopleTab extends CertificatePanel {
        OtherPeopleTab(CertificateTabbedPanel parent,String resource){
          super(resource);
        }
        /**
         *	Returns true if the store lacks the certificate's private key, and the certificate is
         * not a CA certificate and is located in the store.
         *
         * @param	candidate	The certificate to test.
         * @return	true if the private key is not available, and the certificate is not a CA
         *         certificate and is located in the store.
         */
        @Override
        final boolean accepts(final Certificate candidate) {
            // The opposite private key test to PersonalTab, so a certificate never shows in both.
            // CA certificates are left to RootCATab.
            if (!CertificateStore.getInstance().isPrivateKeyAvailable(
                candidate) && !candidate.isCa() &&  candidate.getAttribute("Location").equalsIgnoreCase("Store"))
		return true;
            return false;
        }
 }
