package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import au.gov.welberel.psi.crypto.Token;

/**
 * Opens a modal token login dialog for the selected token. Login is handled by
 * RegisterTokenHandler, and certificate details are refreshed afterwards.
 */
final class RegisterTokenListener implements ActionListener
{
	/**
	 * Constructor for the RegisterTokenListener.
	 * @param buttons The <code>TokenButtonPanel</code> that invoked this function.
	 */
	RegisterTokenListener(TokenButtonPanel buttons)
	{
		this.buttons = buttons;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		try
		{
		    // No check is made here. Whatever the token pane returns, including null, is passed to
		    // the dialog.
		    Token t = StoreManagerFrame.getInstance().getTokenPane().getSelectedToken();

			JFrame owner = new JFrame();
			PasswordDialog dlg = new PasswordDialog(owner, "Token Login", t);
			dlg.callback = new RegisterTokenHandler(buttons.owner);
			
			dlg.setVisible(true);
			owner.dispose();
			
			// Because the dialog is modal, this runs only after it has been closed by OK or
			// Cancel.
			StoreManagerFrame.getInstance().getCertificatePane().refreshAll();
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, e);
		}
	}

	private TokenButtonPanel buttons;
}
