/*
 * A JDialog holding public result fields for its caller: setArrayDim allocates recordSelected,
 * setRecordSelected fills it by index, and setConfirm and setCancelConfirm set recordChoosed and
 * confirm.
 */
package com.calbetro.gui;

import java.awt.Frame;

import javax.swing.JDialog;

public class MyDialog extends JDialog  {
	
	public String[] recordSelected;
	
	public boolean recordChoosed = false;
	
	public boolean confirm = false;
	
	
	public MyDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }
	
	public MyDialog(Frame frame, boolean modal) {
        super(frame,modal);
    }

	public MyDialog(JDialog frame, String title, boolean modal) {
        super(frame, title, modal);
    }
	
	public MyDialog(JDialog frame, boolean modal) {
        super(frame,modal);
    }
	
	/**
	 * setArrayDim must run first, since recordSelected starts null; an index outside the allocated
	 * size throws ArrayIndexOutOfBoundsException.
	 */
	public void setRecordSelected(String aValue,int i) {
		this.recordSelected[i] = aValue;
	}
	
	public void setArrayDim(int aDim) {
		this.recordSelected = new String[aDim];
	}
	
	public void setConfirm(boolean aConfirmValue) {
		this.recordChoosed = aConfirmValue;
	}
	
	public void setCancelConfirm(boolean aValue) {
		this.confirm = aValue;
	}

}
