package au.gov.welrono.pki.certmgr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards selection changes of a CertificateTablePanel's table to the panel.
 */
final class TableSelectionListener implements ListSelectionListener {
    TableSelectionListener( final CertificateTablePanel panel ){
        this.panel = panel;
    }
    /** CertificateTablePanel delegation is done to. */
    private CertificateTablePanel panel;
    @Override
    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (listSelectionEvent.getValueIsAdjusting()) {
            // Do nothing while it's changing (the last change is always  non-adjusting).
            return;
        }
        int  selected = -1;

        // The row is read only when the event comes from the panel's own selection model. A
        // negative row means the selection was cleared.
        if (listSelectionEvent.getSource() == panel.table.getSelectionModel()
                && (selected = panel.table.getSelectedRow()) < 0) {
                    // No rows selected. Ignore this.
                    return;
        }
    	  // Remember the selected value and notify the panel.
    	  panel.selectedValue = panel.table.getModel().getValueAt(selected, 0);
    	  // Called after selectedValue is set, so the panel sees the new value.
    	  panel.onSelectionChanged();
    }
   
}
