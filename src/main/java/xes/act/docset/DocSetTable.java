/*
 * Shows the document list model as a table with a custom UI that handles mouse clicks, presses and
 * drags. It keeps its row selection in step with select, deselect and scroll events from the
 * shared notifier. Each selection change makes the panel refresh which controls are enabled, and
 * files dropped on the table are added through the panel's action listener. Two shared renderers
 * paint cells in the selection colors and swap the two colors for unselected rows.
 */
package xes.act.docset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import xes.act.system.DropComponent;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;

/**
 *
 * Description: Document table implementation.  This implementation is
 *              using a custom UI to facilitate drag/drop loading of documents.
 * 
 * */

public class DocSetTable extends JTable implements DocSetDefs,
				SelectListener,
				DeselectListener,
				ScrollListener,
				ListSelectionListener,
				DropComponent {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

  private EventNotifier notifier;

  private DocSetPanel docsetPanel;

  private DocSetData docsetData;

  /**
   * Cached in the constructor; isSelectionEmpty and isSelectionCountMultiple query this instance.
   */
  private ListSelectionModel selectionModel;

  /**
   * Both stay null until the constructor creates them, so the color setters must check for null.
   */
  private TextRenderer textRenderer;
  private ToggleRenderer toggleRenderer;

  // Select control variables
  private boolean ignoreValueChanged = false;

  public DocSetTable (EventNotifier notifier, DocSetData docsetData,
								DocSetPanel docsetPanel) {
	// The document list serves as the table model, and the table's columns are built from it.
	super(docsetData.getDocumentList());

	// Variable assigments
	this.notifier = notifier;
	this.docsetData = docsetData;
	this.docsetPanel = docsetPanel;

	// Set private UI for document table.
	// Once set, ensure listeners are added.
	setUI(new DocSetTableUI(notifier, docsetPanel));

	// Added after setUI, so getUI() returns the DocSetTableUI instance just installed.
	addMouseListener(new JEventListener(getUI(),
								"mouseClicked", "mouseClicked"));
	addMouseListener(new JEventListener(getUI(),
								"mousePressed", "mousePressed"));
	addMouseMotionListener(new JEventListener(getUI(),
								"mouseDragged", "mouseDragged"));

	// Set select/scroll listeners
	notifier.addSelectListener(this);
	notifier.addDeselectListener(this);
	notifier.addScrollListener(this);

	// Listen for selection changes
	selectionModel = getSelectionModel();
	selectionModel.addListSelectionListener(this);

	// Selected text is drawn in the table's background color; the renderers
	// invert these colors for unselected cells
	setSelectionForeground(getBackground());

	setSelectionBackground(SystemColor.textHighlight);

	TableColumnModel colModel = getColumnModel();

	// Created after both selection colors are set, because the renderer copies the table's current
	// colors in its constructor; the setters above could not reach it yet.
	textRenderer = new TextRenderer(this, this, JLabel.LEFT);

	// Set minimum width of the document column
	TableColumn documentCol = colModel.getColumn(DOCUMENT_COLUMN);
	documentCol.setCellRenderer(textRenderer);
	// With a column width of 75, docWidth is 75/8 = 9 (integer division). The document column's
	// minimum is then 75 + 54 = 129, the ticket column's is 75, and each toggle column's is 66.
	int docSize = documentCol.getWidth();
	int docWidth = docSize/8;
	documentCol.setMinWidth(docSize + (6*docWidth));

	// Set minimum width of the ticket column
	TableColumn ticketCol = colModel.getColumn(TICKET_COLUMN);
	ticketCol.setCellRenderer(textRenderer);
	ticketCol.setMinWidth(docSize);

	toggleRenderer = new ToggleRenderer(this, this);

	// Column 3 is addressed by a literal index and rendered as a toggle.
	TableColumn modifiedCol = colModel.getColumn(3);
	modifiedCol.setCellRenderer(toggleRenderer);
	modifiedCol.setMinWidth(docSize-docWidth);

	TableColumn defaultCol = colModel.getColumn(DEFAULT_COLUMN);
    defaultCol.setCellRenderer(toggleRenderer);
	defaultCol.setMinWidth(docSize-docWidth);

	// Set the colors for the MRJ
	if (System.getProperty("mrj.version") != null) {

	    // Both calls go through the overrides below, which now also update the two renderers.
	    setSelectionBackground(Color.darkGray);
	    setSelectionForeground(Color.white);
	}
  }

  public void setSelectionForeground (Color fgColor) {

	super.setSelectionForeground(fgColor);

	if (textRenderer != null) {

	  textRenderer.setRenderForeground(fgColor);
	}

	if (toggleRenderer != null) {

	  toggleRenderer.setRenderForeground(fgColor);
	}
  }

  /**
   * Throws ClassCastException if the panel's listener is not a DocSetActionListener. The two panel
   * calls then refresh the enabled controls and the document count for the new row.
   */
  public void dropAdd(String fname, String dir, String fullPath) {

		((DocSetActionListener) docsetPanel.getSystemActionListener()).doAddDocument(fname, dir, fullPath);

		docsetPanel.enableComponents();
		docsetPanel.updateDocumentCount();
	  return;
  }

  public void setSelectionBackground (Color bgColor) {

	super.setSelectionBackground(bgColor);

	if (textRenderer != null) {

	  textRenderer.setRenderBackground(bgColor);
	}

	if (toggleRenderer != null) {

	  toggleRenderer.setRenderBackground(bgColor);
	}
  }

  /**
   * Adds the event's row to the current selection rather than replacing it; a row outside the
   * table makes JTable throw IllegalArgumentException.
   */
  public void select (SelectEvent event) {

	int row = event.getRow();

	addRowSelectionInterval(row, row);

	return;
  }

  /**
   * clearSelection notifies valueChanged as usual. Selecting and then removing row 0 under the
   * flag moves the anchor and lead back to row 0, and those two changes do not trigger
   * enableComponents.
   */
  public void deselect (DeselectEvent event) {

	clearSelection();

	if (getModel().getRowCount() > 0) {

	  ignoreValueChanged = true;

	  setRowSelectionInterval(0, 0);
	  removeRowSelectionInterval(0, 0);

	  ignoreValueChanged = false;
	}

	return;
  }

  public void scroll (ScrollEvent event) {

	// Takes column 0 with spacing included, so only the vertical position matters for the scroll.
	Rectangle cellRect = getCellRect(event.getRow(), 0, true);

	scrollRectToVisible(cellRect);

	return;
  }

  public void valueChanged (ListSelectionEvent event) {

	// Set only by deselect, which uses it to skip its anchor-reset steps.
	if (ignoreValueChanged) {

	  return;
	}

	super.valueChanged(event);

	// The check guards against a null panel reference.
	if (docsetPanel != null) {

	  docsetPanel.enableComponents();
	}

	return;
  }

  public boolean isSelectionEmpty () {

	return selectionModel.isSelectionEmpty();
  }

  /**
   * With nothing selected both indexes are -1, and with one row they are equal, so the result is
   * false. Rows 2 and 5 give 5 > 2, which is true.
   */
  public boolean isSelectionCountMultiple () {

	if (selectionModel.getMaxSelectionIndex() >
						selectionModel.getMinSelectionIndex()) {

	  return true;
	}

	return false;
  }

  public void setHeaderToolTipText (String tip) {

  }

  /**
   * One label paints every cell in its columns. Selected cells use the stored colors, and
   * unselected cells swap them, so with the defaults an unselected cell gets the table's
   * background color as its fill and the highlight color as its text.
   */
  private static class TextRenderer extends JLabel
													implements TableCellRenderer {

	private Color foregroundColor;
	private Color backgroundColor;

	final DocSetTable docSetTable;

	public TextRenderer (DocSetTable docSetTable, JTable table, int alignment) {
		this.docSetTable = docSetTable;

		setHorizontalAlignment(alignment);

		foregroundColor = table.getSelectionForeground();
		backgroundColor = table.getSelectionBackground();

		// Ensure display of render colors
		setOpaque(true);

		// Set the font for the MRJ
		if (System.getProperty("mrj.version") != null) {

			setFont(new Font("Arial", Font.BOLD, 14));
		}
	}

	public Component getTableCellRendererComponent (JTable table, Object value,
																boolean isSelected, boolean hasFocus, int row, int column) {

	  // A null or empty value clears both the text and the tooltip; the tooltip must be reset
	  // because the same label is reused for the next cell.
	  if ((value != null) && (value.toString().length() > 0)) {

		setText(value.toString());
		setToolTipText(value.toString());
	  }
	  else {

		setText("");
		setToolTipText(null);
	  }

	  if (isSelected) {

		setBackground(backgroundColor);

		setForeground(foregroundColor);
	  }
	  else {

		setBackground(foregroundColor);
		setForeground(backgroundColor);
	  }

	  return this;
	}

	public void setRenderForeground (Color fgColor) {

	  foregroundColor = fgColor;
	}

	public void setRenderBackground (Color bgColor) {

	  backgroundColor = bgColor;
	}
  }

  /**
   * Shows "X" only when the value's string form equals "true", as with Boolean.TRUE; any other
   * value, including null, shows a blank.
   */
  private static class ToggleRenderer extends JLabel
													 implements TableCellRenderer {

	private Color foregroundColor;
	private Color backgroundColor;

	final DocSetTable docSetTable;

	public ToggleRenderer (DocSetTable docSetTable, JTable table) {
		super();

		this.docSetTable = docSetTable;

		setHorizontalAlignment(JLabel.CENTER);

		foregroundColor = table.getSelectionForeground();
		backgroundColor = table.getSelectionBackground();

		// Ensure display of render colors
		setOpaque(true);
	}

	public Component getTableCellRendererComponent (JTable table, Object value,
																boolean isSelected, boolean hasFocus, int row, int column) {

		if (value != null) {

		  String strValue = value.toString();

		  if (strValue.equals("true")) {

			setText("X");
		  }
		  else {

			setText("");
		  }
		}
	  else {

		setText("");
	  }

	  if (isSelected) {

		setBackground(backgroundColor);

		setForeground(foregroundColor);
	  }
	  else {

		setBackground(foregroundColor);
		setForeground(backgroundColor);
	  }

	  return this;
	}

	public void setRenderForeground (Color fgColor) {

	  foregroundColor = fgColor;
	}

	public void setRenderBackground (Color bgColor) {

	  backgroundColor = bgColor;
	}
  }

  /**
   * Shows a check box instead of text; the constructor installs only TextRenderer and
   * ToggleRenderer.
   */
  private static class CheckBoxRenderer extends JCheckBox
													 implements TableCellRenderer {

	private Color foregroundColor;
	private Color backgroundColor;

	final DocSetTable docSetTable;

	public CheckBoxRenderer (DocSetTable docSetTable, JTable table) {
		super();

		this.docSetTable = docSetTable;

		setHorizontalAlignment(JLabel.CENTER);

		foregroundColor = table.getSelectionForeground();
		backgroundColor = table.getSelectionBackground();
	}

	public Component getTableCellRendererComponent (JTable table, Object value,
																boolean isSelected, boolean hasFocus, int row, int column) {

      // Values must be Boolean or null, or the cast throws ClassCastException. A null value leaves
      // the box in its previous checked state, because one instance renders every cell.
      Boolean myBoolean = (Boolean)value;
      if (myBoolean != null) {
		 setSelected(myBoolean);
      }

	  if (isSelected) {

		setBackground(backgroundColor);

		setForeground(foregroundColor);
	  }
	  else {

		setBackground(foregroundColor);
		setForeground(backgroundColor);
	  }

	  return this;
	}

    public void setRenderForeground (Color fgColor) {

	  foregroundColor = fgColor;
	}

	public void setRenderBackground (Color bgColor) {

	  backgroundColor = bgColor;
	}
  }
}
