/*
 * Modal dialog that collects a path and a password and, on OK, passes both to the handler's submit
 * method. Constructor flags choose file or directory wording and chooser mode, a store or P12
 * password label (P12 mode also adds an explanatory note), and whether the password row is shown.
 * Callers set handler, and can pre-fill pathField, after construction and before setVisible, which
 * blocks until dispose. The browse button fills pathField from a file chooser that starts at the
 * current text. If the handler throws, its message is shown and the dialog stays open so the
 * entries can be corrected.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class StoreDialog extends JDialog
{

	private JPanel contentPanel = new JPanel();
	private GridBagLayout contentLayout = new GridBagLayout();
	private JPanel detailsPanel = new JPanel();
	private GridBagLayout detailsLayout = new GridBagLayout();
	private JLabel pathLabel = new JLabel();
	private JLabel passwordLabel = new JLabel();
	/**
	 * Package-visible so callers can pre-fill it, as the Open Store action does.
	 */
	JTextField pathField = new JTextField();
	private JPanel buttonPanel = new JPanel();
	private GridBagLayout buttonLayout = new GridBagLayout();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	/**
	 * Receives the path and password on OK; when null, OK simply closes the dialog.
	 */
	ModuleListener handler = null;
	private Border etchedBorder;
	private TitledBorder titledBorder;
	JPasswordField passwordField = new JPasswordField();
	private JButton browseButton = new JButton();
	private String title = "";
    /**
     * Package-visible flag. When set, the path label reads "Directory:", the chooser offers only
     * directories, and submitted paths end in a separator.
     */
    boolean directoryMode = false;
    private boolean p12Mode = false;
    public StoreDialog(Frame owner,
    		String dialogTitle, 
    		boolean showPassword,
    		String title,
    		boolean directoryMode,
    		boolean p12Mode)
    {
        // The final true makes the dialog modal regardless of the owner passed in.
        super(owner, dialogTitle, true);
        try
        {
        	this.title = title;
        	this.directoryMode = directoryMode;
            this.p12Mode = p12Mode;
            // A null title gives " Store Details "; otherwise the title is padded with one space
            // each side, for example "P12 File Details" becomes " P12 File Details ".
            if (this.title == null)
            {
            	this.title = " Store Details ";
            }
            else
            {
            	this.title = " " + this.title + " ";   
            }
            etchedBorder =
                BorderFactory.createEtchedBorder(
                    new Color(255, 255, 248),
                    new Color(161, 151, 121));
            titledBorder = new TitledBorder(etchedBorder, this.title);
            titledBorder.setTitleFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
            contentPanel.setLayout(contentLayout);
            detailsPanel.setLayout(detailsLayout);
            pathLabel.setHorizontalAlignment(SwingConstants.LEFT);
            pathLabel.setText(this.directoryMode ? "Directory:" : "File Name:");
            passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
            passwordLabel.setText(this.p12Mode ? "P12 Password:" : "Store Password:");
            detailsPanel.setBorder(titledBorder);
            buttonPanel.setLayout(buttonLayout);
            okButton.setText("OK");
            okButton.addActionListener(
                new ActionListener()
                {
                    public final void actionPerformed(ActionEvent e)
                    {
                        StoreDialog.this.okButton_actionPerformed(e);
                    }
                }
            );
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(
                new ActionListener()
                {
                    public final void actionPerformed(ActionEvent e)
                    {
                    	StoreDialog.this.cancelButton_actionPerformed(e);
                    }
                }
            );
            // Fixes the preferred width at 150 while keeping the field's default height.
            pathField.setPreferredSize(
            		new Dimension(
            				150, 
							 (int)pathField.getPreferredSize().getHeight()));
            browseButton.setMaximumSize(new Dimension(30, 20));
            browseButton.setMinimumSize(new Dimension(30, 20));
            browseButton.setPreferredSize(new Dimension(30, 20));
            browseButton.setText("...");
            browseButton.addActionListener(
                    new ActionListener()
                    {
                        public final void actionPerformed(ActionEvent e)
                        {
                        	StoreDialog.this.browseButton_actionPerformed(e);
                        }
                    }
                );
            
            // The note exists only in P12 mode and is added to the layout only under the same
            // condition, so it is never added while null.
            JTextArea info = null;
            if (this.p12Mode)
            {
           		info = new JTextArea(
           				  "A password is required to read Keys" + "\n"
            			+ "which are stored in P12 files.");
           		info.setBackground(contentPanel.getBackground());
           		info.setEditable(false);
                info.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                info.setMargin(new java.awt.Insets(20, 20, 20, 20));
            }
            
            // Detail grid: labels in column 0 (rows 0 and 1), fields in column 1 with weight 1.0
            // so they take extra width, and the browse button in column 2 next to the path.
            detailsPanel.add(
            	pathLabel,
				new GridBagConstraints(
					0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 5, 5, 5),
					0, 0));
            detailsPanel.add(
                passwordLabel,
    			new GridBagConstraints(
    				0, 1, 1, 1, 0.0, 0.0,
    				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
    				new Insets(5, 5, 5, 5),
    				0, 0));
           detailsPanel.add(
            	pathField,
            	new GridBagConstraints(
	            	1, 0, 1, 1, 1.0, 0.0,
	            	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	            	new Insets(5, 5, 5, 5),
	            	0, 0));
            detailsPanel.add(
            	passwordField,
            	new GridBagConstraints(
	            	1, 1, 1, 1, 1.0, 0.0,
	            	GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	            	new Insets(5, 5, 5, 5),
	            	0, 0));
            detailsPanel.add(
                browseButton,
            	new GridBagConstraints(
				   2, 0, 1, 1, 0.0, 0.0, 
				   GridBagConstraints.CENTER, GridBagConstraints.NONE,
				   new Insets(5, 5, 9, 5), 0, 0));
            buttonPanel.add(
            	okButton,
            	new GridBagConstraints(
				   0, 0, 1, 1, 0.0, 0.0, 
				   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				   new Insets(0, 0, 0, 0), 0, 0));
            buttonPanel.add(
                cancelButton,
            	new GridBagConstraints(
				   1, 0, 1, 1, 0.0, 0.0, 
				   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				   new Insets(5, 5, 5, 5), 0, 0));
            // Content rows: details at row 1, the P12 note at row 2, buttons at row 3; row 0 is
            // left empty.
            contentPanel.add(
            	detailsPanel,
            	new GridBagConstraints(
            		0, 1, 1, 1, 1.0, 1.0,
            		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            		new Insets(5, 5, 5, 5),
            		0, 0));
            if (this.p12Mode)
            {
                contentPanel.add(
                	info,
                	new GridBagConstraints(
    					   0, 2, 1, 1, 0.0, 1.0,
            			   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            			   new Insets(10, 10, 10, 10), 0, 0));
            }
            contentPanel.add(
	        	buttonPanel,
	    		new GridBagConstraints(
	    			0, 3, 1, 1, 0.0, 1.0,
	            	GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	            	new Insets(0, 0, 0, 0),
	            	0, 0));
            this.getContentPane().add(contentPanel);
            
            // Pressing Enter anywhere in the dialog triggers OK.
            this.getRootPane().setDefaultButton(okButton);
            // The size is computed while the password row is still visible, so hiding it
            // afterwards does not shrink the dialog.
            this.pack();
            
            this.passwordLabel.setVisible(showPassword);
            this.passwordField.setVisible(showPassword);

            WindowPositioner.centerOnParent(this);
        }
        catch (Exception ex)
        {
            // Any failure while building is shown in a message box instead of propagating to the
            // caller.
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    /**
     * Sends the entered values to the handler, adding a trailing separator first in directory
     * mode.
     */
    final void okButton_actionPerformed(ActionEvent e)
    {
        try
        {
            if (handler != null)
            {
            	if (this.directoryMode)
            	{
            		String path = this.pathField.getText();
                	//---------------------------------------------------------------
                	// ensure there is a terminating directory separator
                	//---------------------------------------------------------------
               		String dirSep = System.getProperty("file.separator");
                	// With "/" as the separator, "/keys" becomes "/keys/" and "/keys/" is left as
                	// is; an empty path becomes "/".
                	if (!path.endsWith(dirSep))
                	{
                		path += dirSep;
                	}            		
            		
               		handler.submit(
							path, 
                    	new String(this.passwordField.getPassword()));
            	}
            	else
            	{
              		handler.submit(
    					this.pathField.getText(), 
						new String(this.passwordField.getPassword()));
            	}
            }
            // Only reached when submit did not throw, so a failed submit keeps the dialog and its
            // entries on screen.
            this.dispose();
        }
        catch (Exception ex)
        {
            // Falls back to toString when the exception has no message, so the box still names the
            // exception type.
            String msg = ex.getMessage()!=null ? ex.getMessage() : ex.toString();
            JOptionPane.showMessageDialog(this, 
                msg);
        }
    }

    /**
     * Closes without calling the handler.
     */
    final void cancelButton_actionPerformed(ActionEvent e)
    {
        try
        {
            this.dispose();
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, ex);
        }
    }

	final void browseButton_actionPerformed(ActionEvent event)
	{
		// A new chooser per click, so the starting folder comes from the current path text rather
		// than from the last browse.
		JFileChooser chooser = new JFileChooser();
        if (this.directoryMode)
        {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else
        {
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        // Adds a .psi filter while keeping "All Files", so P12 files and key directories can still
        // be picked.
        chooser.addChoosableFileFilter(
        	new FileNameExtensionFilter("PSI Stores *.psi", "psi"));
        chooser.setAcceptAllFileFilterUsed(true);
        try
        {
        	// JFileChooser uses the parent when given a file, and walks up to an existing folder
        	// for a missing path; any exception is swallowed so the chooser keeps its default
        	// folder.
        	File currentDirectory = new File(this.pathField.getText());
        	chooser.setCurrentDirectory(currentDirectory);
        }
        catch (Exception ex)
        {
        	//-----------------------------
        	// do nothing (ignore it)
        	//-----------------------------
        }
		if (chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			// Stores the absolute path and returns focus to the field so it can be checked or
			// edited.
			pathField.setText(file.getAbsolutePath());
			pathField.requestFocus();
		}
		
	}

}
