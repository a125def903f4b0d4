/*
 * Builds a modal dialog that collects the old store password and the new one typed twice, and
 * hands all three to a PasswordChangeCallback. The constructor lays out a titled password panel
 * above an OK/Cancel row. Listener classes route the buttons back into submit and cancel. The
 * constructor does not show the dialog: a caller sets the callback and then calls setVisible.
 * submit reads the callback only when OK is pressed, and with none set OK just closes the dialog.
 * The dialog itself does not check or compare the values; all three are passed on exactly as
 * typed.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class ChangePasswordDialog extends JDialog {
    private PasswordChangeCallback callback;
    private JButton cancelButton;
    private TitledBorder panelBorder;
    private JPanel buttonPanel;
    private JButton okButton;
    private JLabel retypePasswordLabel;
    private JPasswordField retypePasswordField;
    private JLabel oldPasswordLabel;
    private JLabel newPasswordLabel;
    private JPasswordField newPasswordField;
    private JPasswordField oldPasswordField;
    private JPanel passwordPanel = new JPanel();
    private Border etchedBorder;
    private GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout buttonLayout = new GridBagLayout();
    private GridBagLayout passwordLayout = new GridBagLayout();
    private static Font labelFont = new Font("Dialog", Font.PLAIN, 10);

    private ChangePasswordDialog(Frame parent, String title, boolean modal) {
        // The parent and modal arguments are not used. The dialog always has no owner frame and is
        // always modal.
        super((Frame) null, title, true);
        try {
            this.buttonPanel = new JPanel();
            this.okButton = new JButton();
            this.cancelButton = new JButton();
            this.oldPasswordLabel = new JLabel();
            this.newPasswordLabel = new JLabel();
            this.retypePasswordLabel = new JLabel();
            // The 15 columns set each field's preferred width, which pack uses to size the dialog.
            this.oldPasswordField = new JPasswordField(15);
            this.newPasswordField = new JPasswordField(15);
            this.retypePasswordField = new JPasswordField(15);
            // Replaces the static Dialog 10pt font with the look and feel's default label font, so
            // the labels, buttons and border title all match. Because the field is static, this
            // overwrites the value shared by every instance.
            labelFont = this.oldPasswordLabel.getFont();
            this.etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
            this.panelBorder = new TitledBorder(this.etchedBorder, "Password Details");
            this.panelBorder.setTitleFont(labelFont);
            this.passwordPanel.setLayout(this.passwordLayout);
            this.passwordPanel.setFont(labelFont);
            this.passwordPanel.setBorder(this.panelBorder);
            this.oldPasswordLabel.setFont(labelFont);
            this.oldPasswordLabel.setText("Old Store Password:");
            this.newPasswordLabel.setFont(labelFont);
            this.newPasswordLabel.setText("New Store Password:");
            this.retypePasswordLabel.setFont(labelFont);
            this.retypePasswordLabel.setText("Re-type New Store Password:");
            this.buttonPanel.setLayout(this.buttonLayout);
            this.okButton.setFont(labelFont);
            this.okButton.setText("OK");
            this.okButton.addActionListener(new ChangePasswordSubmitListener(this));
            this.cancelButton.setFont(labelFont);
            this.cancelButton.setText("Cancel");
            this.cancelButton.addActionListener(new ChangePasswordCancelListener(this));
            // OK has weighty 1 so it takes the row's spare height.
            this.buttonPanel.add(this.okButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            this.buttonPanel.add(this.cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            // Labels sit in column 0, anchored NORTHWEST and unfilled. Fields sit in column 1
            // with weightx 1, so they take any extra width.
            this.passwordPanel.add(this.oldPasswordLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
            // The new and retype labels have a top inset of 0. Only row 0 gets the extra top inset
            // of 5, which is also given to its field so the first row stays aligned.
            this.passwordPanel.add(this.newPasswordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
            this.passwordPanel.add(this.retypePasswordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
            this.passwordPanel.add(this.oldPasswordField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
            this.passwordPanel.add(this.newPasswordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
            this.passwordPanel.add(this.retypePasswordField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
            getContentPane().setLayout(this.mainLayout);
            // The password panel has weighty 0, so it keeps its height and only stretches
            // sideways.
            getContentPane().add(this.passwordPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            // The button panel gets weighty 1 with BOTH fill, so any extra dialog height goes to
            // it, and its buttons stay anchored to the bottom.
            getContentPane().add(this.buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            // pack runs before centring, so the dialog's final size is already set when it is
            // positioned.
            pack();
            WindowPositioner.centerOnScreen(this);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }

    public ChangePasswordDialog() {
        // Only the title is meaningful here; the null parent and true flag are ignored by the
        // private constructor.
        this(null, "Change Store Password", true);
    }

    final void cancel() {
        try {
            // Closes the dialog without calling the callback, so no password change is attempted.
            dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e);
        }
    }

    final void setCallback(PasswordChangeCallback callback) {
        this.callback = callback;
    }

    final void submit() {
        try {
            if (this.callback != null) {
                // The fields return char arrays, which are turned into Strings here. They are
                // passed in the order old, new, retyped.
                this.callback.changePassword(new String(this.oldPasswordField.getPassword()), new String(this.newPasswordField.getPassword()), new String(this.retypePasswordField.getPassword()));
            }
            // Reached only if the callback returns normally. If the callback throws, the error is
            // shown and the dialog stays open so the user can correct the input.
            dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e);
        }
    }
}
