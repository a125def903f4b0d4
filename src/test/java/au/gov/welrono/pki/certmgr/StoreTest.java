/*
 * Runs each store job through the program's own handlers and listeners, as the menus would, on
 * stores the program creates in temporary folders. setUp starts the dialog answerer and uses
 * keytool to make a signing P12, an encryption P12, and the encryption certificate exported as
 * DER. The frame, the CertificateStore and the dialog log are shared by every test. So each test
 * starts by calling createStore, which also clears the log. Each test then acts and checks the
 * tabs, menu states, title or dialog text. Tabs are indexed 0 Personal, 1 Other People, 2 Token
 * Resident, 3 Root Certification Authorities.
 */
package au.gov.welrono.pki.certmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import au.gov.welberel.psi.crypto.Certificate;

/**
 * The store jobs, through the program's own handlers and listeners, on stores that the program
 * itself creates, with the PSI library stand-in loaded.
 */
public class StoreTest
{
    /**
     * Every store that createStore makes uses this password. The P12 files use their own password,
     * p12-pw.
     */
    static final String PASSWORD = "store-pw";
    static StoreManagerFrame frame;
    static MenuBuilder menus;
    static File keys;
    static File sign;
    static File other;

    @BeforeClass
    public static void setUp() throws Exception
    {
        Dialogs.start();
        frame = StoreManagerFrame.getInstance();
        menus = frame.menuBuilder;
        keys = Dialogs.tempDir().toFile();
        sign = Dialogs.p12(keys, "sign.p12", "p12-pw", "CN=Sam Signer, O=Test", "digitalSignature");
        Dialogs.p12(keys, "other.p12", "p12-pw", "CN=Olive Other, O=Test", "keyEncipherment");
        // Only the certificate of this second key pair is exported, to other.der, for the tests
        // that import a certificate without its key.
        Dialogs.keytool(keys, "-exportcert", "-keystore", "other.p12", "-storepass", "p12-pw", "-alias", "key", "-file", "other.der");
        other = new File(keys, "other.der");
    }

    /** A new store made through Store > Create..., open now. */
    static String createStore() throws Exception
    {
        // Each call uses a new temporary folder, so the path never names an existing store.
        String path = new File(Dialogs.tempDir().toFile(), "test.psi").getPath();
        new CreateStoreHandler(menus).submit(path, PASSWORD);
        // Discards the dialogs that creating the store showed, so a test's own take sees only its
        // own messages.
        Dialogs.take();
        return path;
    }

    static CertificatePanel tab(int index)
    {
        return (CertificatePanel) frame.getCertificatePane().tabbedPane.getComponentAt(index);
    }

    static List<String> rows(int tab)
    {
        return Dialogs.rows(tab(tab).table);
    }

