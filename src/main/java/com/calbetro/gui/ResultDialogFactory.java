/*
 * Caches one modal ResultDialog per parent window in a static map, so later calls with the same
 * parent return the first dialog.
 */
package com.calbetro.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashMap;

public class ResultDialogFactory {

	private static HashMap wInDialogs = new HashMap();

	public static ResultDialog getResultDialog(Dialog parent, int height,
			int width, boolean built, String title) {
		ResultDialog rd = null;

		// On a cache hit the height, width and title arguments are ignored; the dialog keeps those
		// given when it was first built.
		if ((rd = (ResultDialog) wInDialogs.get(parent)) == null) {
			rd = new ResultDialog(parent, true, height, width, title);
			wInDialogs.put(parent, rd);
		}

		return rd;
	}

	public static ResultDialog getResultDialog(Frame parent, int height,
			int width, boolean built, String title) {
		ResultDialog rd = null;

		if ((rd = (ResultDialog) wInDialogs.get(parent)) == null) {
			rd = new ResultDialog(parent, true, height, width, title);
			wInDialogs.put(parent, rd);
		}

		return rd;
	}
}
