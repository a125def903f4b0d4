/*
 * Installs two certificate-and-key files from one folder into the open store, using one password
 * for both. Any failure is reported as an InstallException.
 */
package au.gov.welrono.pki.certmgr;

import javax.swing.JOptionPane;

final class InstallCertificatesHandler implements ModuleListener
{
    InstallCertificatesHandler(MenuBuilder menuBuilder) {
    }

    /**
     * @throws InstallException
     * @param path
     * @param keyPassword
     */
    @Override
    public final void submit(final String path, final String keyPassword)
    		  throws InstallException
    {
        try
        {
        	// The file names are appended directly, so path must already end with a separator. For
        	// example, "/certs/" gives "/certs/fac_encrypt.p12".
        	final String encPath = path + "fac_encrypt.p12";
        	final String signPath = path + "fac_sign.p12";

          // The encryption file is imported first. If it fails, the signing file is not attempted.
          CertificateStore.getInstance().importCertificateAndKey(encPath,
                                                                 keyPassword);
          CertificateStore.getInstance().importCertificateAndKey(signPath,
                                                                 keyPassword);
          JOptionPane.showMessageDialog(null,
                                        "Install new Certs and Keys Successful.");
        }
        catch (final Exception e)
        {
        	// Only the failure's toString text is kept as the details, so the cause's stack trace
        	// is lost.
        	throw new InstallException(this, e.toString());
        }
    }
}
