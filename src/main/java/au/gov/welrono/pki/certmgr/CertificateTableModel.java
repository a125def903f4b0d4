/*
 * Makes every cell read-only, so a double click or Enter opens details instead of starting an
 * edit.
 */
package au.gov.welrono.pki.certmgr;

import javax.swing.table.DefaultTableModel;

final class CertificateTableModel extends DefaultTableModel
{
	public final boolean isCellEditable(int row, int column) { return false; }
}
