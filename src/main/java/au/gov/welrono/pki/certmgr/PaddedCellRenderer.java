/*
 * The table passes a focus border or a plain border through setBorder for each cell; this swaps
 * any of them for 5 pixels of empty left padding.
 */
package au.gov.welrono.pki.certmgr;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

final class PaddedCellRenderer extends DefaultTableCellRenderer
{
		public final void setBorder( Border border )
		{
			super.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 0 ) );
		}
}
