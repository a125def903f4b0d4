package au.gov.welrono.pki.certmgr;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

/**
 * A panel with a table designed to display a list of certificates.
 */
public abstract class CertificateTablePanel extends JPanel {
	/** Background color of the table. */
	private static final Color highlightColor = new Color(200, 255, 255);
	/** Table model used of displaying the list of certs. */
	protected DefaultTableModel tableModel = null;
	/** The table contained in the panel. */
	protected JTable table = null;
	/** Remember the currently selected value. */
	protected Object selectedValue = null;

	/**
	 * Create a new CertificateTablePanel.
	 */
	public CertificateTablePanel(String[] columnNames)
	{
		// Create the table model.
		tableModel = new NonEditableTableModel(columnNames, 0);

		// Create the main table widget.
		table = new JTable(tableModel);
		// Only one row can be selected, matching the listener that reads a single selected row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection changes are passed back to this panel through onSelectionChanged.
		table.getSelectionModel().addListSelectionListener(
				new TableSelectionListener(this));
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.setBackground(highlightColor);

		// Automatically put the table in a pretty scroll panel.
		JScrollPane scrollPanel =
				new JScrollPane(table,
						ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		setLayout(new BorderLayout());
		add(scrollPanel, BorderLayout.CENTER);
		setVisible(true);
	}

	/**
	 *	Implement code to be called on a table selection.  This is the primary
	 * response to table selection.
	 */
	abstract void onSelectionChanged();

	/**
	 * Remove all rows from the table.
	 */
	protected final void clearRows()
	{
		// Setting the count to zero drops every row, and the table's selection goes with them.
		tableModel.setRowCount(0);
	}


	/**
	 *	Check if this tab has a selection.
	 *
	 * @return	true if a row is selected
	 */
	final boolean hasSelection() {
		// getSelectedRow returns -1 when nothing is selected.
		return table.getSelectedRow() >= 0 ? true : false;
	}
}
