package com.calbetro.struct;

import java.lang.reflect.Constructor;

import javax.swing.JDialog;

/**
 * Programma aperto dal menu: costruttore della classe e dialog aperto.
 */
public class InstanceInfo {
	private final Constructor wConstructor;
	private final JDialog wPointer;

	/**
	 * Keeps the constructor that opened the program and its open dialog. Neither changes
	 * afterwards.
	 */
	public InstanceInfo(Constructor aConstructor, JDialog aPointer, boolean isExclusive) {
		wConstructor = aConstructor;
		wPointer = aPointer;
	}

	public Constructor getConstructor() {
		return wConstructor;
	}

	public JDialog getPointer() {
		return wPointer;
	}
}
