/*
 * Media table with a fixed four rows and four localised columns (roll, width, type, status),
 * backed by a PrinterTableModel that callers fill through getMediaModel(). Row and cell selection
 * are turned off. The first column uses its own centred renderer, and the viewport is sized to
 * show all four rows.
 */
package xes.act.pmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import xes.javalib.i18n.UtilI18N;

public class MediaTable extends JTable {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

  public static JScrollPane
    createScrollPaneForTable( MediaTable table ) {
    return new JScrollPane( table );
  }


  protected final String[] columnNames = {
    UtilI18N.getText("Roll"),
    UtilI18N.getText("Width"),
    UtilI18N.getText("Type"),
    UtilI18N.getText("Status")
  };


  protected PrinterTableModel mediaModel = null;


  public MediaTable() {
     // The default model built by this call is replaced right away by mediaModel below.
     super( 4, 4 );
     int rowCount = 4;
     int columnCount = columnNames.length;
     mediaModel = new PrinterTableModel( columnNames, new Object[rowCount][columnCount] );
     setModel( mediaModel );

     getColumnModel().getColumn(0).setCellRenderer( new RollLabelRenderer(this) );

     setRowSelectionAllowed( false );
     setCellSelectionEnabled( false );

     // For example, with the default row height of 16 and intercell height of 1, the viewport is 4
     // * 17 = 68 pixels tall, and as wide as the sum of the column widths.
     setPreferredScrollableViewportSize(
        new Dimension(
          getColumnModel().getTotalColumnWidth(),
          rowCount * (getRowHeight() + getIntercellSpacing().height)
        )
      );

  }

  public PrinterTableModel getMediaModel() {
    return mediaModel;
  }


  protected void clearTable() {
    mediaModel.clearTableData();
  }


  /**
   * Builds a new centred black JLabel for every cell, showing an empty string for null; selection
   * and focus state are ignored.
   */
  static class RollLabelRenderer  extends DefaultTableCellRenderer {


    final MediaTable owner;
    RollLabelRenderer( MediaTable table ) {
    	owner = table;
    }


    public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column) {

      Component component;
   
	  if (value == null) {
	    component = new JLabel("");
	  }
	  else {
	    component = new JLabel(value.toString());
	  }
	
	  ((JLabel) component).setHorizontalAlignment(SwingConstants.CENTER);
	  ((JLabel) component).setForeground(Color.black);
    
      return component;

    }


  }


}
