/*
 * Closes the open store when chosen from the menu, then disables both the store menus and the
 * store actions, because no store remains to act on.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseStoreListener implements ActionListener
{
    private MenuBuilder _menuBuilder;

    CloseStoreListener(MenuBuilder menuBuilder) {
        this._menuBuilder = menuBuilder;
    }

    /*
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        CertificateStore.getInstance().closeStore();
        _menuBuilder.setStoreMenusEnabled(false);
        _menuBuilder.setStoreActionsEnabled(false);
    }
}
