/*
 * Keeps the single open PSI store and the object picked in the certificate view, and routes every
 * store action (open, create, close, import, export, delete, add module) through it. Each action
 * that changes the store's contents or which store is open then calls refreshViews, which reads
 * the same instance back to retitle the main frame and reload the certificate and module panes.
 * Apart from open, create and close, every action works on _store directly, so a store must be
 * open first. Export and delete also use _selectedKey, which the view must set beforehand.
 */
package au.gov.welrono.pki.certmgr;

import java.io.IOException;

import au.gov.welberel.psi.crypto.NativeObject;
import au.gov.welberel.psi.crypto.Session;
import au.gov.welberel.psi.crypto.Store;

public final class CertificateStore
{
    /**
     * Created on first use by getInstance and then shared by all listeners and handlers.
     */
    private static CertificateStore _instance = null;
    private Store _store = null;
    private NativeObject _selectedKey = null;

    private CertificateStore()
    {
        super();
    }

    /**
     * Synchronized so that two threads calling this for the first time still get one shared
     * instance.
     */
    public static synchronized CertificateStore getInstance()
    {
        if (_instance == null) {
            _instance = new CertificateStore();
        }
        return _instance;
    }

    public final Store getStore()
    {
        return _store;
    }

    /**
     * @param filePath
     * @param mkPwd
     */
    public final void openStore(final String filePath, final String mkPwd)
    {
        try
        {
            // Any previously open store is closed first, so opening never leaves two stores open;
            // if the new one then fails to open, no store is held.
            if (_store != null) {
                _store.release();
                _store = null;
            }
            try
            {
                _store = Session.getInstance().openStore(filePath);
            }
            catch (Exception ex)
            {
                // Any open failure whose text contains "unknown", in any letter case, becomes a
                // StoreOpenException, which shows a readable message. Other failures are rethrown
                // unchanged.
                if (ex.toString().toLowerCase().indexOf("unknown") >= 0) {
                    throw new StoreOpenException(this);
                }
                else {
                    throw ex;
                }
            }
            // The store is unlocked with the master password before the views are refreshed, so
            // the panes list the contents of an unlocked store.
            _store.connect(mkPwd);
            refreshViews();
        }
        catch (final Exception e)
        {
            // Rethrowing through rethrow lets checked exceptions leave this method without a
            // throws clause.
            throw rethrow(e);
        }
    }

    public final void closeStore()
    {
        if (_store == null) {
            return;
        }

        _store.release();
        _store = null;
        // Refreshing after _store is set to null sets the title back to "PSI Store Manager" and
        // empties both panes.
        CertificateStore.refreshViews();

        /*
         * clear status window.
         */
        StatusArea statusArea = StoreManagerFrame.getInstance().statusArea;
        statusArea.setText("");
    }

    /**
     * @param filePath
     * @param mkPwd
     */
    public final void createStore(final String filePath, final String mkPwd)
    {
        if (_store != null) {
            _store.release();
            _store = null;
        }
        // The new store is created with the master password, and the drivers are loaded. openStore
        // then releases this handle, reopens the same path and connects, which leaves _store
        // opened and connected in one way only.
        _store = Session.getInstance().createStore(filePath, mkPwd);
        CryptoProviderLoader.getInstance().loadDrivers();
        openStore(filePath, mkPwd);
    }

    /**
     * importCertData.
     *
     * @param filePath
     * @throws IOException
     */
    public final void importCertificate(final String filePath)
            throws IOException
    {
        // The whole file is read into memory and passed to the store as raw certificate data.
        _store.importCertificateData(MenuBuilder.readFile(filePath));
        CertificateStore.refreshViews();
    }

    /**
     *
     * @param der
     */
    public final void importBytes(byte[] der)
    {
      _store.importCertificateData(der);
      CertificateStore.refreshViews();
    }

    /**
     * @param filePath
     * @param p12Password
     * @throws IOException
     */
    public final void importCertificateAndKey(final String filePath,
                                       final String p12Password)
            throws IOException
    {
        // The same import call also takes the password of the certificate-and-key file, so both
        // the certificate and its private key are imported.
        _store.importCertificateData(MenuBuilder.readFile(filePath), p12Password);
        CertificateStore.refreshViews();
    }

    /**
     * exportKey.
     *
     * @param filePath
     * @param mkPwd
     * @throws IOException
     */
    public final void exportKey(final String filePath, final String mkPwd)
            throws IOException
    {
        // The selected object must be a Certificate, or the cast fails. The bytes returned by
        // exportP12, protected with mkPwd, are written to filePath.
        MenuBuilder.writeFile(filePath,
                                           _store.exportP12((au.gov.welberel.psi.crypto.Certificate) _selectedKey, mkPwd));
    }

    /**
     * @param oldPwd
     * @param newPwd
     */
    public final void changePassword(final String oldPwd, final String newPwd)
    {
        _store.changePassword(oldPwd, newPwd);
    }

    /**
     * @param cert
     * @return a boolean value.
     */
    public final boolean isPrivateKeyAvailable(final au.gov.welberel.psi.crypto.Certificate cert)
    {
        return _store.isPrivateKeyAvailable(cert);
    }

    public final void deleteCertificate()
    {
        // Removes the selected object from the store. _selectedKey itself is not cleared here.
        _store.remove(_selectedKey);
        CertificateStore.refreshViews();
    }

    public final void deleteModule(final NativeObject module)
    {
        _store.remove(module);
        CertificateStore.refreshViews();
    }

    /**
     * @param selectedKey
     */
    public final void setSelectedKey(final NativeObject selectedKey)
    {
        this._selectedKey = selectedKey;
    }

    /**
     *
     * @return NativeObject
     */
    public final NativeObject getSelectedKey()
    {
        return this._selectedKey;
    }

    /**
     * refreshViews.
     */
    private static void refreshViews()
    {
        final StoreManagerFrame storeManagerFrame = StoreManagerFrame.getInstance();

        /*
         * refresh store views.
         */
        try
        {
        // Gives a title such as "PSI Store Manager - name" while a store is open and the plain
        // title otherwise. A failure reading the name leaves the title unchanged and the panes are
        // still refreshed.
        storeManagerFrame.setTitle((getInstance().getStore() == null) ? "PSI Store Manager" :
                    "PSI Store Manager - " + getInstance().getStore().getName());
        }
        catch (Exception ex) {}

        StoreManagerFrame.getInstance().getCertificatePane().refreshAll();
        StoreManagerFrame.getInstance().getModulePane().loadModules();
    }

    /**
     *
     * @param name
     * @param libraryPath
     */
    public final void addModule(final String name, final String libraryPath)
    {
        _store.addModule(name, libraryPath);
    	refreshViews();
    }

    /*
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // Because the type argument T is inferred as an unchecked type at the call site, a checked
        // exception passes through without a throws clause. The RuntimeException return type lets
        // callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
