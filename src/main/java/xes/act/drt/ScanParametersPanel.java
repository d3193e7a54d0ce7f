/*
 * Builds a Swing form for a scan retrieval request with a scan directory field, a file prefix, a
 * retrieval directory with a browse button, and a mailbox and password group that starts hidden.
 * Connection parameter changes arrive through parameterChange. For a socket connection,
 * printerStatus starts a background status thread, and its reports in reportPrinterStatus decide,
 * on the event dispatch thread, whether the mailbox group or the scan directory field is shown.
 * The getter methods validate their fields; on bad input they move focus to the field and throw an
 * AppException with localized messages. updateScanDirectory swaps which of two text fields fills
 * the scan directory slot and carries the typed text across.
 */
package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.jcl.FinessConfigInteractor;
import xes.act.jcl.FinessPrinterStatusThread;
import xes.act.jcl.PrinterStatusEntry;
import xes.act.jcl.PrinterStatusEvent;
import xes.act.jcl.PrinterStatusListener;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AccountTextField;
import xes.javalib.window.FileChooser;
import xes.javalib.window.LimitedCharSetTextField;
import xes.javalib.window.ScanDirTextField;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesJTextField;
import xes.javalib.window.event.StatusBarEvent;

/**
 * Creates a panel for user input for a DRT scan request.
 */
public class ScanParametersPanel extends JPanel implements PrinterStatusListener, ParameterChangeListener {

	private static final long serialVersionUID = 7526472295622777712L;
	/**
	 * The SourceCode Version CVS tag <br>$Revision: 1.13 $
	 */
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.13 $";

	/**
	 * Title for every alert dialog this panel shows; it is resolved once, when the class is
	 * initialized.
	 */
	private final static String DIALOG_TITLE = UtilI18N.getText("Title.DRT");

	/**
	 * First of the two widgets that can fill the scan directory slot. It is placed there by init
	 * and again by updateScanDirectory(true).
	 */
	private ScanDirTextField jbaTF;
	/**
	 * Second scan directory widget, swapped in by updateScanDirectory(false). getScanDirectory
	 * also reads its account and sub-account range strings for error messages.
	 */
	private AccountTextField acctTF;

	private XesJTextField baseDirTF;
	private XesJTextField fileIndexTF;

	private JButton browseBtn;

	/**
	 * Assigned by each constructor after init() returns, so init must not use it. It receives
	 * progress messages and is also registered on each status thread.
	 */
	private StatusBar statusBar;
	/**
	 * Created lazily by parameterChange or printerStatus. It holds the connection properties and
	 * the validity flag that getConnection checks.
	 */
	private FinessPrinter printer = null;
	private FinessPrinterStatusThread statusThread = null;
	/**
	 * Last status entry from a report with status 0; it is written only inside a Runnable posted
	 * to the event dispatch thread.
	 */
	private PrinterStatusEntry latestPrinterStatus = null;
	/**
	 * One constraints object is changed between add calls. GridBagLayout copies the values on each
	 * add, so later changes do not move components already placed.
	 */
	private GridBagConstraints constraints;

	private JPanel parametersPanel;
	private JPanel mailBoxPanel;
	private JPanel userIdPanel;
	private JPanel passwordPanel;

	private JPasswordField txtPassword;
	private JLabel lblMailBox, lblPassword, lblScanDirectory, lblFilePrefix, lblDirectory, lblRange;

	private ScanDirTextField txtMailBox;

	/**
	 * Always refers to either jbaTF or acctTF; the referenced widget is the one shown in
	 * parametersPanel at column 1, row 0.
	 */
	private LimitedCharSetTextField scanDirectoryTF;

	/**
	 * Construct a default length DRT request entry panel.
	 *
	 */
	public ScanParametersPanel() {
		init();
		statusBar = new StatusBar();
	}

	/**
	 * Construct a DRT request entry panel that reports to a status bar.
	 * 
	 * @param bar references the status bar
	 */
	public ScanParametersPanel(StatusBar bar) {
		init();
		statusBar = bar;
	}

