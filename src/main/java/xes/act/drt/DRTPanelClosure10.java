package xes.act.drt;

import java.awt.event.MouseAdapter;

/* default */ final class DRTPanelClosure10 extends MouseAdapter {

	/* default */ final DRTPanel drtPanel;

	/* default */ DRTPanelClosure10(DRTPanel drtPanel) {
		this.drtPanel = drtPanel;
	}

}
