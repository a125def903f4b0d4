/*
 * Shows a certificate's attributes in a modal dialog owned by the main frame, as read-only,
 * monospaced name-value lines. The constructor fills the text area from the certificate's
 * attribute list, then sizes, centres and shows the dialog. Because the dialog is modal,
 * setVisible blocks until the dialog closes, so the constructor returns only then. The no-argument
 * constructor takes the certificate selected in CertificateStore.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import au.gov.welberel.psi.crypto.AttributeValue;
import au.gov.welberel.psi.crypto.AttributeList;
import au.gov.welberel.psi.crypto.Certificate;

/**
 * Modal dialog listing the attributes of a certificate.
 */
public final class CertificateDetailsDialog extends JDialog {
    private JTextArea textArea = new JTextArea();
    private JScrollPane scrollPane = new JScrollPane(textArea);
    private Color backgroundColor = new Color(231, 250, 232);
    private Font textFont = new Font("Courier", Font.PLAIN, 12);
    private Certificate certificate = null;

    public CertificateDetailsDialog(Certificate cert) {
        super(StoreManagerFrame.getInstance(), "Certificate Details", true);
        try {
            this.certificate = cert;
            populateDetails();
            pack();
            // Calling setSize after pack overrides the packed size, so the dialog always opens at
            // 550x350 and scrolls when the content is larger.
            setSize(550, 350);
            WindowPositioner.centerOnScreen(this);
            setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }

    /**
     * Shows the details of the currently selected certificate.
     */
    public CertificateDetailsDialog() {
        // If the selected key is not a Certificate, the cast throws out of this constructor to the
        // caller, because it runs before the other constructor's try. A null key passes the cast.
        this((Certificate) CertificateStore.getInstance().getSelectedKey());
    }

    private void populateDetails() {
        this.textArea.setBackground(this.backgroundColor);
        this.textArea.setMargin(new Insets(5, 10, 10, 5));
        this.textArea.setFont(this.textFont);
        this.textArea.setMaximumSize(new Dimension(600, 400));
        this.textArea.setEditable(false);
        this.scrollPane.setMaximumSize(new Dimension(600, 400));
        this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        getContentPane().add(this.scrollPane);
        try {
            // With a null certificate this throws. The error is shown, and the dialog still opens
            // with an empty text area.
            AttributeList attributes = this.certificate.getAttributeList();
            Iterator it = attributes.iterator();
            while (it.hasNext()) {
                AttributeValue attribute = (AttributeValue) it.next();
                String attributeName = attribute.getName();
                this.textArea.append(attributeName);
                // Pad names to a fixed column width
                int numChars = attributeName.length();
                // Example: a 12-character name gets 18 spaces, so in Courier its colon lands in
                // column 31. Names of 30 characters or more get no padding and push their colon
                // further right.
                while (numChars < 30) {
                    numChars++;
                    this.textArea.append(" ");
                }
                this.textArea.append(": " + attribute.getText() + "\n");
                // Moves the caret back to the start after each line, so it is not left at the end
                // of the appended text.
                this.textArea.select(0, 0);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
}