	/**
	 * Initialize the panel.
	 */
	private void init() {
		setLayout(new BorderLayout());
		constraints = new GridBagConstraints();
		mailBoxPanel = new JPanel(new GridBagLayout());
		userIdPanel = new JPanel(new BorderLayout());
		passwordPanel = new JPanel(new BorderLayout());
		parametersPanel = new JPanel(new GridBagLayout());
		parametersPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("Title.RetrievalOptions")));
		mailBoxPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("AccountIDNoColon")));
		lblMailBox = new JLabel(UtilI18N.getText("DRT.MailBox") + ":");
		lblScanDirectory = new JLabel(UtilI18N.getText("DRT.ScanDirectory"));
		lblFilePrefix = new JLabel(UtilI18N.getText("FilePrefix"));
		lblDirectory = new JLabel(UtilI18N.getText("DRT.RetrievalDirectory"));
		lblPassword = new JLabel("    " + UtilI18N.getText("AccountPassword") + ":");
		// Shows the password range that getPassword enforces, 0 to 99999.
		lblRange = new JLabel(" ( 0 - 99999 )");

		// These labels, the password and mailbox fields and the range label stay hidden until a
		// status report calls setHasBoxesUI(true).
		lblMailBox.setVisible(false);
		lblPassword.setVisible(false);

		txtPassword = new JPasswordField("", 5);
		txtPassword.setBackground(Color.white);
		txtPassword.setEchoChar('*');
		txtPassword.setVisible(false);

		txtMailBox = new ScanDirTextField(16);
		txtMailBox.setVisible(false);

		acctTF = new AccountTextField(11);
		jbaTF = new ScanDirTextField(16);
		// jbaTF starts in the scan directory slot; updateScanDirectory may replace it with acctTF
		// later.
		scanDirectoryTF = jbaTF;
		fileIndexTF = new XesJTextField(30);
		baseDirTF = new XesJTextField(30);
		browseBtn = new JButton(UtilI18N.getText("Browse..."));

		userIdPanel.add(lblMailBox, BorderLayout.CENTER);
		userIdPanel.add(txtMailBox, BorderLayout.EAST);

		passwordPanel.add(lblPassword, BorderLayout.CENTER);
		passwordPanel.add(txtPassword, BorderLayout.EAST);

		// Mailbox row: user, password and range cells in columns 0 to 2 of row 0, filling
		// horizontally with 6 pixels of internal padding.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 10.0;
		constraints.ipadx = 6;
		constraints.ipady = 6;
		mailBoxPanel.add(userIdPanel, constraints);

		constraints.gridx = 1;
		mailBoxPanel.add(passwordPanel, constraints);

		constraints.gridx = 2;
		mailBoxPanel.add(lblRange, constraints);

		// Labels go in column 0, rows 0 to 2, anchored west; weightx is still 0 here, so this
		// column does not widen.
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 0;
		parametersPanel.add(lblScanDirectory, constraints);
		constraints.gridy = 1;
		parametersPanel.add(lblFilePrefix, constraints);
		constraints.gridy = 2;
		parametersPanel.add(lblDirectory, constraints);

		// Fields go in column 1 with weightx 1.0, so they take all extra horizontal space.
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		constraints.gridy = 0;
		parametersPanel.add(scanDirectoryTF, constraints);
		constraints.gridy = 1;
		parametersPanel.add(fileIndexTF, constraints);
		constraints.gridy = 2;
		parametersPanel.add(baseDirTF, constraints);

		// gridy is still 2, so the browse button sits beside the retrieval directory field.
		// Resetting ipady keeps the button from the 6 pixel vertical padding.
		constraints.weightx = 0.0;
		constraints.gridx = 2;
		constraints.ipady = 0;
		parametersPanel.add(browseBtn, constraints);

		add(mailBoxPanel, BorderLayout.NORTH);
		add(parametersPanel, BorderLayout.SOUTH);

		// Route browse button clicks to browseAction
		browseBtn.addActionListener(new JEventListener(this, "browseAction", "actionPerformed"));
	}

	/**
	 * Expects printer to be non-null; printerStatus creates it before calling. An invalid printer
	 * produces a severity 4 exception carrying three messages, with its stack trace logged under
	 * SOURCE_CODE_VERSION.
	 */
	private Connection getConnection() throws AppException {
		if (printer.isValidPrinter()) {
			return printer.getConnection();
		} else {
			AppException ae;
			ae = new AppException(UtilI18N.getText("Msg.BadConnection"), 4);
			ae.appendMsg(UtilI18N.getText("Msg.NetworkSerialOnly"));
			ae.appendMsg(UtilI18N.getText("Msg.CheckDefaultPrinter"));
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		}
	}

	/**
	 * Called from parameterChange for socket connections. If no connection is available, it
	 * reports the failure, shows an alert, resets the status bar to Ready and returns without
	 * starting a thread. Otherwise a new status thread reports back to reportPrinterStatus and to
	 * the status bar.
	 */
	public void printerStatus() {
		Connection connection;
		if (printer == null) {
			printer = new FinessPrinter(this);
		}
		try {
			connection = getConnection();
		} catch (AppException ae) {
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterStatusFailed")));
			ae.appendMsg(UtilI18N.getText("Msg.PrinterStatusIgnored"));
			if (ae.getMsgCount() > 0) {
				SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE, SwingAlert.OK, ae.getSeverity());
			} else {
				SwingAlert.showAlert(UtilI18N.getText("Msg.PrinterStatusFailed"), DIALOG_TITLE, SwingAlert.OK, 4);
			}
			statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Ready")));
			return;
		}
		// Each call makes a new thread and overwrites the previous reference.
		statusThread = new FinessPrinterStatusThread(connection);
		if (statusThread != null) {
			statusThread.addPrinterStatusListener(this);
			statusThread.addStatusBarListener(statusBar);
			statusThread.start();
		}
	}

	/**
	 * Both branches post their work with invokeLater, so any thread may call this; the visibility
	 * changes run later on the event dispatch thread. scanDirectoryTF is read when the Runnable
	 * runs, so the widget in the slot at that time is the one shown or hidden.
	 */
	private void setHasBoxesUI(boolean hasBox) {
		if (hasBox) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lblMailBox.setVisible(true);
					lblPassword.setVisible(true);
					lblRange.setVisible(true);

					lblScanDirectory.setVisible(false);

					txtMailBox.setVisible(true);
					txtPassword.setVisible(true);

					scanDirectoryTF.setVisible(false);
					mailBoxPanel.setVisible(true);
					txtMailBox.setFocus();
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lblMailBox.setVisible(false);
					lblPassword.setVisible(false);
					lblRange.setVisible(false);

					lblScanDirectory.setVisible(true);

					txtMailBox.setVisible(false);
					txtPassword.setVisible(false);

					scanDirectoryTF.setVisible(true);
					mailBoxPanel.setVisible(false);
					scanDirectoryTF.setFocus();
				}
			});


		}
	}

	/**
	 * Called by the status thread. The event is copied into a final local so the anonymous
	 * Runnable can capture it. Status 0 stores the entry and shows the mailbox group only when
	 * FinessConfigInteractor reports mailboxes; any other status falls back to the scan directory
	 * layout.
	 */
	public void reportPrinterStatus(PrinterStatusEvent event) {

		final PrinterStatusEvent e = event;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				if (e.getStatus() == 0) {
					latestPrinterStatus = e.getPrinterStatusEntry();
					UtilI18N.getText("PJL.PrinterState." + latestPrinterStatus.getState());
					if (FinessConfigInteractor.hasMailBoxes()) {
						setHasBoxesUI(true);
					} else {
						setHasBoxesUI(false);
					}
				} else {
					setHasBoxesUI(false);
				}
			}
		});
	}

	/**
	 * Always reports the device as not in use, so callers are never blocked by this panel.
	 */
	public boolean isDeviceInUse(ParameterChangeEvent event) {
		return false;
	}

	/**
	 * Stores the new connection parameters on the printer and sets its validity flag. A socket is
	 * valid only if its parameters are bidirectional, and only a socket triggers a status query. A
	 * serial connection is marked valid without a query; parallel, file and none are invalid. An
	 * unknown type logs, reports a connect failure and disables the status bar.
	 */
	public void parameterChange(ParameterChangeEvent e) {
		if (printer == null) {
			printer = new FinessPrinter(this);
		}
		// Default to no mail boxes
		setHasBoxesUI(false);

		switch (e.getType()) {
			case ParameterChangeEvent.SOCKET:
				// A socket whose parameters are not bidirectional is marked invalid, so the
				// printerStatus call below ends in the bad connection alert.
				printer.setValidPrinter(e.getParameters().isBiDi());
				printer.getProperties().setSocketParameters((SocketParameters) e.getParameters());
				printerStatus();
				break;
			case ParameterChangeEvent.PARALLEL:
				printer.setValidPrinter(false);
				printer.getProperties().setParallelParameters((ParallelParameters) e.getParameters());
				break;
			case ParameterChangeEvent.SERIAL:
				printer.setValidPrinter(true);
				printer.getProperties().setSerialParameters((SerialParameters) e.getParameters());
				break;
			case ParameterChangeEvent.FILE:
				printer.setValidPrinter(false);
				printer.getProperties().setFileParameters((FileParameters) e.getParameters());
				break;
			case ParameterChangeEvent.NONE:
				printer.setValidPrinter(false);
				break;
			default:
				printer.setValidPrinter(false);
				UtilLog.log("Printer Queue Panel: Invalid parameter change event.");
				UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
				statusBar.reportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.PrinterConnectFailure")));
				statusBar.enable(new StatusBarEvent(this, false));
				break;
		}
		// Runs after every case, including the unknown-type default, so the recorded type always
		// matches the last event.
		printer.getProperties().setConnectionType(e.getType());
	}

	/**
	 * Set the values for the DRT panel elements.
	 * <br>
	 * These values are used for text entry text fields, and should be matched
	 * to the text field creation call constructors.
	 * 
	 * @param scanDirectory Scan Directory
	 * @param baseDir The base directory for placing DRT files
	 * @param fileIndex The file prefix
	 * @param mailBox The mail box
	 */
	public void setParameters(String scanDirectory, String baseDir, String fileIndex, String mailBox) {
		// A null argument leaves that field's current text; an empty string clears it. The mailbox
		// text is set even while its field is hidden.
		if (scanDirectory != null) {
			scanDirectoryTF.setText(scanDirectory);
		}
		if (baseDir != null) {
			baseDirTF.setText(baseDir);
		}
		if (fileIndex != null) {
			fileIndexTF.setText(fileIndex);
		}
		if (mailBox != null) {
			txtMailBox.setText(mailBox);
		}
	}

	/**
	 * Browse button pressed. Display a filechooser dialog.
	 * 
	 * @param e is the ActionEvent for the pushbutton
	 */
	public void browseAction(ActionEvent e) {
		// Reached through the JEventListener registered in init, which names this method. The
		// chooser opens at the current retrieval directory text and allows directories only; the
		// field changes only on OK with a non-null path.
		if (e.getSource().equals(browseBtn)) {
			FileChooser ch = new FileChooser(UtilI18N.getText("Title.RetrievalDirectory"), baseDirTF.getText(), null, null, 0, false);
			ch.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (ch.showDialog(this, UtilI18N.getText("OK")) == JFileChooser.APPROVE_OPTION) {
				String f = ch.getFullPath();
				if (f != null) {
					baseDirTF.setText(f);
				}
			}
		}
	}
	
	/**
	 * Checked only while the configuration reports mailboxes. Code -2 means a bad character; code
	 * -1 means a length outside 1 to the field's columns, for example 1 to 16 for this 16 column
	 * field.
	 */
	public String getMailBox() throws AppException{
		if (!txtMailBox.isValid() && FinessConfigInteractor.hasMailBoxes()){
			txtMailBox.setFocus();
			AppException exception = new AppException(4);
			switch (txtMailBox.getErrorCode()) {
				case -2:
					exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.MailBox") }));
					exception.appendMsg(UtilI18N.getText("Msg.BadCharacter"));
					throw exception;
				case -1:
					exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.MailBox") }));
					exception.appendMsg(UtilI18N.getText(
							"Msg.FieldLengthRange",
							new Integer[] {
									new Integer(1),
									new Integer((txtMailBox).getColumns()) }));
					throw exception;
				default:
					exception.appendMsg(UtilI18N.getText("Msg.UnknownError",
							new Integer[] {
									new Integer(txtMailBox
											.getErrorCode()) }));
					break;
			}
		}
		return txtMailBox.getText();
	}
	
	/**
	 * A null or empty password returns an empty string. Otherwise the text must parse as an
	 * integer from 0 to 99999, and the original string is returned unchanged: "007" returns "007".
	 * Input such as "100000", "-1" or "abc" throws the range exception.
	 */
	public String getPassword() throws AppException{
		AppException exception = new AppException(4);
		char[] pass;
		String password = null;
		pass = txtPassword.getPassword();
		if (pass == null) {
			return "";
		}
		password = new String(pass);
		if (password.equals("")) {
			return "";
		}
		try {
			Integer integer = new Integer(password);
			int val = integer.intValue();
			if (val < 0 || val > 99999) {
				// Throwing here sends out-of-range values to the same catch block as unparsable
				// text, so both produce one message set.
				throw new Exception();
			} else {
				return password;
			}

		} catch (Exception e) {
			exception.appendMsg( UtilI18N.getText("InvalidValue",
							new String[] { UtilI18N.getText("AccountPassword")}));
			exception.appendMsg(UtilI18N.getText( "Msg.Range", 
					new String[] { new String("0"), new String("99999") }));
			throw exception;
		}
	}

	/**
	 * Get and validate the scan directory.
	 * 
	 * @return The Scan Directory portion of the requested path
	 * @throws AppException for an invalid scan directory
	 */
	public String getScanDirectory() throws AppException {
		// Which error table applies depends on the widget in the slot. Account codes -4 to -1
		// cover sub-account range, sub-account value, account range and account value, and each
		// throws. Scan directory code -2 means a bad character, and -1 means a length outside 1 to
		// the field's columns. Focus moves to the field first.
		if (!scanDirectoryTF.isValid()) {
			scanDirectoryTF.setFocus();
			AppException exception = new AppException(4);
			if (scanDirectoryTF instanceof AccountTextField){
				switch (scanDirectoryTF.getErrorCode()) {
					case -4: 
						exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("SubAccount") }));
						exception.appendMsg(UtilI18N.getText("Msg.Range", new String[] { acctTF.getMinSubAccountStr(), acctTF.getMaxSubAccountStr() }));
						throw exception;
					case -3:
						exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("SubAccount") }));
						throw exception;
					case -2:
						exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Account") }));
						exception.appendMsg(UtilI18N.getText("Msg.Range", new String[] { acctTF.getMinAccountStr(), acctTF.getMaxAccountStr() }));
						throw exception;
					case -1:
						exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Account") }));
						throw exception;
					default:
						exception.appendMsg(UtilI18N.getText("Msg.UnknownError",
								new Integer[] { new Integer(scanDirectoryTF.getErrorCode()) }));
						throw exception;
				}
			} else {
				switch (scanDirectoryTF.getErrorCode()) {
					case -2:
						exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.ScanDirectory") }));
						exception.appendMsg(UtilI18N.getText("Msg.BadCharacter"));
						throw exception;
					case -1:
						exception.appendMsg(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.ScanDirectory") }));
						exception.appendMsg(UtilI18N.getText("Msg.FieldLengthRange", new Integer[] { new Integer(1), new Integer(scanDirectoryTF.getColumns()) }));
						throw exception;
					default:
						exception.appendMsg(UtilI18N.getText("Msg.UnknownError",
								new Integer[] { new Integer(scanDirectoryTF.getErrorCode()) }));
						break;
				} 	
			}
		}
		return scanDirectoryTF.getText();
	}

	/**
	 * Get and validate the Base Directory.
	 * 
	 * @return The Base Directory portion of the requested path
	 * @throws AppException for bad directory or permissions
	 */
	public String getBaseDir() throws AppException {
		// The text is used as typed, without trimming. The path must be an existing directory and
		// must be writable, checked in that order.
		String baseDir = baseDirTF.getText();
		File f = new File(baseDir);

		// Check that the path is directory and can be written.

		if (!f.isDirectory()) {
			// The field is made to accept focus requests before focus is requested, so the user is
			// taken to the bad field.
			baseDirTF.setRequestFocusEnabled(true);
			baseDirTF.requestFocus();
			throw new AppException(UtilI18N.getText("InvalidValue",
					new String[] { UtilI18N.getText("DRT.RetrievalDirectory") }), 4);
		}
		if (!f.canWrite()) {
			baseDirTF.setRequestFocusEnabled(true);
			baseDirTF.requestFocus();
			throw new AppException(UtilI18N.getText("Msg.BadDirectoryPermissions"), 4);
		}
		return baseDir;
	}

	/**
	 * Get and validate the file prefix
	 * 
	 * @return The file prefix portion of the requested path
	 * @throws AppException for bad characters or length error
	 */
	public String getFileIndex() throws AppException {
		// The prefix may be empty or up to 100 characters and must not contain either path
		// separator; for example "scan_" passes, while "a/b" or a 101 character prefix throws.
		int length = fileIndexTF.getText().length();
		if (length > 100 || fileIndexTF.getText().indexOf("\\") >= 0 || fileIndexTF.getText().indexOf("/") >= 0) {
			fileIndexTF.setRequestFocusEnabled(true);
			fileIndexTF.requestFocus();
			throw new AppException(UtilI18N.getText("Msg.BadFilePrefix"), 4);
		}
		return fileIndexTF.getText();
	}

	/**
	 * Sensitize / insensitize all the entry points in this panel.
	 * 
	 * @param enable, sensitize if <B>true</B>, insensitize if <B>false</B>
	 */
	public void sensitize(boolean enable) {
		// Affects only the widget currently in the scan directory slot; a widget swapped out by
		// updateScanDirectory keeps its own enabled state.
		scanDirectoryTF.setEnabled(enable);
		baseDirTF.setEnabled(enable);
		fileIndexTF.setEnabled(enable);
		browseBtn.setEnabled(enable);
		txtMailBox.setEnabled(enable);
		txtPassword.setEnabled(enable);
	}

	/**
	 * Swaps widgets only when the slot holds the other type, placing the new one at column 1, row
	 * 0, with 10 pixels of horizontal padding. The old text is passed through updateValue; a false
	 * result means it is invalid for the new widget, which gets focus before the exception is
	 * thrown. If no swap happens, nothing is thrown.
	 */
	protected void updateScanDirectory(boolean jbaAvailable) throws AppException {
		boolean updateSuccessful = true;

		constraints.anchor = GridBagConstraints.WEST;
		constraints.weighty = 0.0;
		constraints.ipadx = 10;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		constraints.gridy = 0;

		if (jbaAvailable) {
			if (scanDirectoryTF instanceof AccountTextField) {
				parametersPanel.remove(scanDirectoryTF);
				scanDirectoryTF = jbaTF;
				updateSuccessful = scanDirectoryTF.updateValue(acctTF.getText());
				parametersPanel.add(scanDirectoryTF, constraints);
				// revalidate and repaint are needed after replacing a child, or the panel keeps
				// showing the old layout.
				revalidate();
				repaint();
			}
		} else {
			if (scanDirectoryTF instanceof ScanDirTextField) {
				parametersPanel.remove(scanDirectoryTF);
				scanDirectoryTF = acctTF;
				updateSuccessful = scanDirectoryTF.updateValue(jbaTF.getText());
				parametersPanel.add(scanDirectoryTF, constraints);
				revalidate();
				repaint();
			}
		}

		if (!updateSuccessful) {
			scanDirectoryTF.setFocus();
			// The message is placed in a Vector and appended to the exception in one call.
			Vector message = new Vector();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("DRT.ScanDirectory") }));
			AppException ae = new AppException(4);
			ae.appendMsg(message);
			throw ae;

		}
	}
}
