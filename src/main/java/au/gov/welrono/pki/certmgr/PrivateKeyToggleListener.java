/*
 * Listens to the export dialog's Include Private Key check box and uses the dialog's
 * package-private fields to switch password entry on or off.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PrivateKeyToggleListener implements ItemListener {
    private ExportDialog dialog;

    PrivateKeyToggleListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        ItemSelectable selectable = e.getItemSelectable();
        // Events from any other item source are ignored.
        if (selectable == this.dialog.privateKeyCheckBox) {
            // Checking enables the password and restores the label colour; any other change
            // disables it and greys the label.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.dialog.passwordField.setEnabled(true);
                // The label takes the field's own foreground instead of a fixed colour, so it
                // follows the look and feel.
                this.dialog.passwordLabel.setForeground(this.dialog.passwordField.getForeground());
                return;
            }
            this.dialog.passwordField.setEnabled(false);
            this.dialog.passwordLabel.setForeground(this.dialog.passwordField.getDisabledTextColor());
        }
    }
}
