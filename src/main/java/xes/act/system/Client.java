/*
 * Builds and runs the application's main window: a tab pane holding five panels (doc set, queue,
 * accounting, DRT, device manager) that the four view commands show or hide by removing and
 * re-inserting tabs. The constructor sets everything up in a fixed order: look and feel,
 * properties and localisation, splash, printer media, tabs and menu bar, saved device/scanner
 * state, browser or viewer choice, window size, restored view, input-blocking glass pane,
 * listeners, then display. Device manager printer and scanner changes are relayed to the other
 * panels through listeners wired in createTabs. Quitting asks each visible panel's action listener
 * to exit, and the process ends only after every registered panel reports success back through
 * asyncTaskExit. Except on the Mac runtime, window resizes are clamped between the largest tab's
 * preferred size and the screen size minus 50 pixels.
 */
package xes.act.system;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import xes.act.acct.AcctgPanel;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.docset.DocSetActionListener;
import xes.act.docset.DocSetPanel;
import xes.act.drt.DRTPanel;
import xes.act.pmt.PQTPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.KnownUsers;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.SplashWindow;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.CancelEvent;

public class Client extends DroppableFrame implements SystemViewListener, AsyncTaskListener {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.18 $";

	public static final String APP_NAME = "ACT";

	/**
	 * The Mac system properties are set before any frame is built; the constructor does all
	 * remaining startup work.
	 */
	public static void main(String args[]) throws Exception {
	    System.setProperty("apple.laf.useScreenMenuBar", "true");
	    System.setProperty("apple.awt.showGrowBox", "true");
	    new Client();
	}

	/**
	 * Count of successful asyncTaskExit reports since the last systemExit; reset there and
	 * compared with asyncCount.
	 */
	private int exitCount = 0;
	/**
	 * Number of SystemPanel tabs this frame listened to at the last addAsyncTaskListeners call, so
	 * it tracks the tabs present in the current view.
	 */
	private int asyncCount = 0;
	private SystemMenuBar mb = null;
	JFrame f = null;
	JTabbedPane tp = null;
	private DocSetPanel dp = null;
	private PQTPanel qt = null;
	private DeviceMgrPanel dm = null;
	private AcctgPanel ap = null;
	private DRTPanel sp = null;
	private Container grow = null;
	/**
	 * Null until the first systemViewACT call; the view methods branch on it to know which tabs
	 * are present, and systemViewDST, systemViewDRT and systemViewQUE dereference it, so they need
	 * that first call to have run.
	 */
	private String currentView = null;
	SystemActionListener al = null;
	private AsyncTaskListener asyncTaskListener = null;
	Component comp = null;
	private Document name = null;
	private JPanel glassPane = null;
	/**
	 * The four size limits are filled by determineOptimalSize and enforced by componentResized.
	 */
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private SplashWindow splash = null;

	/**
	 * The menu bar is created inside the first panel constructor call, so mb exists before the DRT
	 * enable listeners are added below. tp must already exist, because systemViewACT adds the tabs
	 * to it.
	 */
	public Container createTabs() {
		dp = new DocSetPanel(this, mb = new SystemMenuBar(this));
		qt = new PQTPanel(null);
		dm = new DeviceMgrPanel(this);
		ap = new AcctgPanel(this, null);
		sp = new DRTPanel(this);
		sp.addDRTEnableListener(mb);
		dm.addDRTEnableListener(mb);
		// Printer changes from the device manager reach the doc set's action listener, the queue
		// and the accounting panel; scanner changes reach the DRT listener.
		dm.addPrinterListener((ParameterChangeListener) dp.getSystemActionListener());
		dm.addPrinterListener(qt);
		dm.addPrinterListener(ap);
		dm.addScannerListener(sp.getDRTListener());

		// currentView is still null here, so this adds all five tabs (DST, QUE, ACCT, DRT, DMGR)
		// and records the ACT view.
		systemViewACT(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_ACT));
		register(dp.getDocSetTable());
		register(dp.getDocSetViewPort());
		tp.addChangeListener(this);
		if (System.getProperty("os.name").startsWith("Windows")) {
			if (System.getProperty("os.name").indexOf("XP") != -1) {
				tp.setFont(new Font("Palatino Linotype", Font.PLAIN, 12));
			}
		}

