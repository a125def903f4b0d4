/*
 * A double click anywhere on the table opens details for the certificate that the store holds as
 * selected, not for the row under the pointer.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter
{
	public final void mouseClicked ( MouseEvent e )
	{
		if ( e.getClickCount() == 2 )
		{
         new CertificateDetailsDialog( (au.gov.welberel.psi.crypto.Certificate) CertificateStore.getInstance().getSelectedKey() );
		}
	}
}
