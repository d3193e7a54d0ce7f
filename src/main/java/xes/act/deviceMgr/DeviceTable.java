/*
 * Shows devices in a single-selection table with a name column and two icon columns for default
 * printer and default scanner, backed by a DeviceTableModel. The three columns are created by hand
 * with fixed model indexes from Device and kept in fields, so changeView can remove and re-add the
 * same column objects. Adding or editing a device disables the table. acceptDevice, cancelEdit,
 * cancelNew and deleteSelectedDevice enable it again. Default changes mark the old row as not
 * default and the new row as default in the model, then select the new row. The nested renderer
 * draws names from the connection parameters and check icons from the status codes.
 */
package xes.act.deviceMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import xes.act.system.SystemMenuBar;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.XesJTable;

/**
 * Defines an extension of the XesJTable class. Manages the Display of the
 * Device Information.
 */

public class DeviceTable extends XesJTable {

  /**
   * Shared icons for the status columns: check for DEFAULT_DEVICE and nocheck for
   * NOT_DEFAULT_DEVICE, each loaded once when the class is initialized.
   */
  public static final ImageIcon check
      = ImageFactory.createImageIcon("Check.gif");
  public static final ImageIcon nocheck
      = ImageFactory.createImageIcon("NoCheck.gif");


  private DeviceTableModel deviceModel = null;

  private Object originalDevice = null;
  /**
   * Row index that deviceModel.add returned for the last added device, or -1 before any add;
   * cancelNew deletes this row if it is still in range.
   */
  private int newDeviceRow = -1;

  /**
   * Kept as fields so changeView can find these columns by identity in the column model and re-add
   * the same instances.
   */
  private TableColumn deviceNameColumn;
  private TableColumn defaultPrinterColumn;
  private TableColumn defaultScannerColumn;

  /**
   * Constructor
   */

  public DeviceTable(Object listener) {
    super(listener);

    this.initialize(listener);
  }

  private void initialize(Object listener) {

    // These colours must be set before the renderers are created, because each renderer copies
    // them in its constructor.
    this.setSelectionForeground(Color.white);
    this.setSelectionBackground(Color.black);

    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.getTableHeader().setReorderingAllowed(false);

    deviceModel = new DeviceTableModel();

    // Auto column creation is turned off before setModel so the table does not build columns from
    // the model; the three columns are added below with fixed model indexes.
    this.setAutoCreateColumnsFromModel(false);
    this.setModel(deviceModel);

    //Device Name Column
    DeviceCellRenderer nameRenderer = new DeviceCellRenderer(this);
    // Each column gets its own renderer instance because the renderer is a JLabel and its
    // alignment applies to the whole instance.
    nameRenderer.setHorizontalAlignment(SwingConstants.LEFT);
    deviceNameColumn = new TableColumn(Device.DEVICE_NAME_COLUMN);
    deviceNameColumn.setCellRenderer(nameRenderer);
    this.addColumn(deviceNameColumn);

    //Default Printer Column
    DeviceCellRenderer printerRenderer = new DeviceCellRenderer(this);
    printerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    defaultPrinterColumn = new TableColumn(Device.DEFAULT_PRINTER_COLUMN);
    defaultPrinterColumn.setCellRenderer(printerRenderer);
    this.addColumn(defaultPrinterColumn);

    //Default Scanner Column
    DeviceCellRenderer scannerRenderer = new DeviceCellRenderer(this);
    scannerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    defaultScannerColumn = new TableColumn(Device.DEFAULT_SCANNER_COLUMN);
    defaultScannerColumn.setCellRenderer(scannerRenderer);
    this.addColumn(defaultScannerColumn);

    //Optimize the sizing of the table columns
    this.sizeColumnsToFit(0);

    // Column additions and removals in the column model are reported to deviceModel through
    // JEventListener, under the names columnAdded and columnRemoved.
    this.getColumnModel().addColumnModelListener(new
                                                 JEventListener(deviceModel, "columnAdded", "columnAdded"));
    this.getColumnModel().addColumnModelListener(new
                                                 JEventListener(deviceModel, "columnRemoved", "columnRemoved"));


    // Combined with single selection, scrollToRow can select one row and column 0 so that a single
    // cell is highlighted.
    this.setCellSelectionEnabled(true);
  }

