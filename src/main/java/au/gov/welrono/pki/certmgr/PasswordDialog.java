package au.gov.welrono.pki.certmgr;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import au.gov.welberel.psi.crypto.Token;

/**
 * Presents a Password Entry Dialog.
 */
public final class PasswordDialog extends JDialog
{
	/**
	 * Constructor to create a Password Entry Dialog.
	 * @param frame The parent frame that this dialog belongs to.
	 * @param title The title for this dialog
	 * @param token The token to log in to
	 */
	public PasswordDialog(Frame frame, String title, Token token)
	{
		// The dialog is modal, so setVisible(true) blocks the caller until it is disposed.
		super(frame, title, true);

		try
		{
			// Field initialisers have already run after super(), so the panels and buttons
			// declared below exist here.
			this.token = token;
			
			messagePanel.add(new JLabel("<HTML><TT><B><FONT>" +
										"Please enter the Token Password" +
										"</FONT></TT></B></HTML>"));
			messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			
			tokenLabel.setHorizontalAlignment(JTextField.LEFT);
			tokenLabel.setText("Token Password:");
			passwordField.setHorizontalAlignment(JTextField.LEFT);
			
			passwordPanel.add(tokenLabel);
			passwordPanel.add(passwordField);
			passwordPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			
			okButton.setText("OK");
			okButton.addActionListener(new OkButtonListener(this));

			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new CancelButtonListener(this));
			
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		
			// One column with as many rows as needed. Each of the three panels gets an
			// equal-height cell.
			mainPanel.setLayout(new GridLayout(0, 1));
			mainPanel.add(messagePanel);
			mainPanel.add(passwordPanel);
			mainPanel.add(buttonPanel);
			mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		
			getContentPane().add(mainPanel);
			// pack() must run before centring, because centerOnParent positions the dialog using
			// its packed size.
			pack();
		
			WindowPositioner.centerOnParent(this);
		} catch(Exception e) {
			// A failure while building is shown in a message box and the dialog is left as built
			// so far.
			JOptionPane.showMessageDialog(null, e);
		}
	}
	
	/** The main panel for this dialog */
	private JPanel mainPanel = new JPanel();
	
	/** The panel that displays the message for this dialog */
	private JPanel messagePanel = new JPanel();

	/** The panel for the password field */
	private JPanel passwordPanel	= new JPanel();

	/** The button bar panel */
	private JPanel buttonPanel = new JPanel();

	/** The label for the password entry field */
	private JLabel tokenLabel	= new JLabel();
	
	/** The password entry field */
	JPasswordField passwordField = new JPasswordField(25);
	
	/** The OK button for the dialog */
	private JButton okButton	= new JButton();
	
	/** The cancel button for the dialog */
	private JButton cancelButton	= new JButton();
	
	/** The callback that receives the dialog return information */
	LoginCallback callback			= null;
	
	/**
	 * Passed unchanged to callback.login when OK is pressed.
	 */
	Token token = null;
}
