package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

    /**
     *	Listener class for OK button.
     */
    final class ModuleOkListener implements ActionListener {
	private ModuleDetailsDialog dialog;
        /**
         * Listener is bound to the dialog.
         * @param dialog the listener is bound to.
         */
        ModuleOkListener(ModuleDetailsDialog dialog) {
            this.dialog = dialog;
        }
        /**
         * Pass the entered data to the dialog's listener and close the dialog.
         * @param actionEvent unused ActionEvent
         */
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
          try {
              // Submitting is skipped when no listener is set.
              if( dialog.listener != null )
                  dialog.listener.submit(dialog.nameField.getText(),dialog.libraryField.getText());
              // Disposal happens only if submit returns normally. If it throws, the error is shown
              // and the dialog stays open with the entered values.
              dialog.dispose();
          } catch( Exception e ) {
                  JOptionPane.showMessageDialog( dialog, e );
          }
        }
    }
