/*
 * Writes the selected certificate to a file, either as a key file with ".p12" or as base64
 * certificate text with ".cer". The user is asked to confirm before an existing file is
 * overwritten, and success is reported in a dialog.
 */
package au.gov.welrono.pki.certmgr;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

final class ExportCertificateHandler implements ExportCallback
{
    ExportCertificateHandler(MenuBuilder menuBuilder) {
    }

    /*
    * @see au.gov.welrono.pki.certmgr.ExportCallback#export(java.lang.String,
    * java.lang.String, boolean)
    */
    @Override
    public final void export(final String filePath, final String keyPassword, final boolean exportP12)
            throws IOException
    {
        // Adds ".p12" or ".cer" only when the name lacks it, ignoring case: "a" becomes "a.p12"
        // and "a.P12" is kept. This one name is both checked and written.
        final String extension = exportP12 ? ".p12" : ".cer";
        final String target = filePath.toLowerCase().endsWith(extension) ? filePath : filePath + extension;
        File f = new File(target);
        // Starts as Yes so that the export goes ahead without a prompt when the file does not
        // exist yet.
        int openResult = JOptionPane.YES_OPTION;

        if (f.exists())
        {
            openResult = JOptionPane.showConfirmDialog(null,
                    "File exists. Selecting OK will overwrite file.",
                    "WARNING: File Exists.", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            // In JOptionPane, OK_OPTION and YES_OPTION share the value 0, so pressing OK passes
            // this test, and Cancel or closing the dialog returns without writing.
            if (openResult != JOptionPane.YES_OPTION) {
                return;
            }
        }

        if (exportP12)
        {
            // The key file is built by CertificateStore from its selected object, protected with
            // keyPassword.
            CertificateStore.getInstance().exportKey(target,
                    keyPassword);
        }
        else
        {
            // The password is not used here. The file holds the certificate's base64 text.
            MenuBuilder.writeFile(target,
                                              ((au.gov.welberel.psi.crypto.Certificate)
                                                      CertificateStore.getInstance().getSelectedKey()).getValBase64());
        }
        JOptionPane.showMessageDialog(null, "Export Successful.");
    }
}