  /**
   * This method changes the view between printer, scanner, and both.
   *
   * @param    view   The view indicated in the menu.
   *
   */

  protected boolean changeView(String view) {

    // First scans the column model to see which optional columns are shown, matching by identity;
    // the name column is never touched.
    boolean scannerColumnFound = false;
    boolean printerColumnFound = false;
    boolean status = false;

    TableColumnModel model = this.getColumnModel();
    Enumeration enumeration = model.getColumns();

    while (enumeration.hasMoreElements()) {
      Object obj = enumeration.nextElement();
      if (obj == defaultScannerColumn) {
        scannerColumnFound = true;
      } else if (obj == defaultPrinterColumn) {
        printerColumnFound = true;
      }
    }

    // null or an unknown view returns false and changes nothing. DRT shows the scanner column
    // only, ACT shows both, and DST or QUE shows the printer column only. A re-added column goes
    // on the right: going from ACT to DRT and back to ACT gives the order name, scanner, printer.
    if (view == null) {
      status = false;
    } else if (view.equals(SystemMenuBar.DO_VIEW_DRT)) {
      if (printerColumnFound) {
        model.removeColumn(defaultPrinterColumn);
      }
      if (!scannerColumnFound) {
        model.addColumn(defaultScannerColumn);
      }
      status = true;
    } else if (view.equals(SystemMenuBar.DO_VIEW_ACT)) {
      if (!printerColumnFound) {
        model.addColumn(defaultPrinterColumn);
      }
      if (!scannerColumnFound) {
        model.addColumn(defaultScannerColumn);
      }
      status = true;
    } else if (view.equals(SystemMenuBar.DO_VIEW_DST) ||
               view.equals(SystemMenuBar.DO_VIEW_QUE)) {
      if (!printerColumnFound) {
        model.addColumn(defaultPrinterColumn);
      }
      if (scannerColumnFound) {
        model.removeColumn(defaultScannerColumn);
      }
      status = true;
    } else {
      status = false;
    }

    // On a successful switch the rows are redrawn from the model and the columns are resized to
    // fit.
    if (status) {
      this.tableChanged(new TableModelEvent(this.getModel()));
      this.sizeColumnsToFit( -1);
    }
    return status;
  }

  /**
   * This method returns the selected Devices' Parameters
   *
   * @return    Device  Device  device parameters
   *
   */
  protected Device getSelectedDevice() {
    int row  = this.getSelectedRow();
    // getSelectedRow returns -1 when nothing is selected, so this returns null in that case.
    if (row < 0) {
      return null;
    }
    return (Device) deviceModel.getValueAt(row);
  }


  /**
   * This method returns the Devices' Parameters for a given index
   *
   * @return    Device  Device  device parameters
   *
   * @param   n int   device index
   */
  protected Device getDevice(int n) {
    Device device = null;
    // An index outside 0 to rowCount-1 is logged and returns null.
    if (n >= 0 && n < deviceModel.getRowCount()) {
      device = (Device) deviceModel.getValueAt(n);
    } else {
      UtilLog.log("invalid device requested");
    }
    return device;
  }

  /**
   * This method changes the default printer to the new selection
   */

