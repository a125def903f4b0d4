package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The OK button listener for the password dialog.
 * @see PasswordDialog
 */
final class OkButtonListener implements ActionListener
{
	/**
	 * Constructor for the OK button listener.
	 * @param dlg The parent dialog
	 */
	OkButtonListener(PasswordDialog dlg)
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
			// Without a callback, OK just closes the dialog.
			if (dialog.callback != null)
				dialog.callback.login(dialog.token, new String(dialog.passwordField.getPassword()));
				
			// Runs only if login returns normally. If login throws, the message is shown and the
			// dialog stays open.
			dialog.dispose();
			
		} catch(Exception e) {
			JOptionPane.showMessageDialog(dialog, e);
		}
	}

	/** The parent dialog */
	private PasswordDialog dialog	= null;
}
