/*
 * Opens a store with the given password, enables the store menus and saves the path in the user
 * preferences under "previousStore".
 */
package au.gov.welrono.pki.certmgr;

import java.util.prefs.Preferences;

final class OpenStoreHandler implements ModuleListener
{
    private MenuBuilder _menuBuilder;

    /**
     * @param menuBuilder
     */
    OpenStoreHandler(final MenuBuilder menuBuilder)
    {
        this._menuBuilder = menuBuilder;
    }

    /*
    * @see au.gov.welrono.pki.certmgr.ModuleListener#submit(java.lang.String,
    * java.lang.String)
    */
    @Override
    public final void submit(final String storePath, final String storePassword)
    {
        // If opening fails, the exception propagates, so the menus stay disabled and the saved
        // previous path is not changed.
        CertificateStore.getInstance().openStore(storePath, storePassword);
        _menuBuilder.setStoreMenusEnabled(true);

        /*
         * record current store.
         */
        final Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        // Stored in the user preferences node for this class's package, replacing any earlier
        // value.
        prefs.put("previousStore", storePath);
    }
}
