/*
 * Builds the application's menu bar and the token sidebar, wiring each menu item to a dialog or
 * listener that is handed this builder so it can later switch actions on and off. Store-dependent
 * menus start disabled and are switched together through setStoreMenusEnabled. The export and
 * removal items and the sidebar buttons are switched by the other setters as the store or
 * selection changes. Two static helpers read a whole file into a byte array and write a byte array
 * to a file, closing the stream even when a read or write throws.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MenuBuilder
{
	/**
	 * Menu bar owned by the caller; this class only adds the File, Store, Tools and Help menus to
	 * it.
	 */
	private JMenuBar menuBar = null;
	/**
	 * The menus and items held in fields are the ones whose enabled state changes after
	 * construction; items that are always available stay local variables.
	 */
	private JMenu addMenu = null;
	private JMenu importMenu = null;
	private JMenu passwordMenu = null;
	private JMenuItem exportItem = null;
	private JMenuItem removeCertificateItem = null;
	private JMenuItem removeModuleItem = null;
	private JMenuItem closeItem = null;
	private JMenuItem initialiseItem = null;
	private JMenuItem installItem = null;
	
	/**
	 * Sidebar is created with this builder so its buttons can reach back into the menu state.
	 */
	private TokenButtonPanel sidebar = null;
	
	MenuBuilder(JMenuBar menuBar)
	{
		this.menuBar = menuBar;
        this.sidebar = new TokenButtonPanel(this);
        // Inside the anonymous listeners "this" is the listener, so this final alias is what gets
        // passed to the handlers.
        final MenuBuilder builder = this;
        //---------------------------------
		// file menu
		//---------------------------------
        JMenu fileMenu = new JMenu("File");
		JMenuItem exitItem = new JMenuItem("Exit");
		fileMenu.add(exitItem);
		exitItem.addActionListener(
				new ActionListener()
				{
					public final void actionPerformed(ActionEvent e)
					{
						// Closes the open store before System.exit ends the process, so the store
						// is shut down first.
						CertificateStore storeManager =  CertificateStore.getInstance();
						storeManager.closeStore();
						System.exit(0);
					}
				});
		this.menuBar.add(fileMenu);
        //---------------------------------
		// store menu
		//---------------------------------
        JMenu storeMenu = new JMenu("Store");
		JMenuItem openItem = new JMenuItem("Open...");
		storeMenu.add(openItem);
		openItem.addActionListener(
				new ActionListener()
				{
					public final void actionPerformed(ActionEvent e)
					{
                        // Open dialog: password row shown, null title gives the default " Store
                        // Details " border, file mode, store password label.
                        StoreDialog dialog = 
                        	new StoreDialog(
                        				    new JFrame(),
                        				    "Open Store",
                        				    true,
                        				    null, 
                        				    false,
                        				    false);
                        // userNodeForPackage on the listener's class resolves to this package's
                        // node, since the anonymous class lives in the same package.
                        Preferences userPreferences = 
                        	Preferences.userNodeForPackage(this.getClass());
                        String fileName = userPreferences.get("previousStore", "");
                        // An empty result means no earlier path is saved under "previousStore", so
                        // the path field stays blank.
                        if (fileName != null && !fileName.equals(""))
                        {
                        	dialog.pathField.setText(fileName);
                        }
                        // The handler must be set before setVisible, because the modal dialog
                        // blocks inside setVisible until it is closed.
                        dialog.handler = new OpenStoreHandler(builder);
                        dialog.setVisible(true);
					}
				});
		JMenuItem createItem = new JMenuItem("Create...");
		storeMenu.add(createItem);
		createItem.addActionListener(
				new ActionListener()
				{
					public final void actionPerformed(ActionEvent e)
					{
						// Same layout as Open, but the path field is not pre-filled.
						StoreDialog dialog = 
							new StoreDialog(
            				new JFrame(),
        				    "Create Store",
        				    true,
        				    null, 
        				    false,
        				    false);
						dialog.handler = new CreateStoreHandler(builder);
						dialog.setVisible(true);
					}
				});
		this.closeItem = new JMenuItem("Close");
		storeMenu.add(this.closeItem);
		// Close is kept in a field so setStoreMenusEnabled can disable it when no store is open.
		this.closeItem.addActionListener(new CloseStoreListener(builder));
		storeMenu.addSeparator();
		this.installItem = new JMenuItem("Install...");
		storeMenu.add(this.installItem);
		this.installItem.addActionListener(
			new ActionListener()
			{
				public final void actionPerformed(ActionEvent e)
				{
					// Directory mode makes the dialog append a trailing separator to the path, and
					// P12 mode labels the password "P12 Password:" and adds the explanatory note.
					StoreDialog dialog = 
						new StoreDialog(                		
							new JFrame(),
							"Install Keys Issued by Medicare",
							true,
							"Directory Containing Keys", 
							true,
							true);
     	            dialog.handler = new InstallCertificatesHandler(builder);
			        dialog.setVisible(true);
				}
			});
        this.initialiseItem = new JMenuItem("Initialise Defaults...");
		storeMenu.add(this.initialiseItem);
		this.initialiseItem.addActionListener(
		 	new LoadCertificatesListener(builder));
		storeMenu.addSeparator();
        // Add is a submenu of Store, so disabling it also blocks the Module item inside it.
        this.addMenu = new JMenu("Add");
		JMenuItem addModuleMenuItem = new JMenuItem("Module...");
		this.addMenu.add(addModuleMenuItem);
		storeMenu.add(this.addMenu);
		addModuleMenuItem.addActionListener(
			new ActionListener()
			{
				public final void actionPerformed(ActionEvent e)
				{
					ModuleDetailsDialog dialog = 
						new ModuleDetailsDialog(
            				new JFrame(), "Add Module");
					// ModuleDetailsDialog reports through its listener field rather than a
					// handler, and it is set before the blocking setVisible.
					dialog.listener = new AddModuleCallback(builder);
					dialog.setVisible(true);
				}
			});
		this.importMenu = new JMenu("Import");
		JMenuItem importP12MenuItem = new JMenuItem("P12...");
		this.importMenu.add(importP12MenuItem);
		importP12MenuItem.addActionListener(
			new ActionListener()
			{
				public final void actionPerformed(ActionEvent e)
				{
					// File mode with a P12 password and note; the chosen file and password go to
					// ImportCertificateKeyHandler.
					StoreDialog dialog = 
						new StoreDialog(                		
								new JFrame(),
								"Import Certs and Keys from a P12 File",
								true,
								"P12 File Details",
								false,
								true);
    	            dialog.handler = new ImportCertificateKeyHandler(builder);
			        dialog.setVisible(true);
				}
			});
		JMenuItem importCertificateMenuItem = new JMenuItem("Certificate...");
		this.importMenu.add(importCertificateMenuItem);
		importCertificateMenuItem.addActionListener(
			new ImportCertificateListener(builder));
		storeMenu.add(this.importMenu);
		this.passwordMenu = new JMenu("Password");
		JMenuItem changePasswordMenuItem = new JMenuItem("Change...");
		this.passwordMenu.add(changePasswordMenuItem);
		changePasswordMenuItem.addActionListener(
				new ChangePasswordListener(builder));
		storeMenu.add(this.passwordMenu);
        this.menuBar.add(storeMenu);
        // Must run after all six store-dependent components exist, or setStoreMenusEnabled would
        // hit a null field.
        setStoreMenusEnabled(false);
        //----------------------------------------------
		// tools menu
		//----------------------------------------------
        JMenu toolsMenu = new JMenu("Tools");
		JMenuItem md5MenuItem = new JMenuItem("MD5 Digest");
		toolsMenu.add(md5MenuItem);
		md5MenuItem.addActionListener(new Md5DisplayListener(builder));
		toolsMenu.addSeparator();
		this.removeCertificateItem = new JMenuItem("Remove Certificate...");
		this.removeCertificateItem.addActionListener(
				new DeleteCertificateListener(builder));
		toolsMenu.add(this.removeCertificateItem);
		this.removeModuleItem = new JMenuItem("Remove Module...");
		this.removeModuleItem.addActionListener(new DeleteModuleListener(builder));
		toolsMenu.add(this.removeModuleItem);
		this.exportItem = new JMenuItem("Export...");
		toolsMenu.add(this.exportItem);
		this.exportItem.addActionListener(
				new ActionListener()
				{
					public final void actionPerformed(ActionEvent e)
					{
				        ExportDialog dialog = new ExportDialog();
				        dialog.setCallback(new ExportCertificateHandler(builder));
					    dialog.setVisible(true);
					}
				});
        this.menuBar.add(toolsMenu);
        // Export and both removals start disabled until a selection turns them on through
        // setStoreActionsEnabled or setRemoveModuleEnabled.
        this.removeCertificateItem.setEnabled(false);
        this.removeModuleItem.setEnabled(false);
        this.exportItem.setEnabled(false);
        //---------------------------------
		// help menu
		//---------------------------------
        JMenu helpMenu = new JMenu("Help");
		JMenuItem aboutMenuItem = new JMenuItem("About...");
		aboutMenuItem.addActionListener(
				new ActionListener()
				{
					public final void actionPerformed(ActionEvent event)
					{
                        String version = "PSI Store Manager 1.06";
				        // getInstance is only called when About is clicked, after the frame has
				        // finished building, so it returns the existing frame rather than building
				        // a new one.
				        StoreManagerFrame xframe = 
				        	StoreManagerFrame.getInstance();
				        JOptionPane.showMessageDialog(
				                xframe.getContentPane(),
				                version,
				                "About PSI Store Manager",
				                JOptionPane.PLAIN_MESSAGE,
				                StoreManagerFrame.icon);
					}
				});
		helpMenu.add(aboutMenuItem);
		this.menuBar.add(helpMenu);
		// Ensures the bar is enabled once every menu is attached.
		this.menuBar.setEnabled(true);
	}
	
	/**
	 * Enables or disables the three actions that need a selected entry together: the sidebar
	 * details button, Export and Remove Certificate.
	 */
	final void setStoreActionsEnabled(boolean enabled)
	{
		this.sidebar.setDetailsEnabled(enabled);
		this.exportItem.setEnabled(enabled);
		this.removeCertificateItem.setEnabled(enabled);
	}
	
	/**
	 * Remove Module is toggled on its own, separately from the certificate actions.
	 */
	final void setRemoveModuleEnabled(boolean enabled)
	{
		this.removeModuleItem.setEnabled(enabled);
	}

	/**
	 * Only the sidebar refresh button is affected.
	 */
	final void setCertificateSidebarEnabled(boolean enabled)
	{
		this.sidebar.setRefreshEnabled(enabled);
	}
	
	/**
	 * Only the sidebar register button is affected.
	 */
	final void setModuleSidebarEnabled(boolean enabled)
	{
		this.sidebar.setRegisterEnabled(enabled);
	}

	/**
	 * Returns the sidebar's panel for the frame to place beside the main views.
	 */
	final JPanel getSidebar()
	{
		return this.sidebar.getPanel();
	}

	/**
	 * Toggles the six store-level controls at once; the constructor calls it with false so they
	 * start unavailable.
	 */
	final void setStoreMenusEnabled(boolean enabled)
	{
		this.addMenu.setEnabled(enabled);
		this.importMenu.setEnabled(enabled);
		this.passwordMenu.setEnabled(enabled);
		this.closeItem.setEnabled(enabled);
        this.initialiseItem.setEnabled(enabled);
        this.installItem.setEnabled(enabled);
	}
	
    /**
     * Reads the whole file into memory and returns its bytes.
     */
    public static byte[] readFile(String p_fileName)
        throws IOException
    {
        FileInputStream fis = new FileInputStream(p_fileName);
        try
        {
            // available() only sizes the buffer's starting capacity, never less than 2048; the
            // buffer grows if the file turns out larger.
            int blockSize = Math.max(fis.available(), 2048);
            ByteArrayOutputStream fos = new ByteArrayOutputStream(blockSize);
            byte[] block = new byte[2048];
            int readCount = 0;
            // Reads 2048-byte chunks until read returns -1; a count of 0 writes nothing and the
            // loop goes on. A 5000-byte file gives reads of 2048, 2048 and 904, then -1, for 5000
            // bytes in total.
            do
            {
                readCount = fis.read(block);
                if (readCount > 0)
                {
                    fos.write(block, 0, readCount);
                }
            }
            while (readCount >= 0);
            fos.flush();
            // The chunk array is reused to hold the full result copied out of the buffer.
            block = fos.toByteArray();
            return block;
        }
        finally
        {
            // The finally block closes the stream whether the read finished or threw.
            fis.close();
        }
    }
    
    /**
     * Writes the given data to a file.
     * 
     * @param p_fileName is the name of the file.
     * @param p_data the bytes to write.
     */
    public static void writeFile(String p_fileName, byte[] p_data)
        throws IOException
    {
        // FileOutputStream creates the file or truncates an existing one before the bytes are
        // written.
        FileOutputStream fos = new FileOutputStream(p_fileName);
        try
        {
            fos.write(p_data);
            fos.flush();
        }
        finally
        {
            // Closed in finally so a failed write still releases the file.
            fos.close();
        }
    }
}
