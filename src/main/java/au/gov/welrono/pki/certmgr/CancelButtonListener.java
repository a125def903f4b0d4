package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The Cancel button listener for the password dialog.
 * @see PasswordDialog
 */
final class CancelButtonListener implements ActionListener
{
	/**
	 * Constructor for the Cancel button listener.
	 * @param dlg The parent dialog
	 */
	CancelButtonListener(PasswordDialog dlg)
	{
		dialog	= dlg;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		try
		{
			// Cancel never calls login. It only closes the dialog, which releases the caller
			// blocked on the modal dialog.
			dialog.dispose();
			
		} catch(Exception e) {
			JOptionPane.showMessageDialog(dialog, e);
		}
	}

	/** The parent dialog */
	private PasswordDialog dialog	= null;
}
