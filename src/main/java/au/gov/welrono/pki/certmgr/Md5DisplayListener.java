package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Opens the MD5 dialog.
 * @see MenuBuilder
 */
final class Md5DisplayListener implements ActionListener
{
	/**
     * Constructor for the Md5DisplayListener.
     * @param menu The <code>MenuBuilder</code> that invoked this function.
	 */
	Md5DisplayListener(MenuBuilder menu)
	{
		owner = menu;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		StoreDialog sd = new StoreDialog(new JFrame(), "MD5", false, null, false, false);
		// The handler receives the dialog itself as well as the menu. It is attached before the
		// dialog is shown.
		sd.handler     = new Md5DigestHandler(owner, sd);
		sd.setVisible(true);
	}

	private MenuBuilder owner = null;
}
