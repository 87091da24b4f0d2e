package com.calbetro.struct;

import java.awt.Color;

/**
 * Descrive un campo (colonna o elemento di una form): nome, contenuto, tipo, dimensione, formato
 * ed editabilita'.
 */
public class FieldStruct {
	/** Formato in cui il contenuto di una data e' memorizzato (quello del database) */
	public final static String DB_DATE_FORMAT = "yyyy/MM/dd";

	private String wName;
	private Object wContent;
	private int wType;
	private int wSize;
	private String wFormat;
	private boolean wEditable;
	private Color wColor = Color.WHITE;

	public FieldStruct(String aName, boolean aFlag, Object aContent, int aType, int aSize, String aFormat,
			boolean anEditable) {
		wName = aName;
		wContent = aContent;
		wType = aType;
		wSize = aSize;
		wFormat = aFormat;
		wEditable = anEditable;
	}

	public String getName() {
		return wName;
	}

	public Object getContent() {
		return wContent;
	}

	/**
	 * The content is held as given, not converted to the field's type.
	 */
	public void setContent(Object aContent) {
		wContent = aContent;
	}

	public int getType() {
		return wType;
	}

	public int getSize() {
		return wSize;
	}

	public String getFormat() {
		return wFormat;
	}

	public boolean getEditable() {
		return wEditable;
	}

	public Color getColor() {
		return wColor;
	}

	/**
	 * This is the same for every field, whatever its own display format in wFormat.
	 */
	public String getOriginalFormat() {
		return DB_DATE_FORMAT;
	}
}
