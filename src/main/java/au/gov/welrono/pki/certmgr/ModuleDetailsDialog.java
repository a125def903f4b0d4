/*
 * Builds a modal dialog that collects a module name and a library path and hands them to whatever
 * object is stored in listener. The OK, Cancel and "..." buttons each get a listener object
 * holding this dialog. The OK listener reads nameField and libraryField, calls submit on listener
 * if it is set, then disposes the dialog. The browse listener writes a chosen file path into
 * libraryField. Those fields and listener are package-visible so the listener classes can reach
 * them.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *	Dialog used to specify the details of a new module.
 */
public final class ModuleDetailsDialog extends JDialog {
	private JPanel mainPanel = new JPanel();
	private GridBagLayout mainLayout = new GridBagLayout();
	private JPanel detailsPanel = new JPanel();
	private GridBagLayout detailsLayout = new GridBagLayout();
	private JLabel nameLabel = new JLabel();
	JTextField nameField = new JTextField();
	private JLabel libraryLabel = new JLabel();
	JTextField libraryField = new JTextField();
	private JPanel buttonPanel = new JPanel();
	private GridBagLayout buttonLayout = new GridBagLayout();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	/**
	 * Starts null and is assigned by the code that opens the dialog; if it is still null when OK
	 * is pressed, the dialog closes without submitting anything.
	 */
	ModuleListener listener = null;
	private Border etchedBorder;
	private TitledBorder titledBorder;
	private JButton browseButton = new JButton();
	/**
	 * Create a new ModuleDetails Dialog.
	 *
	 * @param	parent	Parent window.
	 * @param	title	Title for the dialog.
	 */
	public ModuleDetailsDialog(Frame parent, String title)
	{
                // The third argument makes the dialog modal, so showing it blocks input to the
                // parent frame until it is disposed.
                super(parent, title, true);
              try {
			etchedBorder = BorderFactory.createEtchedBorder(new Color(255,255,248),new Color(161,151,121));
			titledBorder = new TitledBorder(etchedBorder,"Module Details");
			titledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 10));
			mainPanel.setLayout(mainLayout);
			detailsPanel.setLayout(detailsLayout);
			nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
			nameLabel.setText("Name:");
			libraryLabel.setHorizontalAlignment(SwingConstants.LEFT);
			libraryLabel.setText("Library:");
			detailsPanel.setBorder(titledBorder);
			buttonPanel.setLayout(buttonLayout);
			okButton.setText("OK");
			okButton.addActionListener(new ModuleOkListener(this));
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ModuleCancelListener(this));
			// Fixes the preferred width at 150 pixels but keeps the field's own preferred height,
			// so the row height still follows the font.
			libraryField.setPreferredSize(new Dimension(150, (int) libraryField.getPreferredSize().getHeight()));
			browseButton.setMaximumSize(new Dimension(30, 20));
			browseButton.setMinimumSize(new Dimension(30, 20));
			browseButton.setPreferredSize(new Dimension(30, 20));
			browseButton.setText("...");
			browseButton.addActionListener(new ModuleBrowseListener(this));
			detailsPanel.add(nameLabel,		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5), 0, 0));
			detailsPanel.add(libraryLabel,	new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5), 0, 0));
			detailsPanel.add(nameField,		new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5,  5), 0, 0));
			detailsPanel.add(libraryField,		new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5,  5), 0, 0));
			detailsPanel.add(browseButton,		new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 9, 5), 0, 0));
			buttonPanel.add(okButton,	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			buttonPanel.add(cancelButton,	new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5), 0, 0));
			// The details panel takes row 1 and the button panel row 3, leaving rows 0 and 2 empty
			// in the grid.
			mainPanel.add(detailsPanel,	new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5,  5, 5, 5), 0, 0));
			mainPanel.add(buttonPanel,		new GridBagConstraints(0, 3, 1, 1, 0.0,   1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0));
			getContentPane().add(mainPanel);
              // pack sizes the window from its contents before it is centred, so the positioning
              // works from the final size.
              pack();
        WindowPositioner.centerOnParent(this);
		} catch( Exception e ) {
			// Any failure while building is shown in a dialog with no parent, and the object is
			// still returned, possibly only partly laid out.
			JOptionPane.showMessageDialog( null, e );
		}
	}
}
