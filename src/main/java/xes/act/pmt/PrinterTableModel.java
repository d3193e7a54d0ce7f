package xes.act.pmt;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the printer queue and media tables.
 * The data is replaced as a whole each time the printer reports.
 */
public class PrinterTableModel extends AbstractTableModel
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private String[] columnNames;
    private Object[][] data;

    /**
     * @param columnNames the column headings
     * @param data the initial rows
     */
    public PrinterTableModel(String[] columnNames, Object[][] data)
    {
        this.columnNames = columnNames;
        this.data = data;
    }

    /**
     * Replaces the rows of the table.
     * @param newData the new rows, one array of column values a row
     */
    public void setData(Object[][] newData)
    {
        data = newData;
        fireTableDataChanged();
    }

    /**
     * Removes all rows of the table.
     */
    public void clearTableData()
    {
        setData(new Object[0][columnNames.length]);
    }

    public int getRowCount()
    {
        return data.length;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column)
    {
        return data[row][column];
    }
}
