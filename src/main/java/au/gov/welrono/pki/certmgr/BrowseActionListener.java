/*
 * Routes the export dialog's browse button click to ExportDialog.browseForFile, which lets the
 * user pick a file and fills the file name field.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseActionListener implements ActionListener {
    private ExportDialog dialog;

    BrowseActionListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.browseForFile();
    }
}
