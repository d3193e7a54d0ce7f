package xes.act.drt;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * PreviewPane is the container for the preview images
 */
public class PreviewPane extends JPanel {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
    private JLabel preview = null;
	private JScrollPane scrollPane = null;
	
	/**
	 * constructor
	 */
	public PreviewPane() {
		super();
		init();
	}
	
	/**
	 * initializes parts of this object
	 */
	private void init() {
		this.setLayout(new BorderLayout());
		preview = new JLabel();
		JPanel pPanel = new JPanel(new BorderLayout());
		pPanel.add(preview, BorderLayout.CENTER);
		scrollPane = new JScrollPane(pPanel);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#revalidate()
	 */
	public void revalidate() {
		super.revalidate();
	}

	/**
	 * @return Returns the preview.
	 */
	public JLabel getPreview() {
		return preview;
	}
}
