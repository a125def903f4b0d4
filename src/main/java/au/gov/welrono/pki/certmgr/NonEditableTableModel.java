package au.gov.welrono.pki.certmgr;

import javax.swing.table.DefaultTableModel;

/**
 * This is a table model that implements isCellEditable() so it is
 * impossible to edit any of the values.
 *
 */
final class NonEditableTableModel extends DefaultTableModel {

	/**
	 * Create a new NonEditableTableModel for use.
	 * @param names     The names used for column headings
	 * @param rowCount  Ignored; the model always starts with no rows
	 */
	NonEditableTableModel(final String[] names, final int rowCount)
	{
	  // The rowCount argument is never used.
	  super(names, 0);
	}

	/**
	 * Make sure the cells are not editable.
	 * @param row    The row this cell is on
	 * @param column The column this cell is in
	 * @return false to indicate the cell is not editable.
	 */
	@Override
	public final boolean isCellEditable(final int row, final int column)
	{
		// Returning false for every cell stops JTable from starting an editor, so stored values,
		// such as the column-0 object read on selection, stay as put.
		return false;
	}
}