    static JMenuItem menuItem(String menu, String item)
    {
        JMenuBar bar = StoreManagerFrame.getInstance().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu m = bar.getMenu(i);
            // The loop condition skips menus with other titles. Null items, such as separators,
            // are passed over.
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
                if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) return m.getItem(j);
        }
        throw new AssertionError("no menu item " + item);
    }

    static void select(int tab, String commonName)
    {
        JTable table = tab(tab).table;
        // The row is found by its first-column text. For an absent name indexOf gives -1, which
        // setRowSelectionInterval rejects, so a missing certificate fails the test here.
        table.setRowSelectionInterval(rows(tab).indexOf(commonName), rows(tab).indexOf(commonName));
    }

    /** The icon that the first column's renderer gives a row of a tab. */
    static Object icon(int tab, int row)
    {
        JTable table = tab(tab).table;
        // The renderer is asked for the cell component directly, unselected and unfocused, because
        // the icon is set by the renderer on the label it returns.
        Component cell = table.getCellRenderer(row, 0).getTableCellRendererComponent(table, table.getValueAt(row, 0), false, false, row, 0);
        return ((JLabel) cell).getIcon();
    }

    interface Action { void run() throws Exception; }

    static Exception failure(Action action)
    {
        // Returns the exception that the action throws. An action that returns normally fails the
        // test, so every call asserts that the job was refused.
        try
        {
            action.run();
        }
        catch (Exception e)
        {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void createRefusesOtherExtensionsThenInstallsTheAgencyCertificateAndOpens() throws Exception
    {
        File txt = new File(Dialogs.tempDir().toFile(), "test.txt");
        // A .txt path is refused with a message that names the .psi extension, and no file is left
        // behind.
        assertTrue(failure(() -> new CreateStoreHandler(menus).submit(txt.getPath(), PASSWORD)).getMessage().contains(".psi"));
        assertFalse(txt.exists());

        String path = createStore();
        // Creating a store installs the agency root certificate, which appears in tab 3.
        assertTrue(rows(3).contains("Northwind Agency Root CA"));
        assertEquals("PSI Store Manager - " + path, frame.getTitle());
        assertTrue(menuItem("Store", "Close").isEnabled());
    }

    @Test
    public void openRemembersThePathAndRefusesAWrongPasswordOrAnotherFile() throws Exception
    {
        String path = createStore();
        // The store is closed first, so the refused opens below are tried with no store open.
        new CloseStoreListener(menus).actionPerformed(null);
        assertTrue(failure(() -> new OpenStoreHandler(menus).submit(path, "wrong")).toString().contains("password is incorrect"));
        assertTrue(failure(() -> new OpenStoreHandler(menus).submit(other.getPath(), PASSWORD)).toString().contains("Error Opening Store"));
        // The refused opens threw instead of showing dialogs, and loading tokens with no store
        // open shows none either, so the log stays empty.
        frame.getTokenPane().loadTokens();
        assertEquals("", Dialogs.take());

        new OpenStoreHandler(menus).submit(path, PASSWORD);
        assertTrue(rows(3).contains("Northwind Agency Root CA"));
        // A successful open records the path under the previousStore preference of MenuBuilder's
        // package.
        assertEquals(path, Preferences.userNodeForPackage(MenuBuilder.class).get("previousStore", ""));
    }

    @Test
    public void closeEmptiesTheViewsAndDisablesTheMenus() throws Exception
    {
        createStore();
        new CloseStoreListener(menus).actionPerformed(null);
        assertEquals("PSI Store Manager", frame.getTitle());
        assertTrue(rows(3).isEmpty());
        assertFalse(menuItem("Store", "Close").isEnabled());
        assertFalse(menuItem("Store", "Install...").isEnabled());
    }

    @Test
    public void installImportsBothKeyPairsFromADirectoryOrReportsTheFailure() throws Exception
    {
        createStore();
        File dir = Dialogs.tempDir().toFile();
        Dialogs.p12(dir, "fac_encrypt.p12", "fac-pw", "CN=Fac Encrypt", "keyEncipherment");
        Dialogs.p12(dir, "fac_sign.p12", "fac-pw", "CN=Fac Sign", "digitalSignature");
        InstallCertificatesHandler handler = new InstallCertificatesHandler(menus);

        // A wrong password fails the whole install. The same handler then succeeds with the right
        // one. The rows are sorted before comparing, so the order of the two key pairs in the tab
        // does not matter.
        assertTrue(failure(() -> handler.submit(dir.getPath() + File.separator, "wrong")).toString().startsWith("Failed to Install new Certs and Keys."));
        handler.submit(dir.getPath() + File.separator, "fac-pw");
        assertEquals("Install new Certs and Keys Successful.", Dialogs.take());
        assertEquals(List.of("Fac Encrypt", "Fac Sign"), rows(0).stream().sorted().toList());
    }

    @Test
    public void initialiseDefaultsInstallsTheAgencyCertificateAfterYes() throws Exception
    {
        createStore();
        select(3, "Northwind Agency Root CA");
        // deleteCertificate removes the selected certificate, so the root is selected first.
        CertificateStore.getInstance().deleteCertificate();
        assertFalse(rows(3).contains("Northwind Agency Root CA"));

        // The listener asks for confirmation with a message naming the certificates to install.
        // The answerer says yes, and the root comes back.
        new LoadCertificatesListener(menus).actionPerformed(null);
        assertTrue(Dialogs.take().contains("Northwind Agency Certificates."));
        assertTrue(rows(3).contains("Northwind Agency Root CA"));
    }

    @Test
    public void addModuleShowsItInTheModulesView() throws Exception
    {
        createStore();
        new AddModuleCallback(menus).submit("Reader", "/usr/lib/reader.so");
        assertEquals("Add Module Successful.", Dialogs.take());
        assertEquals("Reader", String.valueOf(frame.getModulePane().table.getValueAt(0, 0)));
        assertEquals("/usr/lib/reader.so", frame.getModulePane().table.getValueAt(0, 1));
    }

    @Test
    public void removeModuleAfterConfirming() throws Exception
    {
        createStore();
        // Adding the module straight through the store shows no success dialog, so the next take
        // holds only the delete confirmation.
        CertificateStore.getInstance().addModule("Reader", "/usr/lib/reader.so");
        frame.getModulePane().table.setRowSelectionInterval(0, 0);
        assertTrue(menuItem("Tools", "Remove Module...").isEnabled());

        new DeleteModuleListener(menus).actionPerformed(null);
        // The confirmation names the module. After the answerer confirms, the row is gone, and
        // Remove Module is disabled because nothing is selected.
        assertTrue(Dialogs.take().contains("Reader"));
        assertEquals(0, frame.getModulePane().table.getRowCount());
        assertFalse(menuItem("Tools", "Remove Module...").isEnabled());
    }

    @Test
    public void importP12RefusesAWrongPasswordAndShowsAPersonalSigningCertificateWithItsKey() throws Exception
    {
        createStore();
        ImportCertificateKeyHandler handler = new ImportCertificateKeyHandler(menus);
        // A wrong P12 password must throw and put nothing in the Personal tab.
        failure(() -> handler.submit(sign.getPath(), "wrong"));
        assertTrue(rows(0).isEmpty());

        handler.submit(sign.getPath(), "p12-pw");
        assertEquals("Import Certificate and Key Successful.", Dialogs.take());
        assertEquals(List.of("Sam Signer"), rows(0));
        // A certificate whose key usage is digitalSignature, imported with its key, gets the
        // sign-with-key icon.
        assertSame(CertIcons.certSignKeyIcon, icon(0, 0));
    }

    @Test
    public void importCertificateTakesDerAndPemIntoOtherPeople() throws Exception
    {
        createStore();
        // The -rfc flag makes keytool write PEM text, so the two imports below cover one DER file
        // and one PEM file.
        Dialogs.keytool(keys, "-exportcert", "-rfc", "-keystore", "sign.p12", "-storepass", "p12-pw", "-alias", "key", "-file", "sign.pem");
        new ImportCertificateHandler(menus).submit(other.getPath(), "");
        new ImportCertificateHandler(menus).submit(new File(keys, "sign.pem").getPath(), "");
        assertEquals("Import Certificate Successful.\nImport Certificate Successful.", Dialogs.take());
        // Certificates imported without a key go only to Other People, never to Personal.
        assertEquals(List.of("Olive Other", "Sam Signer"), rows(1).stream().sorted().toList());
        assertTrue(rows(0).isEmpty());
    }

    @Test
    public void changePasswordRefusesAMismatchOrAWrongOldPasswordAndTheNewOneOpens() throws Exception
    {
        String path = createStore();
        ChangePasswordCallback callback = new ChangePasswordCallback(menus);
        // The old password here is correct, so this refusal comes only from the two differing new
        // passwords.
        assertEquals("New Passwords do not match", failure(() -> callback.changePassword(PASSWORD, "new-pw", "new-pv")).getMessage());
        assertTrue(failure(() -> callback.changePassword("wrong", "new-pw", "new-pw")).toString().contains("old store password is incorrect"));

        callback.changePassword(PASSWORD, "new-pw", "new-pw");
        assertEquals("Password Successfully Changed", Dialogs.take());
        // After the change the old password no longer opens the store.
        failure(() -> new OpenStoreHandler(menus).submit(path, PASSWORD));
        new OpenStoreHandler(menus).submit(path, "new-pw");
        assertTrue(rows(3).contains("Northwind Agency Root CA"));
    }

    @Test
    public void removeCertificateAfterConfirming() throws Exception
    {
        createStore();
        new ImportCertificateHandler(menus).submit(other.getPath(), "");
        select(1, "Olive Other");
        new DeleteCertificateListener(menus).actionPerformed(null);
        // The confirmation lists the common name, indented under its heading. After the yes, the
        // tab is empty and Export is disabled.
        assertTrue(Dialogs.take().contains("Confirm Certificate Delete:\n  Olive Other"));
        assertTrue(rows(1).isEmpty());
        assertFalse(menuItem("Tools", "Export...").isEnabled());
    }

    @Test
    public void exportWritesACerAndAP12ThatASecondStoreImports() throws Exception
    {
        createStore();
        new ImportCertificateKeyHandler(menus).submit(sign.getPath(), "p12-pw");
        select(0, "Sam Signer");
        // With a certificate that has its private key selected, a new export dialog enables the
        // private key box.
        assertTrue(new ExportDialog().privateKeyCheckBox.isEnabled());
        File dir = Dialogs.tempDir().toFile();
        ExportCertificateHandler handler = new ExportCertificateHandler(menus);
        // The first two exports write sam.cer and sam.p12, as the imports below show, so the
        // handler adds the extension. Exporting sam.cer again, and sam with its key again, finds
        // those files and asks before overwriting. The answerer's yes lets both go ahead.
        handler.export(new File(dir, "sam").getPath(), "", false);
        handler.export(new File(dir, "sam").getPath(), "export-pw", true);
        handler.export(new File(dir, "sam.cer").getPath(), "", false);
        assertTrue(Dialogs.take().contains("File exists. Selecting OK will overwrite file."));
        handler.export(new File(dir, "sam").getPath(), "export-pw", true);
        assertTrue(Dialogs.take().contains("File exists. Selecting OK will overwrite file."));

        // A second store replaces the first as the open one and must accept both exported files.
        createStore();
        new ImportCertificateHandler(menus).submit(new File(dir, "sam.cer").getPath(), "");
        assertEquals(List.of("Sam Signer"), rows(1));
        // Importing the P12 after the .cer moves the certificate from Other People to Personal
        // instead of listing it twice.
        new ImportCertificateKeyHandler(menus).submit(new File(dir, "sam.p12").getPath(), "export-pw");
        assertEquals(List.of("Sam Signer"), rows(0));
        assertTrue(rows(1).isEmpty());
    }

    @Test
    public void certificateDetailsShowEveryAttributeOfTheSelectedCertificate() throws Exception
    {
        createStore();
        select(3, "Northwind Agency Root CA");
        // The listener is built with null and fired with no event. It works from the store's
        // current selection.
        new CertificateDetailsListener(null).actionPerformed(null);
        String details = Dialogs.take();
        for (String attribute : new String[] {"Subject", "Issuer", "Common Name", "Serial Number (HEX)", "Not Before", "Not After", "Key Usage", "Is CA Cert", "Location"})
            assertTrue(attribute, details.contains(attribute));
        // The root's key usage is listed by name as certificate and CRL signing.
        assertTrue(details.contains("Certificate Signing, CRL Signing"));
    }

    @Test
    public void tabsSortTheStoreAndOneSelectionSpansThemAll() throws Exception
    {
        createStore();
        new ImportCertificateKeyHandler(menus).submit(sign.getPath(), "p12-pw");
        new ImportCertificateHandler(menus).submit(other.getPath(), "");
        assertEquals(List.of("Sam Signer"), rows(0));
        assertEquals(List.of("Olive Other"), rows(1));
        assertEquals(List.of("Northwind Agency Root CA"), rows(3));

        select(0, "Sam Signer");
        // The status area shows the selected certificate's serial number in uppercase hex, then
        // its subject.
        assertTrue(frame.statusArea.getText().matches("Serial No \\(HEX\\): [0-9A-F]+ +Subject:  CN=Sam Signer, O=Test"));
        assertTrue(menuItem("Tools", "Export...").isEnabled());
        select(1, "Olive Other");
        // Selecting in Other People clears the Personal selection, and the store's selected key
        // follows the new row, so a single selection spans all the tabs.
        assertEquals(-1, tab(0).table.getSelectedRow());
        assertEquals("Olive Other", new CertificateInfo((Certificate) CertificateStore.getInstance().getSelectedKey()).commonName());
    }

    @Test
    public void iconsFollowACertificateWithoutKeyUsageAndAnotherLocalesDefault() throws Exception
    {
        createStore();
        // This key pair is made with no key-usage extension.
        Dialogs.keytool(keys, "-genkeypair", "-keystore", "plain.p12", "-storetype", "PKCS12", "-storepass", "p12-pw",
                "-alias", "key", "-keyalg", "EC", "-dname", "CN=Nora Plain", "-validity", "365");
        Dialogs.keytool(keys, "-exportcert", "-keystore", "plain.p12", "-storepass", "p12-pw", "-alias", "key", "-file", "plain.der");
        new ImportCertificateHandler(menus).submit(new File(keys, "plain.der").getPath(), "");
        // A certificate with no key usage gets the encrypt-with-key icon.
        assertSame(CertIcons.certEncryptKeyIcon, icon(1, 0));

        Locale locale = Locale.getDefault();
        // The root must keep its root icon with Japanese as the default locale. The old default is
        // restored in finally so that later tests run under it.
        Locale.setDefault(Locale.JAPAN);
        try
        {
            assertSame(CertIcons.certRootIcon, icon(3, 0));
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }
}
