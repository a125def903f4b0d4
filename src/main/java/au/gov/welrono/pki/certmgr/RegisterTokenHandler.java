/*
 * Unlocks a token with the entered password and registers it with the currently open store. The
 * outcome, success or failure, is shown in a dialog.
 */
package au.gov.welrono.pki.certmgr;

import javax.swing.JOptionPane;

final class RegisterTokenHandler implements LoginCallback
{
    RegisterTokenHandler(MenuBuilder menuBuilder) {
    }

    /*
    * @see au.gov.welrono.pki.certmgr.LoginCallback#login(au.gov.welberel.psi.crypto.Token,
    * java.lang.String)
    */
    @Override
    public final void login(final au.gov.welberel.psi.crypto.Token token,
                            final String password)
    {
        try
        {
            au.gov.welberel.psi.crypto.Store store = CertificateStore.getInstance().getStore();
            // The token is connected before registration, so a wrong password stops the process
            // before the store is changed.
            token.connect(password);
            store.register(token);
            JOptionPane.showMessageDialog(null, "Register Token Successful.");
        }
        catch (final Exception e)
        {
            // Every failure, including a wrong password or having no open store, is shown to the
            // user instead of propagating.
            JOptionPane.showMessageDialog(null, e);
        }
    }
}
