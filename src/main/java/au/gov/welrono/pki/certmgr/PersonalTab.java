package au.gov.welrono.pki.certmgr;

import au.gov.welberel.psi.crypto.Certificate;

/**
 *
 *	Panel that lists personal certificates held in the store.
 */

final class PersonalTab extends CertificatePanel {
        PersonalTab(CertificateTabbedPanel parent,String resource){
          super(resource);
        }
	/**
	 *	Returns true if a certificate is valid in the local store and its
	 * location is the store.
	 *
	 * @param	candidate	The certificate to test.
	 * @return	true if the certificate is valid and located in the store.
	 */
	@Override
	final boolean accepts(final Certificate candidate)
	{
            // Requires both a valid certificate and the location "Store", compared ignoring case.
            // Valid certificates are kept out of OtherPeopleTab.
            if (CertificateStore.getInstance().isCertificateValid(
                candidate) && candidate.getAttribute("Location").equalsIgnoreCase("Store")) return true;

		return false;
	}
}
