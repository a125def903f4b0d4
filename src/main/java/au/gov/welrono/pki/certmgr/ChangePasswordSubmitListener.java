package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to <code>ChangePasswordDialog.submit()</code>.
 */
final class ChangePasswordSubmitListener implements ActionListener
{
	/**
	 * Constructor for the ChangePasswordSubmitListener.
	 * @param owner The <code>ChangePasswordDialog</code>
	 */
	ChangePasswordSubmitListener(ChangePasswordDialog owner)
	{
		target	= owner;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The event itself is ignored. Reading and applying the entered passwords is up to
		// ChangePasswordDialog.submit().
		target.submit();
	}
	
	/** The parent <code>ChangePasswordDialog</code> */
	private ChangePasswordDialog target	= null;
}
