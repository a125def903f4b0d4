/*
 * Draws column headers centred on a fixed background colour and copies the header's font and
 * foreground. setOpaque is needed, or that background would not be painted.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderRenderer extends DefaultTableCellRenderer
{
	private Color headerColor = new Color ( 165, 235, 165 );

	public HeaderRenderer ( JTableHeader header )
	{
		super();

		setOpaque ( true );
		setHorizontalAlignment ( SwingConstants.CENTER );
		setBackground ( headerColor );
		setForeground ( header.getForeground() );
		setFont ( header.getFont() );
	}
}
