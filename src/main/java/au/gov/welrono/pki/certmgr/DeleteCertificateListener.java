/*
 * Deletes the certificate selected in the certificate view after the user confirms by its common
 * name. It then clears the status area and disables the store actions, because the selection is
 * gone.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DeleteCertificateListener implements ActionListener
{
    private MenuBuilder _menuBuilder;

    /**
     * @param menuBuilder
     */
    DeleteCertificateListener(final MenuBuilder menuBuilder)
    {
        this._menuBuilder = menuBuilder;
    }

    /*
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        try
        {
            // The selected object is assumed to be a Certificate. A failed cast or a missing
            // selection ends up in the catch below.
            au.gov.welberel.psi.crypto.Certificate certificate = (au.gov.welberel.psi.crypto.Certificate) CertificateStore.getInstance().getSelectedKey();
            final String cn = new CertificateInfo(certificate).commonName();

            /*
             * Prompt user whether to delete Cert?
             */
            int openResult = JOptionPane.showConfirmDialog(null,
                    "Confirm Certificate Delete:\n  " + cn,
                    "TITLE",
                    JOptionPane.YES_NO_OPTION);

            // Nothing is deleted when the user answers No or closes the dialog.
            if (openResult == JOptionPane.YES_OPTION)
            {
                CertificateStore.getInstance().deleteCertificate();
                StatusArea statusArea = StoreManagerFrame.getInstance().statusArea;
                statusArea.setText("");
                // Store actions depend on a selected certificate, and the deleted one can no
                // longer be acted on.
                _menuBuilder.setStoreActionsEnabled(false);
            }
        }
        catch (final Exception ex)
        {
            // Any failure, whether from the cast, the name lookup or the deletion, is shown to the
            // user as a message instead of propagating.
            JOptionPane.showMessageDialog(null, ex);
        }
    }
}
