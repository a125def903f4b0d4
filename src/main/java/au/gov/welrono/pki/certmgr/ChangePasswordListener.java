package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activated when the <code>MenuBuilder</code> menu option was selected to
 * change the token password.  Opens a <code>ChangePasswordDialog</code> whose
 * input is handled by a <code>ChangePasswordCallback</code>.
 * @see MenuBuilder
 * @see ChangePasswordDialog
 */
final class ChangePasswordListener implements ActionListener
{
	/**
	 * Constructor for the Change Store Password listener.
	 * @param menu The <code>MenuBuilder</code> that invoked this function.
	 */
	ChangePasswordListener(MenuBuilder menu)
	{
		owner = menu;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The callback is set before the dialog is shown, so submitting always has a handler.
		// Mismatched or rejected passwords surface as exceptions from ChangePasswordCallback.
		ChangePasswordDialog dlg = new ChangePasswordDialog();
		dlg.setCallback(new ChangePasswordCallback(owner));
		dlg.setVisible(true);
	}
	
	/** The <code>MenuBuilder</code> that is the parent of this listener. */	
	private MenuBuilder owner = null;	
}
