/*
 * Removes the module selected in the module pane after the user confirms in an HTML-formatted
 * dialog. It then disables the remove-module action. Failures are shown in a message dialog
 * instead of being thrown.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DeleteModuleListener implements ActionListener
{
    private MenuBuilder _menuBuilder;

    DeleteModuleListener(MenuBuilder menuBuilder)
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
            // The module comes from the module pane's own selection, not from CertificateStore's
            // selected object.
            final au.gov.welberel.psi.crypto.Module module = StoreManagerFrame.getInstance().getModulePane().getSelectedModule();

            /*
             * Prompt user whether to delete module?
             */
            int openResult = JOptionPane.showConfirmDialog(null,
                    "<HTML>" +
                    "<TT><I><FONT color=\"#006600\">" +
                    "Do you wish to delete the following Module ?<BR/>" +
                    module + "<BR/>" +
                    "</FONT></I></TT></HTML>",
                    "TITLE",
                    JOptionPane.YES_NO_OPTION);

            // Any answer other than Yes, including closing the dialog, returns with the store
            // unchanged.
            if (openResult != JOptionPane.YES_OPTION) {
                return;
            }

            // deleteModule removes the given object from the store and refreshes the views.
            CertificateStore.getInstance().deleteModule(module);
            // The deleted module was the selection, so removal stays disabled until a new row is
            // selected.
            _menuBuilder.setRemoveModuleEnabled(false);
        }
        catch (final Exception ex)
        {
            JOptionPane.showMessageDialog(null, ex);
        }
    }
}
