/*
 * Imports a certificate file into the open store and confirms success in a dialog. The password
 * argument is not used.
 */
package au.gov.welrono.pki.certmgr;

import java.io.IOException;

import javax.swing.JOptionPane;

final class ImportCertificateHandler implements ModuleListener
{
    ImportCertificateHandler(MenuBuilder menuBuilder) {
    }

    /*
    * @see au.gov.welrono.pki.certmgr.ModuleListener#submit(java.lang.String,
    * java.lang.String)
    */
    @Override
    public final void submit(final String filePath, final String password)
            throws IOException
    {
        // Failures while reading or importing propagate to the caller, and the success message is
        // then not shown.
        CertificateStore.getInstance().importCertificate(filePath);
        JOptionPane.showMessageDialog(null, "Import Certificate Successful.");
    }
}
