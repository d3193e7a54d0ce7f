package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * This panel holds the accounting table inside a scroll pane.
 *  
 * 
 */
public class AcctgTable extends JPanel
{
    /**
     * Holds the model.
     */
    private AcctgTableModel model = null;
    /**
     * Holds the table for the scroll pane.
     */
    private JTable table = null;
    /**
     * Scroll Pane.
     */
    private JScrollPane sp = null;
  
    /**
     * Constructor.
     */
  	public AcctgTable()
  	{
  	   this.initialize();
  	}
  	
    /**
     * This method calculates the width and height of the table so that it fits within
     * the scroll pane.
     */
  	private void initialize()
  	{
  	    //Set the layout manager.
  	    this.setLayout(new BorderLayout());
      
        //Set up the model, table, and scroll pane.  
        model = new AcctgTableModel(this);
        table = new JTable(model);
        sp = new JScrollPane(table);

        //Variables to calculate the width of the table.
        TableColumn col = null;
        Component temp = null;
        int tableWidth = 0;
      
        //For each column set the width to the widest cell
        // and use it as the minimum width.
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            //Set the width of the column.
            col = table.getColumnModel().getColumn(i);
            int prefWidth = col.getPreferredWidth();
            
            int rows = table.getRowCount();
            for (int j = 0; j < rows; j++)
            {
                //Step through the rows of this column to find the 
                // widest cell.
                temp = table.getDefaultRenderer(model.getColumnClass(i))
                    .getTableCellRendererComponent(table, 
                        table.getModel().getValueAt(j,i), false, false, j, i);
                if (temp.getPreferredSize().width > prefWidth)
                {
                    prefWidth = temp.getPreferredSize().width;
                }
            }
            
            //Add this column's width to the table width.
            tableWidth += prefWidth;
            col.setPreferredWidth(prefWidth);
            col.setMinWidth(prefWidth);
        }
        int tableHeight = table.getRowCount() * 
        (table.getRowHeight() + table.getRowMargin());
        table.setPreferredScrollableViewportSize(new Dimension(tableWidth,
        tableHeight));
        
        //Insert the scroll pane.
        this.add(sp, BorderLayout.CENTER);  
  	}
  	
  	/**
     * This is the model for the table.
  	 */
    class AcctgTableModel extends AbstractTableModel
    {
        //Holds the outer class that needs accessed.
        final AcctgTable owner; 
      
        //The column names.
        final String [] columnNames;
        
        //The data values for the table.
        final Object [][] data;
        
        AcctgTableModel(AcctgTable table)
        {
            owner = table;
            //Set the value for the column names.
            columnNames = new String []
            {
                "Account", "Sub Account", "Bond", "Vellum", "Film", "Scan"
            };

            //Set the value for the data.
            data = new Object[][]
            {
                {"125", "0", "2184", "264", "72", "4350"},  
                {"125", "10", "364", "44", "12", "725"},
                {"125", "11", "364", "44", "12", "725"},
                {"125", "12", "364", "44", "12", "725"},
                {"125", "13", "364", "44", "12", "725"},
                {"125", "14", "364", "44", "12", "725"},
                {"125", "15", "364", "44", "12", "725"}
            };
        }
        
        /**
         * Returns the number of columns in the table.
         */
        public int getColumnCount()
        {
            return columnNames.length;
        }

        /**
         * Returns the number of rows in the table.
         */
        public int getRowCount()
        {
            return data.length;
        }

        /**
         * Returns the name of the header indexed by col.
         */
        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        /**
         * Returns the value at row, col.
         */
        public Object getValueAt(int row, int col)
        {
            return data[row][col];
        }

        /**
         * Returns the class of the specified column.
         */
        public Class getColumnClass(int c)
        {
            return getValueAt(0, c).getClass();
        }

        /**
         * Sets the value at row, col and notifies the listeners.
         */
        public void setValueAt(Object value, int row, int col)
        {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }
}
