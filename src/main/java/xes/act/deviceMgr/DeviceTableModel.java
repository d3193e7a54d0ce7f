package xes.act.deviceMgr;

import java.util.Vector;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.AbstractTableModel;

import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.i18n.UtilI18N;

/**
 * Table model of the DeviceTable: one Device a row. The name column holds
 * the device parameters, the default printer and scanner columns hold
 * the Device status values.
 */
public class DeviceTableModel extends AbstractTableModel {
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private static final String[] COLUMN_KEYS = {
        "DeviceName", "DefaultPrinter", "DefaultScanner" };

    private Vector devices = new Vector();

    // Number of columns the table shows (changed with the view)
    private int columnCount = COLUMN_KEYS.length;

  /**
   * This method adds a device at the end of the table.
   *
   * @param dev   the device
   * @return int  the row of the device
   */
    public int add(Device dev) {
        devices.addElement(dev);
        int row = devices.size() - 1;
        fireTableRowsInserted(row, row);
        return row;
    }

  /**
   * This method sets the default printer or scanner status of a device.
   *
   * @param value   NOT_DEFAULT_DEVICE or DEFAULT_DEVICE
   * @param row     the device row
   * @param column  DEFAULT_PRINTER_COLUMN or DEFAULT_SCANNER_COLUMN
   */
    public void modify(int value, int row, int column) {
        Device dev = (Device) devices.elementAt(row);
        if (column == Device.DEFAULT_PRINTER_COLUMN) {
            dev.setDefaultPrinterStatus(value);
        } else if (column == Device.DEFAULT_SCANNER_COLUMN) {
            dev.setDefaultScannerStatus(value);
        }
        fireTableCellUpdated(row, column);
    }

  /**
   * This method removes a device.
   *
   * @param row   the device row
   */
    public void delete(int row) {
        devices.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

  /**
   * This method returns the device of a row.
   *
   * @param row     the device row
   * @return Object the Device
   */
    public Object getValueAt(int row) {
        return devices.elementAt(row);
    }

    public Object getValueAt(int row, int column) {
        Device dev = (Device) devices.elementAt(row);
        switch (column) {
            case Device.DEVICE_NAME_COLUMN:
                return dev.getDeviceParameters();
            case Device.DEFAULT_PRINTER_COLUMN:
                return new Integer(dev.getDefaultPrinterStatus());
            default:
                // Parallel ports and files cannot scan
                if (dev.getDeviceParameters() instanceof ParallelParameters ||
                    dev.getDeviceParameters() instanceof FileParameters) {
                    return new Integer(Device.DEVICE_NOT_AVAILABLE);
                }
                return new Integer(dev.getDefaultScannerStatus());
        }
    }

    public int getRowCount() {
        return devices.size();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getColumnName(int column) {
        return UtilI18N.getText(COLUMN_KEYS[column]);
    }

  /**
   * A column was added to the table's column model (view change).
   */
    public void columnAdded(TableColumnModelEvent e) {
        columnCount++;
    }

  /**
   * A column was removed from the table's column model (view change).
   */
    public void columnRemoved(TableColumnModelEvent e) {
        columnCount--;
    }
}
