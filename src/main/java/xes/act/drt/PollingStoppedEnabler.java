package xes.act.drt;

/* default */final class PollingStoppedEnabler implements Runnable {

	private final DRTPanel.AutoPollAttendant attendant;

	PollingStoppedEnabler(DRTPanel.AutoPollAttendant attendant) {
		this.attendant = attendant;
	}

	@Override
	public void run() {
		attendant.drtPanel.enableSupport.fireEnableAutoPolling(new DRTEnableEvent(this, true));
		attendant.drtPanel.enableSupport.fireEnableRetrieveTicket(new DRTEnableEvent(this, true));
		attendant.drtPanel.scanParametersPanel.sensitize(true);
		attendant.drtPanel.enableSupport.fireEnableViewMenu(new DRTEnableEvent(this, true));
	}
}
