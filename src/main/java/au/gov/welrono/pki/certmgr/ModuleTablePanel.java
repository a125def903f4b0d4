/*
 * Lists the modules of the open store in a two-column table of name and library. It is refilled by
 * loadModules whenever CertificateStore refreshes its views. Selection changes turn the
 * remove-module menu item on or off, and DeleteModuleListener reads the chosen row through
 * getSelectedModule.
 */
package au.gov.welrono.pki.certmgr;

import java.util.Iterator;

import javax.swing.JOptionPane;

public final class ModuleTablePanel extends CertificateTablePanel
{
  private static final String[] columnNames =
  {
      "Name", "Library",
  };

  private EmptyBorderCellRenderer renderer = new EmptyBorderCellRenderer();
  /**
   * A single array is refilled for each module before being added as a row.
   */
  private Object[] rowData = new Object[2];

  public ModuleTablePanel()
  {
      super(columnNames);

      for (final String columnName: columnNames)
      {
          table.getColumn(columnName).setCellRenderer(renderer);
      }
  }

  public final void loadModules()
  {
      try
      {
          // The rows are cleared before the store check, so the table is empty when no store is
          // open.
          clearRows();
          if (CertificateStore.getInstance().getStore() == null) return;
          final au.gov.welberel.psi.crypto.ModuleListBase moduleList = CertificateStore.getInstance().getStore().findModules();

          final Iterator iterator = moduleList.iterator();
          while (iterator.hasNext())
          {
            final au.gov.welberel.psi.crypto.Module module = (au.gov.welberel.psi.crypto.Module) iterator.next();
            // The first column holds the Module object itself, which getSelectedModule later casts
            // back.
            rowData[0] = module;
            // The library column shows the module's value bytes decoded with the default charset.
            rowData[1] = new String(module.getValue());

            tableModel.addRow(rowData);
          }
      }
      catch (final Exception e)
      {
          // A failure while listing is shown to the user, and the rows added before it stay in the
          // table.
          JOptionPane.showMessageDialog(null, e);
      }
  }

  public final au.gov.welberel.psi.crypto.Module getSelectedModule()
  {
      return (au.gov.welberel.psi.crypto.Module) selectedValue;
  }

  /*
  * @see au.gov.welrono.pki.certmgr.CertificateTablePanel#onSelectionChanged()
  */
  @Override
  final void onSelectionChanged()
  {
      final StoreManagerFrame storeManagerFrame =
              StoreManagerFrame.getInstance();

      // Enables removal only while a row is selected, and disables it when the selection is
      // cleared.
      storeManagerFrame.menuBuilder.setRemoveModuleEnabled(hasSelection());
  }
}
