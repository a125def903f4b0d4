/*
 * Creates a new store file from a path and password entered by the user, accepting only names that
 * end in ".psi". It then enables the store menus. Any failure, including a rejected extension, is
 * rethrown unchecked to the caller.
 */
package au.gov.welrono.pki.certmgr;

final class CreateStoreHandler implements ModuleListener
{
    private MenuBuilder _menuBuilder;

    /**
     * @param menuBuilder
     */
    CreateStoreHandler(final MenuBuilder menuBuilder)
    {
        this._menuBuilder = menuBuilder;
    }

    /*
    * @see au.gov.welrono.pki.certmgr.ModuleListener#submit(java.lang.String,
    * java.lang.String)
    */
    @Override
    public final void submit(final String storePath, final String password)
    {
        try
        {
            // Checked ignoring case, so "keys.PSI" passes while "keys.p12" fails before any file
            // is created.
            if (!storePath.toLowerCase().endsWith(".psi")) {
                throw new Exception ("Only \".psi\" file extensions allowed. " +
                        " Please correct and try again.");
            }

            CertificateStore.getInstance().createStore(storePath, password);
            // Runs only when createStore returned normally, which means the new store is already
            // open and connected.
            _menuBuilder.setStoreMenusEnabled(true);
        }
        catch (Exception e)
        {
            // Passes both the extension failure and store failures to the caller without wrapping
            // them.
            throw rethrow(e);
        }
    }

    /*
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
