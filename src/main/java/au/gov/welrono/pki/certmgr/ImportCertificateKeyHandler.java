/*
 * Imports a certificate together with its private key from a file protected by a password, then
 * confirms in a dialog. Read and import failures propagate to the caller, and the confirmation is
 * then skipped.
 */
package au.gov.welrono.pki.certmgr;

import java.io.IOException;

import javax.swing.JOptionPane;

final class ImportCertificateKeyHandler implements ModuleListener
{
    ImportCertificateKeyHandler(MenuBuilder menuBuilder) {
    }

    /*
    * @see au.gov.welrono.pki.certmgr.ModuleListener#submit(java.lang.String,
    * java.lang.String)
    */
    @Override
    public final void submit(final String filePath, final String p12Password)
            throws IOException
    {
        CertificateStore.getInstance().importCertificateAndKey(filePath,
                                                               p12Password);
        JOptionPane.showMessageDialog(null,
                                      "Import Certificate and Key Successful.");
    }
}
