/*
 * Computes the MD5 digest of a whole file and shows it in lowercase hex, beside the file path, in
 * a modal read-only dialog. The password and constructor arguments are unused.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

final class Md5DigestHandler implements ModuleListener
{
    Md5DigestHandler(MenuBuilder menuBuilder, JDialog parent) {
    }

    /*
    * @see au.gov.welrono.pki.certmgr.ModuleListener#submit(java.lang.String,
    * java.lang.String)
    */
    @Override
    public final void submit(final String filePath, final String password)
            throws IOException, NoSuchAlgorithmException
    {
        final byte[] bytes = MenuBuilder.readFile(filePath);
        // The buffer starts at 16 bytes and grows to hold the 32 hex characters of the 16-byte
        // digest.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(16);
        final PrintStream ps = new PrintStream(baos);
        final MessageDigest md = MessageDigest.getInstance("MD5");

        md.update(bytes);

        for (final byte element: md.digest())
        {
            // Masking with 0xFF gives 0 to 255, printed as two digits. For example, byte -1
            // becomes "ff" and byte 5 becomes "05".
            ps.printf("%02x", element & 0xFF);
        }
        ps.flush();

        // The buffer holds only ASCII hex digits, so decoding it with the default charset gives
        // back the same text.
        final byte[] digestBytes = baos.toByteArray();
        final String msg = " File:         " + filePath + "\n" +
                " MD5 Digest:   " + new String(digestBytes);

        final JTextArea textArea = new JTextArea(msg);

        textArea.setEditable(false);
        textArea.setBackground(CertIcons.panelBackground);
        textArea.setMargin(new Insets(20, 20, 30, 20));

        // The dialog is modal, so setVisible below blocks until the user closes it.
        final JDialog dialog = new JDialog(new JFrame(), "MD5 Digest", true);

        dialog.add(textArea, BorderLayout.CENTER);
        dialog.pack();
        WindowPositioner.centerOnParent(dialog);
        dialog.setVisible(true);

    }
}
