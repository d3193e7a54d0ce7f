package xes.act.jcl;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.JobCompData;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.act.ticket.MenuMap;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;

/**
 * Sends the beginning of a document set (a print job) to a Finess printer:
 * <br><code>UEL @PJL JOB NAME="name"</code>
 * <br><code>@PJL SET OWNER="owner"</code>, <code>ACCTNUM</code> and
 * <code>SUBACCTNUM</code> when there is an account, <code>COPIES=n</code>,
 * <br>then the job composition (the composed page's paper, media type and
 * source when pages are composed, plot nesting, single-page job), finishing
 * and raster stamp settings of the job ticket.
 */
public class FinessBeginDSInteractor extends FinessCmdInteractor {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

	/**
	 * Send the begin job commands of the job ticket.
	 * @param printerDef the printer the job is sent to
	 * @throws AppException an error occurred
	 */
	public void sendBeginDocSet(Connection connection, JobPrintTicket ticket,
			PrinterDefinition printerDef) throws AppException {
		JobSetupData setup = ticket.getJobSetupData();

		resetJobCtrlBuffer();

		jobCtrlBuffer.append(UEL_CMD + " " + PJL_PREFIX + " " + JOB_CMD + " "
				+ NAME_CMD + "=" + quote(setup.getName()) + CR);
		addSetCommand(OWNER_CMD, quote(setup.getOwner()));
		if (setup.getAccount().length() > 0) {
			addSetCommand(ACCTNUM_CMD, quote(setup.getAccount()));
			if (setup.getSubAccount().length() > 0) {
				addSetCommand(SUBACCTNUM_CMD, quote(setup.getSubAccount()));
			}
		}
		addSetCommand("COPIES", setup.getCopies());

		JobCompData comp = ticket.getJobCompData();
		if (comp.getOverlay()) {
			addSetCommand("PAGECOMPPAPER", MenuMap.findKey(comp.getMediaSize(), MENU_MEDIA_SIZE));
			addSetCommand("PAGECOMPMEDIATYPE", comp.getMediaType());
			addSetCommand("PAGECOMPMEDIASOURCE", MenuMap.findKey(comp.getMediaSource(), MENU_MEDIA_SOURCE));
		}
		addSetCommand("PLOTNESTING", MenuMap.findKey(comp.getPlotNest(), MENU_PLOT_NEST));
		addSetCommand("SINGLEPGJOB", MenuMap.findKey(comp.getSinglePgJob(), MENU_SINGLE_PG_JOB));

		addJobFinishingPjl(ticket.getJobFinishingData());
		addStampPjl(ticket.getRasterStamp());

		sendJobCtrlCmds(connection, "Msg.CommSendPJLerror");

		jobCtrlBuffer = null;
	}

	static String quote(String value) {
		return "\"" + value + "\"";
	}
} // FinessBeginDSInteractor
