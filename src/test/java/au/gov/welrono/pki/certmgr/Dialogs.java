package au.gov.welrono.pki.certmgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Test helper: answers every modal dialog the program shows, as a user pressing OK or YES would,
 * and keeps what each one said. A token password dialog gets tokenPassword typed in. A dialog is
 * answered from the tick after the one that first saw it showing: answered sooner, its own
 * componentShown handler can reset the answer, or its modal loop can start after it was hidden.
 */
final class Dialogs
{
    static final List<String> shown = new ArrayList<>();
    static String tokenPassword = "";
    private static Timer timer;
    private static final Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<>());

    static synchronized void start()
    {
        if (timer != null) return;
        timer = new Timer(50, e -> answer());
        timer.start();
    }

    private static void answer()
    {
        for (Window w : Window.getWindows())
        {
            if (!(w instanceof Dialog) || !w.isShowing() || !((Dialog) w).isModal() || seen.add(w)) continue;
            seen.remove(w);
            if (w instanceof PasswordDialog)
            {
                PasswordDialog dialog = (PasswordDialog) w;
                if (!dialog.passwordField.isEnabled()) continue;
                dialog.passwordField.setText(tokenPassword);
                dialog.passwordField.setEnabled(false);
                SwingUtilities.invokeLater(button(dialog, "OK")::doClick);
                continue;
            }
            JOptionPane pane = find(w, JOptionPane.class);
            synchronized (shown)
            {
                shown.add(pane != null ? String.valueOf(pane.getMessage()) : text(w));
            }
            if (pane != null) pane.setValue(JOptionPane.YES_OPTION);
            else w.dispose();
        }
    }

    /** What the dialogs said since the last call, one line each. */
    static String take()
    {
        synchronized (shown)
        {
            String all = String.join("\n", shown);
            shown.clear();
            return all;
        }
    }

    static String text(Container c)
    {
        StringBuilder all = new StringBuilder();
        for (Component child : c.getComponents())
        {
            if (child instanceof JTextComponent) all.append(((JTextComponent) child).getText()).append('\n');
            if (child instanceof JLabel) all.append(((JLabel) child).getText()).append('\n');
            if (child instanceof Container) all.append(text((Container) child));
        }
        return all.toString();
    }

    static <T> T find(Container c, Class<T> type)
    {
        return find(c, type, found -> true);
    }

    static AbstractButton button(Container c, String text)
    {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first component below c of the given type that passes the test. */
    static <T> T find(Container c, Class<T> type, Predicate<T> test)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
            if (child instanceof Container)
            {
                T found = find((Container) child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first column's text of each row of a table. */
    static List<String> rows(JTable table)
    {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) rows.add(String.valueOf(table.getModel().getValueAt(i, 0)));
        return rows;
    }

    static Path tempDir() throws Exception
    {
        return Files.createTempDirectory("psi");
    }

    /** Runs keytool with the given arguments in dir. */
    static void keytool(File dir, String... args) throws Exception
    {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        run(dir, command);
    }

    /** Runs a command in dir (null: the current folder); failing, it throws with what it printed. */
    static void run(File dir, List<String> command) throws Exception
    {
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(command.get(0) + " failed: " + out);
    }

    /** A P12 file holding an EC key and its self-signed certificate, with the given key usage. */
    static File p12(File dir, String name, String password, String subject, String keyUsage) throws Exception
    {
        keytool(dir, "-genkeypair", "-keystore", name, "-storetype", "PKCS12", "-storepass", password,
                "-alias", "key", "-keyalg", "EC", "-dname", subject, "-ext", "ku=" + keyUsage, "-validity", "365");
        return new File(dir, name);
    }
}