  protected int setDefaultPrinter(int curIndex, int oldIndex) {

    UtilLog.log("Setting Default Printer");

    // A negative oldIndex means there was no previous default, so only the new row is marked. For
    // example, setDefaultPrinter(3, 1) sets row 1 to NOT_DEFAULT_DEVICE and row 3 to
    // DEFAULT_DEVICE, selects row 3 and returns 3.
    if (oldIndex >= 0) {
      StringBuffer s = new StringBuffer("  ");
      s.append(oldIndex);
      s.append(" Is no longer the default printer");
      UtilLog.log(s.toString());
      deviceModel.modify(Device.NOT_DEFAULT_DEVICE, oldIndex,
                         Device.DEFAULT_PRINTER_COLUMN);
    }
    StringBuffer s = new StringBuffer("  ");
    s.append(curIndex);
    s.append(" Is the new default printer");
    UtilLog.log(s.toString());

    deviceModel.modify(Device.DEFAULT_DEVICE, curIndex,
                       Device.DEFAULT_PRINTER_COLUMN);
    // scrollToRow also selects the new default row.
    scrollToRow(curIndex);
    return curIndex;
  }


  /**
   * This method changes the default scanner to the new selection
   */

  protected int setDefaultScanner(int curIndex, int oldIndex) {
    UtilLog.log("Setting Default Scanner");

    // Same steps as setDefaultPrinter, applied to the scanner column.
    if (oldIndex >= 0) {
      StringBuffer s = new StringBuffer("  ");
      s.append(oldIndex);
      s.append(" Is no longer the default scanner");
      UtilLog.log(s.toString());
      deviceModel.modify(Device.NOT_DEFAULT_DEVICE, oldIndex,
                         Device.DEFAULT_SCANNER_COLUMN);
    }

    StringBuffer s = new StringBuffer("  ");
    s.append(curIndex);
    s.append(" Is the new default scanner");
    UtilLog.log(s.toString());

    deviceModel.modify(Device.DEFAULT_DEVICE, curIndex,
                       Device.DEFAULT_SCANNER_COLUMN);
    scrollToRow(curIndex);
    return curIndex;
  }

  /**
   * This method returns TRUE if a given device exist in the
   * table.
   */
  public boolean isDeviceLoaded(Device dev) {
    boolean retVal = false;
    Device localDevice = null;
    int count = deviceModel.getRowCount();
    // A linear scan that stops at the first row whose parameters match dev's, as decided by
    // equalsParameters. Because i stays below count, getDevice never returns null here.
    for (int i = 0; i < count && !retVal; i++) {
      localDevice = getDevice(i);
      retVal = localDevice.equalsParameters(dev.getDeviceParameters());
    }
    return retVal;
  }

  /**
   * This method adds a new device
   */

  public void add(Device dev) {
    // The row the model returns is remembered for cancelNew, and scrollToRow selects it.
    newDeviceRow = deviceModel.add(dev);
    this.scrollToRow(newDeviceRow);
    // Disable the table until the new device is accepted or cancelled
    this.setEnabled(false);
  }

  /**
   * This method starts editing the selected device
   */

  protected Device editDevice() {
    // Disable the table while editing
    this.setEnabled(false);
    // Clone the device for comparison on accept
    return (Device) getSelectedDevice().clone();
  }

  /**
   * This method cancels editing of the selected device
   */

  protected void cancelEdit() {
    // The model is not changed here; only the selection is cleared and the table enabled again.
    this.clearSelection();
    // Re-enable the table
    this.setEnabled(true);
  }

  /**
   * This method removes the newly added device
   */

  protected void cancelNew() {
    // The range check stops -1, or a row index that no longer exists, from reaching delete.
    if (newDeviceRow < deviceModel.getRowCount() &&
        newDeviceRow >= 0) {
      deviceModel.delete(newDeviceRow);
    }
    this.clearSelection();
    // Re-enable the table
    this.setEnabled(true);
  }

  /**
   * This method Accepts the Device Change
   */

  protected void acceptDevice() {
    // The row is read before the refresh because a whole-table TableModelEvent clears JTable's
    // selection; scrollToRow then selects it again, and it ignores -1.
    int index = this.getSelectedRow();

    this.setEnabled(true);

    this.tableChanged(new TableModelEvent(deviceModel));
    this.scrollToRow(index);
    this.repaint();
  }

