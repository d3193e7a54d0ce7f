package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;

/** The GUI Item for entering the appropriate media parameters for a ticket
 */
public class MediaPanel extends XesPanel implements TktDefs {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");

    private JComboBox cmMediaSize = MenuMap.fillComboBox(MENU_MEDIA_SIZE);
    private JComboBox cmMediaType = MenuMap.fillComboBox(MENU_MEDIA_TYPE);
    private JComboBox cmMediaSource = MenuMap.fillComboBox(MENU_MEDIA_SOURCE);
    private ColorPanel colorPanel = null;
    /**
     * Indexed by media type combo position, so both arrays need one entry per item; updateBiDi
     * reallocates them whenever that item list is refilled.
     */
    private boolean[] jobHasInkLimit = new boolean[cmMediaType.getItemCount()];
    private boolean[] jobHasGamma = new boolean[cmMediaType.getItemCount()];
     private TransformPanel xform;
    private JTabbedPane myTab;
    private int psError = 0;
    private int previousMediaSize  = -1;
    private int previousMediaSource = -1;
	private int previousMediaType = -1;  // "UNKNOWN"

    private JEventListener mediaSelectionListener = null;
	private JEventListener mediaTypeSelection = null;

	/** This is the constructor for the MediaPanel.
	  * @param tab The JTabbedPane that this item sits in
	  * @param tt The TransformPanel associated with this item
	  */
    public MediaPanel(JTabbedPane tab, TransformPanel tt) {
        super(new BorderLayout());
        init(tab,tt);
    }

