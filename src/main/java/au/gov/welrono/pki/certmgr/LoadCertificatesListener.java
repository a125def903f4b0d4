/*
 * Asks the user to confirm, then loads the crypto drivers through CryptoProviderLoader when the
 * answer is Yes. A failure during loading is shown in a message dialog.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class LoadCertificatesListener implements ActionListener
{
    LoadCertificatesListener(MenuBuilder menuBuilder)
    {
    }

    /*
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        /*
         * Prompt user to load drivers/certs
         */
        try
        {
            int openResult = JOptionPane.showConfirmDialog(null, "<HTML>" +
                                                           "<TT><I><FONT color=\"#006600\">" + "Press YES to load<BR/>" +
                                                           "Northwind Agency Certificates." + "</FONT></I></TT></HTML>",
                                                           "TITLE", JOptionPane.YES_NO_OPTION);

            // No, or closing the dialog, returns without loading anything.
            if (openResult != JOptionPane.YES_OPTION)
            {
                return;
            }
            else
            {
                CryptoProviderLoader.getInstance().loadDrivers();
            }
        }
        catch (Exception ex)
        {
            // Shows the exception's message when it has one. Exceptions without a message fall
            // back to toString, so the dialog never shows "null".
            JOptionPane.showMessageDialog(null,
                                          (ex.getMessage() != null) ? ex.getMessage() : ex.toString());
        }
    }
}
