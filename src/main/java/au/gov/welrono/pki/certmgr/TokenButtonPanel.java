package au.gov.welrono.pki.certmgr;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
    The button panel for the token list, offering the
    Certificate Details, Refresh Token and Register Token actions.
   */
final class TokenButtonPanel
{
	/** The owner of this button panel */
	final MenuBuilder owner;

	
	/**
		The constructor builds the buttons of the panel.
		@param menuBuilder The <code>MenuBuilder</code> that owns this panel.
	*/
	public TokenButtonPanel(MenuBuilder menuBuilder)
	{
		// Package-visible so RegisterTokenListener can pass the owner on to RegisterTokenHandler.
		owner = menuBuilder;

		panel = new JPanel();
		
		JPanel p = new JPanel();		
		
		// One column: the strut and the separator each take a full row cell, spacing Certificate
		// Details apart from the refresh and register buttons.
		p.setLayout(new GridLayout(0, 1));

		refreshButton = new JButton("Refresh Token");
		refreshButton.addActionListener(new RefreshTokenListener(this));
		// All three buttons start disabled. Only the setRefreshEnabled, setDetailsEnabled and
		// setRegisterEnabled setters turn them on.
		refreshButton.setEnabled(false);

		detailsButton = new JButton("Certificate Details");
		detailsButton.addActionListener(new CertificateDetailsListener(this));
		detailsButton.setEnabled(false);
		
		registerButton = new JButton("Register Token");
		registerButton.addActionListener(new RegisterTokenListener(this));
		registerButton.setEnabled(false);

		p.add(detailsButton);
		p.add(Box.createVerticalStrut(0));
		p.add(new JSeparator());
		p.add(refreshButton);
		p.add(registerButton);
		
		// Wrapping the grid in a second panel lets the buttons keep their preferred size instead
		// of filling the panel.
		panel.add(p);
	}	
	
	/**
	 * Returns the JPanel that contains the buttons.
	 * @see TokenListPanel
	 */
	final JPanel getPanel()
	{
		// The same panel instance is returned on every call.
		return panel;
	}
	

	/** The main panel to be returned by the <code>getPanel()</code> method. */
	private JPanel panel = null;
	
	/** The refresh tokens button */
	private JButton refreshButton = null;

	/** The certificate details button */
	private JButton detailsButton = null;
	
	/** The Register Tokens button */
	private JButton registerButton = null;

	/**
	 * Used to enable or disable the token refresh button.
	 * @param status True to enable the token refresh, False to disable.
	 */
	final void setRefreshEnabled(boolean status)
	{
		refreshButton.setEnabled(status);
	}
	
	/**
	 * Used to enable or disable the Certificate Details button.
	 * @param status True to enable the certificate view, False to disable.
	 */
	final void setDetailsEnabled(boolean status)
	{
		detailsButton.setEnabled(status);
	}
	
	/**
	 * Used to enable or disable the Register Token button.
	 * @param status True to enable the token registration, False to disable.
	 */
	final void setRegisterEnabled(boolean status)
	{
		registerButton.setEnabled(status);
	}
}
