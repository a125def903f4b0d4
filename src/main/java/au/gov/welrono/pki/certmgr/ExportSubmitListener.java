package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to <code>ExportDialog.submit()</code>.
 */
final class ExportSubmitListener implements ActionListener
{
	/**
	 * Constructor for the ExportSubmitListener.
	 * @param owner The <code>ExportDialog</code>
	 */
	ExportSubmitListener(ExportDialog owner)
	{
		target	= owner;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The event itself is ignored. All export handling is up to ExportDialog.submit().
		target.submit();
	}
	
	/** The parent <code>ExportDialog</code> */
	private ExportDialog target	= null;
}
