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
         *	Returns true if certificate is not valid in local store, not a CA certificate
         * and located in the store.
         *
         * @param	candidate	The certificate to test.
         * @return	true if certificate is not valid in local store, not a CA certificate
         *         and located in the store.
         */
        @Override
        final boolean accepts(final Certificate candidate) {
            CertificateStore store;
            // The opposite validity test to PersonalTab, so a certificate never shows in both. CA
            // certificates are left to RootCATab.
            if (!(store = CertificateStore.getInstance()).isCertificateValid(
                candidate) && !candidate.isCa() &&  candidate.getAttribute("Location").equalsIgnoreCase("Store"))
		return true;
            return false;
        }
 }