  /**
   * This method deletes the selected device
   */
  protected void deleteSelectedDevice() {
    int row  = this.getSelectedRow();
    // Removes the model row at the current selection; the selection is then cleared because that
    // row no longer exists.
    deviceModel.delete(row);

    this.clearSelection();

    // Re-enable the table
    this.setEnabled(true);
  }

  /**
   * This method scrolls the table to the specified row
   */

  public void scrollToRow(int n) {
    int tableSize = deviceModel.getRowCount();
    // Out-of-range n does nothing. Otherwise the row's first cell is scrolled into view, and row n
    // with column 0 is selected.
    if (n < tableSize && n >= 0) {
      Rectangle r = this.getCellRect(n, 0, true);
      this.scrollRectToVisible(r);
      this.setRowSelectionInterval(n, n);
      this.setColumnSelectionInterval(0, 0);
    }
  }

  /**
   * This class defines the cell renderer for the device tables.
   */

  static class DeviceCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Copies of the table's selection colours, white text on black. Selected name cells use them
     * as they are, and all other cells use them swapped.
     */
    private Color foregroundColor;
    private Color backgroundColor;

    final DeviceTable deviceTable;

    public DeviceCellRenderer(DeviceTable table) {
      super();
      deviceTable = table;
      foregroundColor = table.getSelectionForeground();
      backgroundColor = table.getSelectionBackground();
      this.setOpaque(true);

    }

    /**
     * Returns the label
     */

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean cellHasFocus, int row, int col) {
      // Chooses the drawing by column index. The printer and scanner values must be Integer status
      // codes, and any other index changes nothing.
      switch (col) {
        case Device.DEVICE_NAME_COLUMN:
          updateDeviceName(value, isSelected);
          break;
        case Device.DEFAULT_PRINTER_COLUMN:
          displayImage( ( (Integer) value).intValue());
          break;
        case Device.DEFAULT_SCANNER_COLUMN:
          displayImage( ( (Integer) value).intValue());
          break;
        default:

      }
      return this;
    }

    /**
     * Updates the displayed Device Name
     */
    private void updateDeviceName(Object value, boolean isSelected) {
      // Socket and file devices show getName, while serial and parallel devices show their port
      // name. Any other value logs a message and throws a fatal Error.
      if (value instanceof SocketParameters) {
        this.setText( ( (SocketParameters) value).getName());
      } else if (value instanceof ParallelParameters) {
        this.setText( ( (ParallelParameters) value).getPortName());
      } else if (value instanceof SerialParameters) {
        this.setText( ( (SerialParameters) value).getPortName());
      } else if (value instanceof FileParameters) {
        this.setText( ( (FileParameters) value).getName());
      } else {
        UtilLog.log("Trying to update device table with invalid device name");
        throw new Error(AppException.FATALERRMSG);
      }

      // The label is reused for every cell, so the icon left by a status cell must be cleared for
      // name cells.
      this.setIcon(null);

      if (isSelected) {
        this.setBackground(backgroundColor);
        this.setForeground(foregroundColor);
      } else {
        this.setBackground(foregroundColor);
        this.setForeground(backgroundColor);
      }
    }

    /**
     * Update the displayed default printer, default scanner
     */
    private void displayImage(int n) {
      // DEVICE_NOT_AVAILABLE shows no icon, and any other unknown code keeps whatever icon the
      // reused label last had.
      switch (n) {
        case Device.NOT_DEFAULT_DEVICE:
          this.setIcon(DeviceTable.nocheck);
          break;
        case Device.DEFAULT_DEVICE:
          this.setIcon(DeviceTable.check);
          break;
        case Device.DEVICE_NOT_AVAILABLE:
          this.setIcon(null);
          break;
        default:

      }

      this.setText("");

      // Status cells always use the unselected colours, so they are not highlighted when selected.
      this.setBackground(foregroundColor);
      this.setForeground(backgroundColor);

    }
  }
}
