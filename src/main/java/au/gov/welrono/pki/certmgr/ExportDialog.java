/*
 * Builds the modal export dialog for the certificate selected in CertificateStore. It offers a
 * file name field with a browse button, an Include Private Key check box that unlocks a password
 * field, a note on file extensions, and OK/Cancel. Listener classes route clicks back into
 * browseForFile, submit and cancel. PrivateKeyToggleListener uses the package-private check box,
 * label and field to switch password entry on and off. On OK, submit passes the file name exactly
 * as typed, the password and the check box state to the ExportCallback given to setCallback, then
 * closes. Callers set the callback and show the dialog themselves.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import au.gov.welberel.psi.crypto.Certificate;

public final class ExportDialog extends JDialog {
    private JButton cancelButton;
    private JButton browseButton;
    private TitledBorder panelBorder;
    private ExportCallback callback;
    private JPanel buttonPanel;
    private Border etchedBorder;
    private JButton okButton;
    private JLabel fileNameLabel;
    private JTextField fileNameField;
    /**
     * These three fields are package-private so PrivateKeyToggleListener can enable the password
     * field and recolour its label when the box changes.
     */
    JCheckBox privateKeyCheckBox;
    JLabel passwordLabel;
    JPasswordField passwordField;
    private JPanel mainPanel = new JPanel();
    private GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout buttonLayout = new GridBagLayout();
    private GridBagLayout mainPanelLayout = new GridBagLayout();
    private static Font labelFont = new Font("Dialog", Font.PLAIN, 10);
    /**
     * Shown read-only in a bordered panel that spans the label and field columns under the
     * password row.
     */
    private JTextArea noteArea = new JTextArea("  Note:  A \"cer\" or \"p12\" extension will be added \n  if it does not exist.  See below for details.\n\n* Files with extensions \"crt\" or \"cer\" are\n  Certificates\n\n* Files with extensions \"p12\" are\n  Certificate/Private Key Containers.\n  A password is required for this type of file");

    private ExportDialog(Frame parent, String title, boolean modal) {
        // The parent and modal arguments are not used. The dialog always has no owner frame and is
        // always modal.
        super((Frame) null, title, true);
        try {
            this.buttonPanel = new JPanel();
            this.okButton = new JButton();
            this.cancelButton = new JButton();
            this.fileNameLabel = new JLabel();
            this.fileNameField = new JTextField(25);
            this.passwordLabel = new JLabel();
            this.passwordField = new JPasswordField(25);
            this.browseButton = new JButton();
            this.privateKeyCheckBox = new JCheckBox("Include Private Key");
            // Overwrites the static font shared by every instance with the look and feel's default
            // label font.
            labelFont = this.fileNameLabel.getFont();
            // Matching the panel background makes the note read as text rather than as an input
            // box.
            this.noteArea.setBackground(this.mainPanel.getBackground());
            this.noteArea.setAlignmentY(0.0f);
            this.noteArea.setEditable(false);
            this.noteArea.setFont(labelFont);
            this.noteArea.setMargin(new Insets(10, 10, 10, 10));
            JPanel notePanel = new JPanel(new GridBagLayout());
            notePanel.add(this.noteArea, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
            notePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            this.etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
            this.panelBorder = new TitledBorder(this.etchedBorder, " Export Details ");
            this.panelBorder.setTitleFont(labelFont);
            this.mainPanel.setLayout(this.mainPanelLayout);
            this.mainPanel.setFont(labelFont);
            this.mainPanel.setBorder(this.panelBorder);
            this.fileNameLabel.setFont(labelFont);
            this.fileNameLabel.setText("Export File Name:");
            this.passwordLabel.setFont(labelFont);
            this.passwordLabel.setText("Password for this File:");
            this.browseButton.setText("...");
            this.browseButton.addActionListener(new BrowseActionListener(this));
            this.privateKeyCheckBox.setSelected(false);
            // The password field starts disabled with a greyed label, to match the unchecked box.
            // After this, PrivateKeyToggleListener keeps them in step.
            this.passwordField.setEnabled(false);
            this.passwordLabel.setForeground(this.passwordField.getDisabledTextColor());
            // The selected key must be a Certificate. Otherwise the cast throws, the rest of the
            // setup is skipped and the error is shown.
            Certificate storeCert = (Certificate) CertificateStore.getInstance().getSelectedKey();
            // Including the private key is offered only when the store holds the certificate's
            // private key.
            boolean hasPrivateKey = CertificateStore.getInstance().getStore().isPrivateKeyAvailable(storeCert);
            // Without a private key the box stays disabled and unchecked. The password field then
            // can never be enabled, and every export passes false for the key.
            if (hasPrivateKey) {
                this.privateKeyCheckBox.setEnabled(true);
            } else {
                this.privateKeyCheckBox.setEnabled(false);
            }
            // The listener is added after the initial state is set, so the setup above sends it no
            // events.
            this.privateKeyCheckBox.addItemListener(new PrivateKeyToggleListener(this));
            this.okButton.setFont(labelFont);
            this.okButton.setText("OK");
            this.okButton.addActionListener(new ExportSubmitListener(this));
            this.cancelButton.setFont(labelFont);
            this.cancelButton.setText("Cancel");
            this.cancelButton.addActionListener(new ExportCancelListener(this));
            this.buttonPanel.setLayout(this.buttonLayout);
            this.buttonPanel.add(this.okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            this.buttonPanel.add(this.cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            this.mainPanel.add(this.fileNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
            // The top inset of 25 puts a gap between the file name row and the check box row.
            this.mainPanel.add(this.privateKeyCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 10, 10, 10), 0, 0));
            this.mainPanel.add(this.passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
            // A gridwidth of 2 lets the note span both the label column and the field column.
            this.mainPanel.add(notePanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 0, 0));
            this.mainPanel.add(this.fileNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
            // The browse button is the only cell in column 2, sitting beside the file name field.
            this.mainPanel.add(this.browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 9, 5), 0, 0));
            this.mainPanel.add(this.passwordField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
            getContentPane().setLayout(this.mainLayout);
            getContentPane().add(this.mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            // The button panel has weighty 1 with BOTH fill, so any extra height goes to it and
            // the buttons stay at the bottom.
            getContentPane().add(this.buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            pack();
            WindowPositioner.centerOnScreen(this);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }

    public ExportDialog() {
        this(null, "Export", true);
    }

    final void cancel() {
        try {
            dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e);
        }
    }

    final void setCallback(ExportCallback callback) {
        this.callback = callback;
    }

    final void submit() {
        try {
            if (this.callback != null) {
                // getSelectedObjects returns non-null only while the box is checked, so it serves
                // as the private-key flag. The password is passed whatever the field holds, even
                // when it is disabled. For example, if a password was typed, then the box was
                // unchecked, that text is still sent.
                this.callback.export(this.fileNameField.getText(), new String(this.passwordField.getPassword()), this.privateKeyCheckBox.getSelectedObjects() != null);
            }
            dispose();
        } catch (Exception e) {
            // Shows the exception's message, or its toString when the message is null. The dialog
            // stays open so the user can try again.
            JOptionPane.showMessageDialog(this, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    final void browseForFile() {
        // A new chooser is created on each click, so it does not remember the last folder used.
        JFileChooser chooser = new JFileChooser();
        // Cancelling the chooser leaves the field unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.fileNameField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
