/*
 * Forwards focus-lost events to the LTextField whose constructor installs this adapter.
 */
package com.calbetro.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LTextField_focusAdapter extends FocusAdapter {
	LTextField adaptee;

	LTextField_focusAdapter(LTextField adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void focusLost(FocusEvent e) {
		adaptee.focusLost(e);
	}
}