    private void init(JTabbedPane tab, TransformPanel tt) {
        myTab = tab;
        xform = tt;
	    // With null only the flag arrays are touched, which is why this can run before colorPanel
	    // is built; every type starts with ink limit and gamma off.
	    updateHasJobColor(null);

        FlowLayout flowlayout = new FlowLayout();
        flowlayout.setAlignment(FlowLayout.LEFT);

        // JPanel for all media components
        GridBagConstraints constraints = new GridBagConstraints();
        XesPanel panelMedia = new XesPanel(new GridBagLayout(), UtilI18N.getText("Media"));

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 10;
        constraints.ipady = 0;
        panelMedia.add( new JLabel(UtilI18N.getText("MediaSize")), constraints);

        constraints.gridy = 1;
        panelMedia.add( new JLabel(UtilI18N.getText("MediaType")), constraints);

        constraints.gridy = 2;
        panelMedia.add( new JLabel(UtilI18N.getText("MediaSource")), constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;   //request any extra horizontal space
        constraints.weighty = 0.0;
        constraints.ipadx = 10;
        constraints.ipady = 5;
        panelMedia.add( cmMediaSize, constraints);
        constraints.gridy = 1;
        panelMedia.add( cmMediaType, constraints);
        constraints.gridy = 2;
        panelMedia.add(cmMediaSource, constraints);


        colorPanel = new ColorPanel(UtilI18N.getText("Color"), true);

        this.add(panelMedia, BorderLayout.NORTH);
        this.add(colorPanel, BorderLayout.CENTER);


		// Runs before any listener is attached, so loading the defaults fires neither handler; it
		// still calls adjustMediaXformMenus, which needs xform already set.
		updateValues(new PageSetupData());			// set with factory defaults


        // The method name strings match the handlers below; renaming either handler means updating
        // the string here.
        mediaSelectionListener = new JEventListener(this,"mediaSelectionAction","actionPerformed");
	    mediaTypeSelection = new JEventListener(this,"mediaTypeSelection","actionPerformed");

        cmMediaSize.addActionListener(mediaSelectionListener);
        cmMediaSource.addActionListener(mediaSelectionListener);
        cmMediaType.addActionListener(mediaTypeSelection);

        if (myTab != null) {
            myTab.addChangeListener(new JEventListener(this,"stateChanged","stateChanged"));
        }
    }

	/** This method is called when media type selections occur.
	  * If the panel is invalid, it forces the selection back to the previous
	  */
	public void mediaTypeSelection(ActionEvent e)
	{
		int index = cmMediaType.getSelectedIndex();
		// A previousMediaType of -1 means no type has been accepted since the last reset, so
		// nothing is reverted then. Reverting fires this handler again.
		if (!isValidEntry()) {
			if (previousMediaType != -1)
				if (index != previousMediaType)
					cmMediaType.setSelectedIndex(previousMediaType);
			postErrorDialog();
		} else {
			// The index is used directly into the flag arrays, so enablement follows the job's
			// flags for this media type.
			colorPanel.setEnabled(jobHasInkLimit[index],jobHasGamma[index]);
			previousMediaType = index;
		}
	}

	/** Handler for media size and source selections
	  * Calls the xform's scaling menu adjustments
	  */
    public void mediaSelectionAction(ActionEvent e) {


        this.adjustMediaXformMenus();
    }

	/** Handler for tab state change
	  * If the tab is left while this item is invalid, forces the user to stay
	  */
    public void stateChanged( ChangeEvent e ) {

        int myIndex;

        // Without a tab pane there is no tab to hold the user on, so the check is skipped.
        if ( myTab == null) return;
        myIndex = myTab.indexOfComponent(this);

        if (!isValidEntry()) {
            // Leaving while invalid snaps back to this tab; that selection fires stateChanged
            // again, and on that pass this tab is selected, so the error dialog is posted then.
            if (myIndex != myTab.getSelectedIndex()) {
                myTab.setSelectedIndex(myIndex);
            } else {
                postErrorDialog();
            }
        }
    }

    public void postErrorDialog() {

        colorPanel.postErrorDialog();
        return;

    }

	/** Is the contents of this item in a valid state?
	  @return true if the setup is valid, false otherwise
	  */
    public boolean isValidEntry() {

        return colorPanel.isValidEntry();
    }

    protected void updateBiDi() {

        // Need to reset to the 1st selection so the appropriate items are enabled, so:
        // * Remove action listener to avoid side effects
        // * Update to local orientation
        // * Rewind back to 1st item
        // * Reset the detector
        // * Reset default values for the other two related arrays
        // * Reinitialize the action listener

        cmMediaType.removeActionListener(mediaTypeSelection);
        MenuMap.updateComboBox(cmMediaType, MENU_MEDIA_TYPE);

        cmMediaType.setSelectedIndex(0);
        previousMediaType = -1;
        // Fresh arrays are all false, so the job's ink limit and gamma flags are lost until
        // updateHasJobColor is called again.
        jobHasInkLimit = new boolean[cmMediaType.getItemCount()];
        jobHasGamma = new boolean[cmMediaType.getItemCount()];
        cmMediaType.addActionListener(mediaTypeSelection);
    }

	/** Upate this sections media/ink/gamma parameters with values from the job itself
	  @param job a ColorData array from the job
	  If the job could not be parsed, or didn't specify media colors, send null
	  */
	 protected void updateHasJobColor(ColorData[] job){
		 int count = cmMediaType.getItemCount();
		if (job == null) {			//There is no job or invalid job
			for (int i = 0; i < count; ++i ){
				jobHasInkLimit[i] = false;
				 jobHasGamma[i] = false;
			 }
			 return;
		 } else {
			for (int i = 0; i < count; ++i) {
				// A type with no matching job entry keeps both flags false; the first matching
				// entry wins and setting j ends the search. Keys match only when equals holds
				// exactly.
				jobHasInkLimit[i] = jobHasGamma[i] = false;
				String key = ((MenuMap)(cmMediaType.getItemAt(i))).getKey();
				for (int j = 0; j < job.length; j++){
					if(job[j].getMediaType().equals(key)) {
						jobHasInkLimit[i] = job[j].getApplyInkLimit();
						jobHasGamma[i] = job[j].getApplyGamma();
						j = job.length;
					}
				}
			}
	   }
	 }

	/** Upate this sections media parameters with the provided values
	  @param setupData a PageSetupData object with media-related values
	  @return true if all data is valid, false otherwise
	  If the media type is invalid, selects the default media type
	  */
    public boolean updateValues(PageSetupData setupData) {

        boolean fieldOK = true;
		MenuMap menuSelect;

        // Size and source are changed with their listener detached so adjustMediaXformMenus runs
        // once, at the end, rather than per combo. An illegal size/source/scaling triple leaves
        // both combos as they were and makes the result false.
        if ( PageSetupData.isValidSzSrcScal(setupData.getMediaSize(), setupData.getMediaSource(), setupData.getScalingSelect()) ){
            // Set Option menus
            cmMediaSize.removeActionListener(mediaSelectionListener);
            cmMediaSource.removeActionListener(mediaSelectionListener);

            cmMediaSize.setSelectedItem(new MenuMap(setupData.getMediaSize(),MENU_MEDIA_SIZE));
            cmMediaSource.setSelectedItem(new MenuMap(setupData.getMediaSource(),MENU_MEDIA_SOURCE));

            cmMediaSize.addActionListener(mediaSelectionListener);
            cmMediaSource.addActionListener(mediaSelectionListener);
       } else
            fieldOK = false;

		// Cleared before the type is set so the mediaTypeSelection fired by that change cannot
		// revert to a type from earlier data; colorPanel gets the new color data first so the
		// validity check sees it.
		previousMediaType = -1;
        colorPanel.updateValues(setupData.getColorData());
		if ((menuSelect = MenuMap.find(setupData.getMediaType(), MENU_MEDIA_TYPE)) != null)
            cmMediaType.setSelectedItem(menuSelect);
		else {
			fieldOK = false;
			// An unknown type falls back to the default; if that is not found either, the current
			// selection stays.
			if ((menuSelect = MenuMap.find(PageSetupData.DEFAULT_MEDIA_TYPE, MENU_MEDIA_TYPE)) != null)
				cmMediaType.setSelectedItem(menuSelect);
		}

        // Runs even when fieldOK is false, so the scaling menus and enabled state always match the
        // shown selection.
        adjustMediaXformMenus();

        this.repaint();
        return fieldOK;
    }

	/** Extract values for this item and put them in a PageSetupData object
	  @param setupData a PageSetupData object to copy the values to
	  */
    public void extractValues(PageSetupData setupData) {

		// While the panel is invalid setupData is left untouched, so the no-argument overload then
		// returns factory defaults.
		if (isValidEntry()) {
			setupData.setMediaSize(((MenuMap) cmMediaSize.getSelectedItem()).getTktDef());
			setupData.setMediaType(((MenuMap) cmMediaType.getSelectedItem()).getKey());
			setupData.setMediaSource(((MenuMap) cmMediaSource.getSelectedItem()).getTktDef());
			// Keeps the color data's media type identical to the setup's.
			setupData.getColorData().setMediaType(((MenuMap) cmMediaType.getSelectedItem()).getKey());
			colorPanel.extractValues(setupData.getColorData());
		}
        return;

    }

	/** Extract values for this item and put them in a new PageSetupData object
	  @return setupData a PageSetupData object with the extracted values
	  */
    public PageSetupData extractValues() {

        PageSetupData setupData = new PageSetupData();

        this.extractValues(setupData);

        return setupData;

    }

	/** After a selection, checks the selected media size and source combination.
	  * If valid, adjusts the TransformPanel's scaling menus; otherwise reverts the selection
	  */

    private void adjustMediaXformMenus() {

        int mediaSource;
        int mediaSize;
		int scaling;

        mediaSource = ((MenuMap)cmMediaSource.getSelectedItem()).getTktDef();
        mediaSize  = ((MenuMap)cmMediaSize.getSelectedItem()).getTktDef();
		scaling = xform.getScaling();

        // check legality of current combination
        if ( PageSetupData.isValidSzSrcScal(mediaSize, mediaSource, scaling)) {

            // Only source 0 leaves size and type editable; sizes 0 to 5 get
            // adjustScalingMenus(false), every other size true. Any other source forces true and
            // disables both combos.
            if ( mediaSource == 0 ) {

    			// Media sizes 0 through 5 get the restricted scaling menus

    			if (mediaSize != 0 &&
    			mediaSize != 1 &&
    			mediaSize != 2 &&
    			mediaSize != 3 &&
    			mediaSize != 4 &&
    			mediaSize != 5)
                    xform.adjustScalingMenus(true);
    			else
                    xform.adjustScalingMenus(false);

                // Enable the options
                cmMediaSize.setEnabled(true);
                cmMediaType.setEnabled(true);

            } else {

                xform.adjustScalingMenus(true);

                // Disable the options
                cmMediaSize.setEnabled(false);
                cmMediaType.setEnabled(false);

            }
            // Last legal pair, used below to undo an illegal selection.
            previousMediaSize  = mediaSize;
            previousMediaSource = mediaSource;

        } else { // Disallow combination

            // Only fields that differ from the last legal pair are named. Example: size moving
            // from 3 to 7 with source unchanged gives the size entry plus the scale-to-fit
            // message, then size is set back to 3.
            Vector msg = new Vector();

            // If size changed in this interaction add the following
            if ( mediaSize != previousMediaSize )
                msg.addElement(UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("MediaSize")}));
            // If source changed in this interaction add the following
            if ( mediaSource != previousMediaSource )
                msg.addElement( UtilI18N.getText("InvalidValue", new String[] {UtilI18N.getText("MediaSource")}));

            msg.addElement(UtilI18N.getText("Msg.ScaleToFitErr"));

            SwingAlert.showAlert(msg,DIALOG_TITLE,SwingAlert.OK,4);

            // Coerce user back to last legal selection
            if ( mediaSize != previousMediaSize )
                cmMediaSize.setSelectedItem(MenuMap.find(previousMediaSize, MENU_MEDIA_SIZE));

            // Restoring a combo fires mediaSelectionListener, so this method runs again with the
            // restored values.
            if ( mediaSource != previousMediaSource)
                cmMediaSource.setSelectedItem(MenuMap.find(previousMediaSource,MENU_MEDIA_SOURCE));
        }

    }


} // MediaPanel
