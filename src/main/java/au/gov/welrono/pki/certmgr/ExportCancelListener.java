package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to <code>ExportDialog.cancel()</code>.
 */
final class ExportCancelListener implements ActionListener
{
	/**
	 * Constructor for the ExportCancelListener.
	 * @param owner The <code>ExportDialog</code>
	 */
	ExportCancelListener(ExportDialog owner)
	{
		target	= owner;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The event itself is ignored. All cancel handling is up to ExportDialog.cancel().
		target.cancel();
	}
	
	/** The parent <code>ExportDialog</code> */
	private ExportDialog target	= null;
}
