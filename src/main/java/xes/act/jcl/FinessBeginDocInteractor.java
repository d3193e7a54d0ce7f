package xes.act.jcl;

import java.io.File;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.ColorData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobCompData;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.MenuMap;
import xes.act.ticket.PageCompData;
import xes.act.ticket.PageSetupData;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;

/**
 * Sends the beginning of one document of a print job to a Finess printer:
 * its name, the settings of its document ticket, the page composition when
 * the job composes pages, and for a raw file (type 0) the
 * <code>@PJL ENTER LANGUAGE=</code> of its format. A PJL file (type 1)
 * brings its own ENTER command.
 */
public class FinessBeginDocInteractor extends FinessCmdInteractor {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/**
	 * Send the begin document commands.
	 * @param docName the document file
	 * @param docTicket the document's ticket, its page composition set
	 * @param jobTicket the job ticket
	 * @param documentType 0 for a raw file, 1 for a PJL file
	 * @param printerDef the printer the job is sent to
	 * @throws AppException an error occurred
	 */
	public void sendBeginDocument(Connection connection, String docName,
			DocPrintTicket docTicket, JobPrintTicket jobTicket, int documentType,
			PrinterDefinition printerDef) throws AppException {
		PageSetupData setup = docTicket.getPageSetupData();

		resetJobCtrlBuffer();

		jobCtrlBuffer.append(PJL_PREFIX + " " + XESNAME_CMD + "="
				+ FinessBeginDSInteractor.quote(new File(docName).getName()) + CR);

		addSetCommand(mediaSourceMap.getKeyword(),
				mediaSourceMap.getValue(setup.getMediaSource()));
		addSetCommand("MEDIATYPE", setup.getMediaType());
		addSetCommand("MEDIASIZE", MenuMap.findKey(setup.getMediaSize(), MENU_MEDIA_SIZE));
		addOnOffCommand("AUTOROTATE", setup.getAutoRotate());
		addSetCommand("ROTATE", setup.getRotation());
		addOnOffCommand("MIRRORX", setup.getMirrorX());
		addOnOffCommand("MIRRORY", setup.getMirrorY());
		if (setup.getScalingSelect() == SCALING_FIT) {
			addSetCommand("SCALING", "FIT");
		} else {
			addSetCommand("SCALING", setup.getScaling());
		}
		addJustification(justXMap, setup.getXPosSelect(), setup.getXPos(), setup.getUnits());
		addJustification(justYMap, setup.getYPosSelect(), setup.getYPos(), setup.getUnits());
		addSetCommand(titleDF.getKeyword(), titleDF.getValue(setup.getTitleBlock()));

		if (printerDef.getColorAvailable() != 0) {
			ColorData color = setup.getColorData();
			addOnOffCommand("CIECOLOR", setup.getCIEColor());
			if (color.getApplyInkLimit()) {
				addSetCommand("INKLIMIT", color.getInkLimit());
			}
		}

		JobCompData jobComp = jobTicket.getJobCompData();
		PageCompData pageComp = docTicket.getPageCompData();
		if ((jobComp.getOverlay() || jobComp.isAutoCompose()) && pageComp != null) {
			addSetCommand("PAGECOMPSIZE", MenuMap.findKey(pageComp.getMediaSize(), MENU_MEDIA_SIZE));
			addSetCommand("PAGECOMPROTATE", pageComp.getRotation());
			addOnOffCommand("PAGECOMPSCALE", pageComp.getScaleToFit());
			addSetCommand("PAGECOMPX", formatUnits(pageComp.getXPos(), pageComp.getUnits()));
			addSetCommand("PAGECOMPY", formatUnits(pageComp.getYPos(), pageComp.getUnits()));
		}

		if (documentType != 1) {
			jobCtrlBuffer.append(PJL_PREFIX + " " + ENTER_CMD + " " + LANG_CMD + "="
					+ dataFormatMap.getValue(setup.getFileFormat()) + CR);
		}

		sendJobCtrlCmds(connection, "Msg.CommSendPJLerror");

		jobCtrlBuffer = null;
	}

	/** The justification of an axis: a distance, or a place of the map */
	private void addJustification(PJLMapFinder map, int select, double position, int units) {
		if (select == JUSTIFY_ABSOLUTE) {
			addSetCommand(map.getKeyword(), formatUnits(position, units));
		} else {
			addSetCommand(map.getKeyword(), map.getValue(select));
		}
	}
} // FinessBeginDocInteractor
