package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to <code>ChangePasswordDialog.cancel()</code>.
 */
final class ChangePasswordCancelListener implements ActionListener
{
	/**
	 * Constructor for the ChangePasswordCancelListener.
	 * @param owner The <code>ChangePasswordDialog</code>
	 */
	ChangePasswordCancelListener(ChangePasswordDialog owner)
	{
		target	= owner;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The event itself is ignored. Closing and any state reset are up to
		// ChangePasswordDialog.cancel().
		target.cancel();
	}
	
	/** The parent <code>ChangePasswordDialog</code> */
	private ChangePasswordDialog target	= null;
}
