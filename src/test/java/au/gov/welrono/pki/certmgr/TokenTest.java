/*
 * Checks token listing and registration against a SoftHSM2 token built before the tests run.
 * makeToken calls StoreTest.setUp to get the shared frame and dialog answerer. It then points the
 * SOFTHSM2_CONF file at a new token folder, creates a token, and uses pkcs11-tool to write a
 * certificate and generate an EC key pair under the same id, 01. The tests add the SoftHSM library
 * as a module of a fresh store, list its tokens, and register the token with a wrong PIN and then
 * the right one, checking the Token Resident tab.
 */
package au.gov.welrono.pki.certmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tokens on SoftHSM2: a token made in the build folder (SOFTHSM2_CONF, set by the build), with a
 * certificate and a key pair under one id, listed and registered through the program's own panels.
 */
public class TokenTest
{
    static final String MODULE = "/usr/lib/softhsm/libsofthsm2.so";
    static final String PIN = "1234";

    @BeforeClass
    public static void makeToken() throws Exception
    {
        StoreTest.setUp();
        File conf = new File(System.getenv("SOFTHSM2_CONF"));
        File tokens = Dialogs.tempDir().toFile();
        // The config file is overwritten so that the token folder is new and empty, and objects
        // are stored as files.
        Files.writeString(conf.toPath(), "directories.tokendir = " + tokens + "\nobjectstore.backend = file\n");
        // --free places the token in the first free slot. The SO PIN is required by the tool but
        // is not used by the tests.
        run("softhsm2-util", "--init-token", "--free", "--label", "Test Token", "--pin", PIN, "--so-pin", "5678");
        File dir = Dialogs.tempDir().toFile();
        Dialogs.p12(dir, "card.p12", "p12-pw", "CN=Carl Card", "digitalSignature");
        Dialogs.keytool(dir, "-exportcert", "-keystore", "card.p12", "-storepass", "p12-pw", "-alias", "key", "-file", "card.der");
        run("pkcs11-tool", "--module", MODULE, "--login", "--pin", PIN, "--write-object", new File(dir, "card.der").getPath(), "--type", "cert", "--id", "01");
        // The key pair takes the certificate's id, 01. The registration test later expects the
        // certificate to show a private key as present.
        run("pkcs11-tool", "--module", MODULE, "--login", "--pin", PIN, "--keypairgen", "--key-type", "EC:prime256v1", "--id", "01");
    }

    static void run(String... command) throws Exception
    {
        Dialogs.run(null, List.of(command));
    }

    static JTable tokenTable()
    {
        return StoreTest.frame.getTokenPane().table;
    }

    @Test
    public void refreshListsTheTokensOfTheStoresModulesAndNamesALibraryThatFails() throws Exception
    {
        StoreTest.createStore();
        // A module whose library does not exist makes loadTokens show an error naming that path,
        // and the test goes on.
        CertificateStore.getInstance().addModule("Missing", "/no/such/libpkcs11.so");
        StoreTest.frame.getTokenPane().loadTokens();
        assertTrue(Dialogs.take().contains("/no/such/libpkcs11.so"));

        // A fresh store drops the failing module, so only the SoftHSM module is listed.
        StoreTest.createStore();
        new AddModuleCallback(StoreTest.menus).submit("SoftHSM", MODULE);
        Dialogs.take();
        new RefreshTokenListener(null).actionPerformed(null);
        assertEquals(1, tokenTable().getRowCount());
        // The first column must be 16 lowercase hex digits. The next three columns hold the label
        // given at init and two strings that SoftHSM reports.
        assertTrue(String.valueOf(tokenTable().getValueAt(0, 0)).matches("[0-9a-f]{16}"));
        assertEquals(List.of("Test Token", "SoftHSM v2", "SoftHSM project"),
                List.of(tokenTable().getValueAt(0, 1), tokenTable().getValueAt(0, 2), tokenTable().getValueAt(0, 3)));
    }

    @Test
    public void registerRefusesAWrongPasswordThenShowsTheTokensCertificateAlsoAfterReopening() throws Exception
    {
        String path = StoreTest.createStore();
        CertificateStore.getInstance().addModule("SoftHSM", MODULE);
        StoreTest.frame.getTokenPane().loadTokens();
        tokenTable().setRowSelectionInterval(0, 0);
        RegisterTokenListener listener = new RegisterTokenListener(new TokenButtonPanel(StoreTest.menus));

        // Dialogs types tokenPassword into the password dialog that the listener opens. 9999 is
        // not the PIN, so nothing is registered.
        Dialogs.tokenPassword = "9999";
        listener.actionPerformed(null);
        assertTrue(Dialogs.take().contains("the token password is incorrect"));
        assertTrue(StoreTest.rows(2).isEmpty());

        Dialogs.tokenPassword = PIN;
        listener.actionPerformed(null);
        assertEquals("Register Token Successful.", Dialogs.take());
        assertEquals(List.of("Carl Card"), StoreTest.rows(2));
        // The certificate is read back through the CertificateInfo in the table cell. Its
        // attributes show a private key as present and the token's label as its location.
        assertEquals("Yes", ((CertificateInfo) StoreTest.tab(2).table.getValueAt(0, 0)).certificate.getAttribute("Private Key Present"));
        assertEquals("Test Token", ((CertificateInfo) StoreTest.tab(2).table.getValueAt(0, 0)).certificate.getAttribute("Location"));

        // Closing and reopening the store must keep the registration, so it is held in the store
        // file and not only in the view.
        new CloseStoreListener(StoreTest.menus).actionPerformed(null);
        new OpenStoreHandler(StoreTest.menus).submit(path, StoreTest.PASSWORD);
        assertEquals(List.of("Carl Card"), StoreTest.rows(2));
    }
}
