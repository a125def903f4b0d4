package au.gov.welrono.pki.certmgr;

import au.gov.welberel.psi.crypto.Certificate;

/**
 * Wraps the certificates as to be useful containers for tables.
 *
 */
public final class CertificateInfo {
	/** The certificate that is wrapped in */
	Certificate certificate = null;

	/**
	 * Wrap up a certificate for use in table.
	 *
	 * @param	certificate	The certificate that is wrapped in.
	 */
	public CertificateInfo(Certificate certificate)
        {
	    this.certificate = certificate;
        }
	/**
	 * Get the common name of the certificate.
	 *
	 * @return  the common name of the certificate.
	 */
	public final String commonName()
    {
        // The attribute names are lookup keys passed to the Certificate as written.
        return certificate.getAttribute("Common Name");
    }

	/**
	 * The endDate of the certificate.
	 *
	 * @return	the endDate of the certificate.
	 */
	public final String notAfter() {
		return certificate.getAttribute("Not After");
	}

	/**
	 * Get the serial number
	 *
	 * @return	the serial number of a certificate as a string in hex format
	 */
	public final String serialNumber() {
		try {
            // Any failure reading the serial gives an empty string instead of an exception.
            return certificate.getAttribute("Serial Number (HEX)");
		} catch( Exception e ) {
			return "";
		}
	}

	/**
	 * Override to get the display value.
	 *
	 * @return	the display name of a certificate
	 */
	@Override
	public final String toString()
	{
            try {
		// The failure text is returned so rendering a cell never throws. commonName() itself does
		// not catch anything.
		return commonName();
            } catch( Exception e ) {
            	return "Error getting Common Name " + e;
            }
	}
}
