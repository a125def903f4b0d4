package au.gov.welrono.pki.certmgr;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *	Renderer that always uses an empty border with a small left margin.
 */
public final class EmptyBorderCellRenderer
	extends DefaultTableCellRenderer
{

	protected EmptyBorderCellRenderer() {}
	@Override
	public final void setBorder(Border border)
	{
		// The argument is ignored. Every cell always gets a 5-pixel left margin and no visible
		// border.
		super.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	}
}