		// A non-null mrj.version marks the Mac runtime; there the tab pane sits inside an AWT
		// ScrollPane that shows scrollbars as needed, while other platforms add it directly.
		if (System.getProperty("mrj.version") != null) {
			grow = new XesPanel(0, 0, 14, 0, new BorderLayout());
			ScrollPane scroll = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
			grow.add(scroll);
			scroll.add(tp);
		}
		else {
			grow = new XesPanel(0, 0, 0, 0, new BorderLayout());
			grow.add(tp);
		}
		return grow;
	}

	/**
	 * A null path only shows the window. If opening the doc set fails, an alert is shown, -1 is
	 * reported to the doc set's async listener when one is set, and the frame stays hidden.
	 */
	public void showFrame(String filePath) {
		if (filePath != null) {
			try {
				dp.openDocSet(filePath);
			} catch (AppException e) {
				SwingAlert
						.showAlert(e.getMsgVector(), UtilI18N.getText("Title.DST"), SwingAlert.OK, e.getSeverity());
				if (dp.asyncTaskListener != null) {
					dp.asyncTaskListener.asyncTaskExit(-1);
				}
				return;
			}
		}
		setVisible(true);
	}

	public Client() {
		try {
			// The system look and feel is applied before any Swing component is created; a failure
			// is only logged, and the default look is kept.
			if (System.getProperty("os.name").startsWith("Linux") //$NON-NLS-1$
					|| System.getProperty("os.name").startsWith("Windows") //$NON-NLS-1$
					|| (System.getProperty("mrj.version") != null)) //$NON-NLS-1$
				javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager
						.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.err.println("Failed to set look and feel");
		}
		tp = new JTabbedPane();
		name = new PlainDocument();
		glassPane = new JPanel();

		// On the Mac runtime, the application menu's About and Quit items are routed to
		// systemAbout and systemExit.
		if (System.getProperty("mrj.version") != null)
			new Client.MacOSAppHandler(this);
		String view = null;
		Vector acctgPrefs = null;
		f = this;
		// Properties and localisation are initialised first because the splash text and every
		// later title come from UtilI18N.
		UtilProperties.init();
		UtilI18N.init();
		splash = new SplashWindow("AccXESS.gif", UtilI18N.getText("LoadingACT"));
		splash.start();
		AppInit.init("ACT");
		UserPreferences.init();
		SwingAlert.init(this);
		PrinterMediaTypes printerMediaTypes = new PrinterMediaTypes();
		try {
			// Missing printer defaults are fatal: after the alert the process exits with status
			// -1.
			printerMediaTypes.load(AppInit.getPrinterDefaultsFilePath());
		} catch (AppException ae) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.FatalLoadReinstall")); //$NON-NLS-1$
			System.exit(-1);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createTabs(), "Center");
		this.pack();
		this.setJMenuBar(mb);
		HelpViewer.init(this, UtilI18N.getText("Back"), UtilI18N.getText("Forward"),
				UtilI18N.getText("Done"), UtilI18N.getText("Help"));
		Viewer.init(this, "commands.htm#viewer");
		// Closing the window does nothing by itself; the window listener below routes it through
		// systemExit, so a panel can refuse the exit.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		KnownUsers.loadKnownUsers(AppInit.getKnownUsersPath());
		sp.load();
		dm.load(printerMediaTypes);
		// The web browser is chosen when the device manager says so or on Linux and Windows;
		// otherwise the built-in viewer is used.
		if ((dm.isBrowserUsed()) || (System.getProperty("os.name").startsWith("Linux")) //$NON-NLS-1$ //$NON-NLS-2$
				|| (System.getProperty("os.name").startsWith("Windows")) //$NON-NLS-1$ //$NON-NLS-2$
		)
			this.systemSelectBrowser(new ActionEvent(this, 0, SystemMenuBar.DO_BROWSER));
		else
			this.systemSelectViewer(new ActionEvent(this, 0, SystemMenuBar.DO_VIEWER));

		// On the Mac the computed minimum is replaced by the packed tab pane size plus 4 and 46
		// pixels, and resizing is left unclamped.
		determineOptimalSize();
		this.setSize(minWidth, minHeight);
		if (System.getProperty("mrj.version") != null) {
			if (tp != null)
				this.setSize(tp.getWidth() + 4, tp.getHeight() + 46);
			this.setResizable(true);
		}

		// Restores the view saved by the device manager; an ACT or unrecognised value keeps the
		// five-tab layout built by createTabs.
		if ((view = dm.getView()) != null) {
			if (view.equals(SystemMenuBar.DO_VIEW_DST))
				this.systemViewDST(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_DST));
			else if (view.equals(SystemMenuBar.DO_VIEW_DRT))
				this.systemViewDRT(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_DRT));
			else if (view.equals(SystemMenuBar.DO_VIEW_QUE))
				this.systemViewQUE(new ActionEvent(this, 0, SystemMenuBar.DO_VIEW_QUE));
		}

		acctgPrefs = dm.getAcctg();
		ap.setAccountingPreferences(acctgPrefs);
		// The empty mouse listener and the key listener that consumes presses make the glass pane,
		// when shown, swallow input meant for the window beneath it.
		glassPane.addMouseListener(new MouseAdapter() {
		});
		glassPane.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				e.consume();
			}
		});
		glassPane.setOpaque(false);
		setGlassPane(glassPane);
		getContentPane().addMouseListener(new MouseAdapter() {
		});
		WindowListener windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				systemExit(new ActionEvent(f, 0, SystemMenuBar.DO_EXIT));
			}
		};

		// The Help and F1 keys forward a help request to the selected tab's action listener; this
		// also overwrites the shared comp and al fields.
		KeyListener keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_HELP || e.getKeyCode() == KeyEvent.VK_F1) {
					Client.this.comp = Client.this.tp.getSelectedComponent();
					if (Client.this.comp instanceof SystemPanel) {
						Client.this.al = ((SystemPanel) Client.this.comp).getSystemActionListener();
						if (Client.this.al != null) {
							Client.this.al.doHelp(new ActionEvent(Client.this.f, 0,
									SystemMenuBar.DO_HELP));
						}
					}
				}
			}
		};
		sp.splitPaneDividerWorkAround();
		this.addWindowListener(windowListener);
		this.addKeyListener(keyListener);
		this.addComponentListener(new JEventListener(this, "componentResized", "componentResized"));
		this.addAsyncTaskListeners();
		// The splash is dismissed only after all panels are loaded and listeners are registered.
		splash.cancel(new CancelEvent(this));
		this.showFrame(null);
		mb.updateTabMenus(tp);
	}

	/**
	 * Example: on a 1280x1024 screen the maximum is 1230x974, so dragging the width to 1400 snaps
	 * it back to 1230; the height is checked separately.
	 */
	public void componentResized(ComponentEvent e) {
		boolean changed = false;

		if (System.getProperty("mrj.version") != null)
			return;
		int width = this.getSize().width;
		int height = this.getSize().height;
		if (width < minWidth) {
			width = minWidth;
			changed = true;
		} else if (width > maxWidth) {
			width = maxWidth;
			changed = true;
		}
		if (height < minHeight) {
			height = minHeight;
			changed = true;
		} else if (height > maxHeight) {
			height = maxHeight;
			changed = true;
		}
		if (changed) {
			this.setSize(width, height);
		}
	}

	/**
	 * When the user leaves the doc set tab and doDSTJobSetup returns false, the doc set tab is
	 * reselected and the method returns early. That reselection fires this handler again, this
	 * time for the doc set tab. Every tab is assumed to be a SystemPanel for the showPanel cast.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof JTabbedPane) {
			comp = tp.getSelectedComponent();
			if ((comp != null) && (comp instanceof DocSetPanel) == false) {
				if (!((DocSetActionListener) dp.getSystemActionListener()).doDSTJobSetup()
						&& (tp.indexOfComponent(dp) != -1)) {
					tp.setSelectedComponent(dp);
					return;
				}
			}
			mb.updateTabMenus((JTabbedPane) event.getSource());
			if (comp != null) {
				tp.doLayout();
				((SystemPanel) comp).showPanel();
			}
		}
	}

	/**
	 * The device manager is selected first because it stays in every view. The view command is
	 * then sent to each panel's action listener, and the first tab is selected. currentView is
	 * updated last because the view methods compare against the previous value.
	 */
	private void updateTabUI(String view) {
		int count = tp.getTabCount();
		Component c;
		SystemActionListener al;
		String command = null;

		tp.setSelectedComponent(dm);
		for (int i = 0; i < count; i++) {
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				if ((al = ((SystemPanel) c).getSystemActionListener()) != null) {
					command = view;
					if (command.equals(SystemMenuBar.DO_VIEW_ACT))
						al.doViewACT(new ActionEvent(this, 0, command));
					else if (command.equals(SystemMenuBar.DO_VIEW_DST))
						al.doViewDST(new ActionEvent(this, 0, command));
					else if (command.equals(SystemMenuBar.DO_VIEW_DRT))
						al.doViewDRT(new ActionEvent(this, 0, command));
					else if (command.equals(SystemMenuBar.DO_VIEW_QUE))
						al.doViewQUE(new ActionEvent(this, 0, command));
				}
			}
		}
		tp.updateUI();
		tp.repaint();
		tp.doLayout();
		tp.setSelectedIndex(0);
		mb.updateTabMenus(tp);
		mb.updateViewMenu(view);
		currentView = view;
	}

	/**
	 * Layouts: ACT shows DST, QUE, ACCT, DRT, DMGR; DST shows DST, QUE, ACCT, DMGR; DRT shows DRT,
	 * DMGR; QUE shows QUE, DMGR. Inserting at index 0 in reverse order gives the final
	 * left-to-right order. Example: from QUE (QUE, DMGR), QUE is removed, then DRT, ACCT, QUE and
	 * DST are each inserted at 0. If the view is already ACT, the tabs are left as they are.
	 */
	public void systemViewACT(ActionEvent event) {
		if (currentView == null) {
			tp.addTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"));
			tp.addTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"));
			tp.addTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT"));
			tp.addTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"));
			tp.addTab(UtilI18N.getText("Title.DMGR"), null, dm, UtilI18N.getText("Tip.DMGR"));
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0);
			tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT"), 0);
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0);
			tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0);
			tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT"), 0);
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0);
			tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
			// From DST the only missing tab is DRT, which belongs at index 3, just before DMGR.
			tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 3);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_ACT);
		setTitle(UtilI18N.getText("Title.ACT"));
		addAsyncTaskListeners();
	}

	/**
	 * Each branch leaves DST, QUE, ACCT, DMGR. Example: from DRT (DRT, DMGR), DRT is removed and
	 * three tabs are inserted at 0.
	 */
	public void systemViewDST(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT"), 0);
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0);
			tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.ACCT"), null, ap, UtilI18N.getText("Tip.ACCT"), 0);
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0);
			tp.insertTab(UtilI18N.getText("Title.DST"), null, dp, UtilI18N.getText("Tip.DST"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
			tp.remove(sp);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_DST);
		setTitle(UtilI18N.getText("Title.DST"));
		addAsyncTaskListeners();
	}

	/**
	 * Each branch leaves DRT, DMGR; from QUE the queue tab is swapped for DRT at index 0.
	 */
	public void systemViewDRT(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
			tp.remove(dp);
			tp.remove(qt);
			tp.remove(ap);
			tp.insertTab(UtilI18N.getText("Title.DRT"), null, sp, UtilI18N.getText("Tip.DRT"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
			tp.remove(dp);
			tp.remove(qt);
			tp.remove(ap);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_DRT);
		setTitle(UtilI18N.getText("Title.DRT"));
		addAsyncTaskListeners();
	}

	/**
	 * Each branch leaves QUE, DMGR; from DST only the doc set and accounting tabs are removed,
	 * since the queue tab is already there.
	 */
	public void systemViewQUE(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.QUE"), null, qt, UtilI18N.getText("Tip.QUE"), 0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
			tp.remove(dp);
			tp.remove(ap);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
			tp.remove(dp);
			tp.remove(ap);
			tp.remove(sp);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_QUE);
		setTitle(UtilI18N.getText("Title.QUE"));
		addAsyncTaskListeners();
	}

	/**
	 * Switches help to the built-in viewer and forwards the choice to the device manager's action
	 * listener; that tab is present in every view.
	 */
	public void systemSelectViewer(ActionEvent event) {
		int count = tp.getTabCount();
		Component c;
		SystemActionListener al;

		HelpViewer.enableWebBrowser(false);
		mb.updateBrowseMenu(false);

		for (int i = 0; i < count; i++) {
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				if ((c = tp.getComponentAt(i)) instanceof DeviceMgrPanel) {
					if ((al = ((DeviceMgrPanel) c).getSystemActionListener()) != null) {
						al.doViewer(new ActionEvent(this, 0, SystemMenuBar.DO_VIEWER));
					}
				}
			}
		}
	}

	public void systemSelectBrowser(ActionEvent event) {
		int count = tp.getTabCount();
		Component c;
		SystemActionListener al;

		HelpViewer.enableWebBrowser(true);
		mb.updateBrowseMenu(true);

		for (int i = 0; i < count; i++) {
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				if ((c = tp.getComponentAt(i)) instanceof DeviceMgrPanel) {
					if ((al = ((DeviceMgrPanel) c).getSystemActionListener()) != null) {
						al.doBrowser(new ActionEvent(this, 0, SystemMenuBar.DO_BROWSER));
					}
				}
			}
		}
	}

	/**
	 * Accounting preferences are handed to the device manager before the panels are asked to exit.
	 * A -1 from any panel cancels the remaining requests. Accepted exits finish asynchronously and
	 * are counted in asyncTaskExit.
	 */
	public void systemExit(ActionEvent event) {
		int exitResults;
		int count = tp.getTabCount();
		Component c;
		SystemActionListener al;
		Vector acctgPrefs = new Vector();

		exitCount = 0;
		acctgPrefs = ap.getAcctgPreferences();
		dm.setAcctg(acctgPrefs);
		for (int i = 0; i < count; i++) {
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				if ((al = ((SystemPanel) c).getSystemActionListener()) != null) {
					exitResults = al.doFileExit(new ActionEvent(this, 0, SystemMenuBar.DO_EXIT));
					if (exitResults == -1) {
						return;
					}
				}
			}
		}
	}

	/**
	 * Every view change calls this, so asyncCount matches the tabs now shown; for example, the DRT
	 * view gives 2.
	 */
	public void addAsyncTaskListeners() {
		int count = tp.getTabCount();
		Component c;

		asyncCount = 0;
		for (int i = 0; i < count; i++) {
			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				((SystemPanel) c).addAsyncTaskListener(this);
				asyncCount++;
			}
		}
	}

	/**
	 * Non-zero statuses are ignored, so the process stays up until asyncCount successes arrive.
	 * Example: in the ACT view the fifth success stores the known users, disposes the frame and
	 * exits with 0.
	 */
	public void asyncTaskExit(int status) {
		if (status == 0) { // 0 == completed successfully
			if (++exitCount >= asyncCount) {
				KnownUsers.storeKnownUsers(AppInit.getKnownUsersPath());
				this.dispose();
				System.exit(0);
			}
		}
	}

	/**
	 * If the help page cannot be shown, the error is logged with the revision string and a
	 * severity-4 alert is shown.
	 */
	public void systemHelp(ActionEvent event) {
		AppException appException;
		try {
			HelpViewer.showHelp("help.htm"); //$NON-NLS-1$
		} catch (Exception ex) {
			appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL")); //$NON-NLS-1$
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), null, //$NON-NLS-1$
					SwingAlert.OK, 4);
		}
	}

	/**
	 * The frame is laid out and repainted again after the modal About dialog closes.
	 */
	public void systemAbout(ActionEvent event) {
		AboutDlg.doModal(this);
		this.doLayout();
		this.repaint();
	}

	/**
	 * The maximum is the screen size minus 50 in each direction. The minimum is the largest
	 * preferred width and height over all tabs, capped at the maximum. Example: tabs preferring
	 * 800x600 and 950x500 give 950x600. Without a tab pane, the frame's own preferred size is
	 * capped instead.
	 */
	private void determineOptimalSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		maxWidth = toolkit.getScreenSize().width - 50;
		maxHeight = toolkit.getScreenSize().height - 50;
		if (tp == null) {
			if (getPreferredSize().width > maxWidth)
				minWidth = maxWidth;
			else
				minWidth = getPreferredSize().width;
			if (getPreferredSize().height > maxHeight)
				minHeight = maxHeight;
			else
				minHeight = getPreferredSize().height;
			return;
		}
		int count = tp.getTabCount();
		int compWidth, compHeight;
		minWidth = 0;
		minHeight = 0;
		for (int j = 0; j < count; j++) {
			Component comp = tp.getComponentAt(j);

			if (comp != null) {
				Dimension dim = comp.getPreferredSize();

				compWidth = dim.width;
				compHeight = dim.height;
				if (minWidth < compWidth)
					minWidth = compWidth;
				if (minHeight < compHeight)
					minHeight = compHeight;
			}
	    }
	    if (minWidth > maxWidth)
	    	minWidth = maxWidth;
	    if (minHeight > maxHeight)
	    	minHeight = maxHeight;
	}

	/**
	 * An eawt Application subclass that registers an adapter forwarding About and Quit events to
	 * the given client.
	 */
	static class MacOSAppHandler extends Application {

	    final Client client;

	    public MacOSAppHandler(Client client) {
	    	this.client = client;
	    	this.addApplicationListener(new AppHandlerAdapter(this));
	    }

	    static class AppHandlerAdapter extends ApplicationAdapter {
	    	final MacOSAppHandler handler;

	    	AppHandlerAdapter(MacOSAppHandler handler) {
	    		this.handler = handler;
	    	}

	        public void handleAbout( ApplicationEvent event) {
	            event.setHandled(true);
	            handler.client.systemAbout(new ActionEvent(event,0,event.toString()));
	        }

	        /**
	         * Quit goes through systemExit, so panels may refuse it; the process actually ends in
	         * asyncTaskExit.
	         */
	        public void handleQuit( ApplicationEvent event) {
	            handler.client.systemExit(new ActionEvent(event,0,event.toString()));
	        }
	    }
	}
}
