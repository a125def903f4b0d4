/*
 * Drives the single main window that StoreManagerFrame.getInstance returns: its certificate tabs,
 * sidebar, view switching, the About dialog, the MD5 tool and File > Exit. Dialogs.start runs
 * first, so every modal dialog the code opens is answered and its text recorded, and Dialogs.take
 * reads that text back. The exit test starts a second JVM whose main creates a store and clicks
 * Exit, because an exit inside this JVM would end the test run.
 */
package au.gov.welrono.pki.certmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window, its Help and File menus, and the MD5 tool.
 */
public class MainWindowTest
{
    static StoreManagerFrame frame;

    @BeforeClass
    public static void setUp()
    {
        Dialogs.start();
        frame = StoreManagerFrame.getInstance();
    }

    @Test
    public void mainWindowHasItsViewsTabsSidebarStatusAreaAndIcons()
    {
        JTabbedPane tabs = frame.getCertificatePane().tabbedPane;
        assertEquals(List.of("Personal", "Other People", "Token Resident", "Root Certification Authorities"),
                List.of(tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2), tabs.getTitleAt(3)));
        JPanel sidebar = frame.menuBuilder.getSidebar();
        assertNotNull(Dialogs.button(sidebar, "Certificate Details"));
        assertSame(StatusArea.getInstance(), frame.statusArea);
        assertEquals(16, CertIcons.iconHeight);
        assertEquals(16, StoreManagerFrame.icon.getIconHeight());

        // Switching views also changes the sidebar: Refresh Token is enabled in the Tokens view
        // and disabled in the Modules view.
        frame.viewSelector.setSelectedItem("  Tokens");
        assertTrue(frame.getTokenPane().isVisible());
        assertTrue(Dialogs.button(sidebar, "Refresh Token").isEnabled());
        frame.viewSelector.setSelectedItem("  Modules");
        assertTrue(frame.getModulePane().isVisible());
        assertFalse(Dialogs.button(sidebar, "Refresh Token").isEnabled());
        frame.viewSelector.setSelectedItem("  Certificates");
        assertTrue(frame.getCertificatePane().isVisible());
    }

    @Test
    public void aboutShowsTheVersion()
    {
        // Earlier tests may leave dialog text behind. This take discards it, so the next take
        // holds only the About message.
        Dialogs.take();
        StoreTest.menuItem("Help", "About...").doClick();
        assertEquals("PSI Store Manager 1.06", Dialogs.take());
    }

    @Test
    public void md5DigestShowsTheFilesDigest() throws Exception
    {
        Path file = Files.writeString(Dialogs.tempDir().resolve("abc.txt"), "abc");
        // The file holds the text "abc", whose MD5 digest is the widely published test value
        // checked below. The handler reports the digest in a dialog, which is read back here.
        new Md5DigestHandler(frame.menuBuilder, null).submit(file.toString(), "");
        assertTrue(Dialogs.take().contains(" MD5 Digest:   900150983cd24fb0d6963f7d28e17f72"));
    }

    /** File > Exit, in a program of its own with a store open; it must end with status 0. */
    @Test
    public void exitClosesTheStoreAndEnds() throws Exception
    {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // The child JVM gets this JVM's class path and native library path, and a new store path
        // as its only argument.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"), MainWindowTest.class.getName(),
                new File(Dialogs.tempDir().toFile(), "exit.psi").getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The child's output is the assertion message, so a failing exit shows what the child
        // printed.
        assertEquals(out, 0, p.waitFor());
    }

    public static void main(String[] args)
    {
        new CreateStoreHandler(StoreManagerFrame.getInstance().menuBuilder).submit(args[0], "pw");
        StoreTest.menuItem("File", "Exit").doClick();
        // Status 3 is reached only if Exit returns without ending the program. The test's expected
        // 0 therefore shows that Exit itself ended it.
        System.exit(3);
    }
}
