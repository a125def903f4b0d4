package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

    /**
     * Listener class for Cancel button.
     */
    final class ModuleCancelListener implements ActionListener {
        private ModuleDetailsDialog dialog;
        /**
         * Listener is bound to the dialog.
         * @param dialog the listener is bound to.
         */
        ModuleCancelListener( final ModuleDetailsDialog dialog) {
            // Holds the dialog whose Cancel button this listener serves.
            this.dialog = dialog;
        }
        /**
         * Dispose the dialog.
         * @param actionEvent unused ActionEvent
         */
        @Override
        public final void actionPerformed(ActionEvent actionEvent) {
          try {
              // Nothing is submitted; Cancel only closes the dialog.
              dialog.dispose();
          } catch( Exception e ) {
                  JOptionPane.showMessageDialog( dialog, e );
          }
        }
    }
