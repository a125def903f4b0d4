package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

    /**
     * Listener for the Browse button, which fills the library field from a file chooser.
     */
    final class ModuleBrowseListener implements ActionListener {
        /**
         * Listener is bound to the dialog.
         * @param dialog the listener is bound to.
         */
        ModuleBrowseListener(final ModuleDetailsDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Launch a file chooser and replace the contents of the field with
         * the selected file, if any.
         *
         * @param actionEvent unused ActionEvent.
         */
        @Override
        public final void actionPerformed(final ActionEvent actionEvent) {
            JFileChooser chooser = new JFileChooser();
            // The dialog is the chooser's parent, so the chooser opens over it. Cancelling the
            // chooser leaves the field unchanged.
            if (chooser.showOpenDialog( dialog )
                    == JFileChooser.APPROVE_OPTION)
             dialog.libraryField.setText(
                    chooser.getSelectedFile().getAbsolutePath()
             );
        }
        private ModuleDetailsDialog dialog;
    }
