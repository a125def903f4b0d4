/*
 * When a selection change is final, stores the chosen row's certificate as the selected one,
 * enables store actions, shows its details, then clears the selection in every other registered
 * panel.
 */
package au.gov.welrono.pki.certmgr;

import java.util.Iterator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import au.gov.welberel.psi.crypto.Certificate;

final class SelectionListener implements ListSelectionListener{
	private CertificatePanel owner;

	SelectionListener ( CertificatePanel owner )
	{
		this.owner = owner;
	}

	public final void valueChanged ( ListSelectionEvent le )
	{
		// Skipping intermediate events means a mouse drag across rows acts only once, when it
		// ends.
		if(le.getValueIsAdjusting())
		{
			return;
		}

		int rowNo = -1;

		if ( le.getSource() == owner.table.getSelectionModel() )
		{
			rowNo = owner.table.getSelectedRow();

			if ( rowNo < 0 )
			{
				return;
			}
		}

		CertificateInfo info = ( CertificateInfo )owner.table.getModel().getValueAt ( rowNo, 0 );
		Certificate     cert = info.certificate;

		CertificateStore.getInstance().setSelectedKey( cert );

		StoreManagerFrame frame    = StoreManagerFrame.getInstance();
		MenuBuilder       menuTool = frame.menuBuilder;

		menuTool.setStoreActionsEnabled( true );

		owner.showDetails();

		// Ensure only one table has a selection

		for(Iterator it = CertificatePanel.panels.iterator(); it.hasNext();)
		{
			CertificatePanel panel = ( CertificatePanel )it.next();

		         // Clearing another table fires its own listener, which returns early because that
		         // table then has no selected row.
		         if(panel != owner)
		         {
		         	panel.table.clearSelection();
		         }
		}
	}
}
