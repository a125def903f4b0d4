/*
 * Enter opens details for the store's selected certificate; consuming the key stops the table's
 * own Enter binding from moving the selection down a row.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EnterKeyListener implements KeyListener
{
	public final void keyTyped(KeyEvent e) { }

	public final void keyReleased(KeyEvent e) { }

	public final void keyPressed(KeyEvent e)
	{
		if ( e.getKeyCode() == KeyEvent.VK_ENTER )
		{
			e.consume();

			new CertificateDetailsDialog( (au.gov.welberel.psi.crypto.Certificate) CertificateStore.getInstance().getSelectedKey() );
		}
	}
}
