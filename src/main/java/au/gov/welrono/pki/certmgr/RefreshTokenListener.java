package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the user to press the Refresh Token button.
 * This operation reloads the tokens in the token list panel.
 * @see TokenButtonPanel
 */
final class RefreshTokenListener implements ActionListener
{
	/**
     * Constructor for the RefreshTokenListener.
     * @param buttons The <code>TokenButtonPanel</code> that invoked this function.
	 */
	RefreshTokenListener(TokenButtonPanel buttons)
	{
		this.buttons = buttons;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// Reloads through the frame's token pane. loadTokens reports its own errors and refreshes
		// the sidebar state.
		TokenListPanel tokenListPanel = StoreManagerFrame.getInstance().getTokenPane();
		tokenListPanel.loadTokens();
     }

	private TokenButtonPanel buttons;
}
