package xes.act.drt;

import java.awt.event.MouseAdapter;

/* default */ final class ImageListMouseAdapter extends MouseAdapter {

	/* default */ final DRTPanel drtPanel;

	/* default */ ImageListMouseAdapter(DRTPanel drtPanel) {
		this.drtPanel = drtPanel;
	}

}
