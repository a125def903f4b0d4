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
	 *	Returns true if the store holds the certificate's private key and its
	 * location is the store.
	 *
	 * @param	candidate	The certificate to test.
	 * @return	true if the private key is available and the certificate is located in the store.
	 */
	@Override
	final boolean accepts(final Certificate candidate)
	{
            // Requires both an available private key and the location "Store", compared ignoring
            // case. Such certificates are kept out of OtherPeopleTab.
            if (CertificateStore.getInstance().isPrivateKeyAvailable(
                candidate) && candidate.getAttribute("Location").equalsIgnoreCase("Store")) return true;

		return false;
	}
}
