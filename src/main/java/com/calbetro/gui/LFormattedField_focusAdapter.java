/*
 * Passes focus events on to its JDataField, which registers one in its constructor so that
 * entering the field selects its text and leaving reformats it.
 */
package com.calbetro.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LFormattedField_focusAdapter extends FocusAdapter
{
  JDataField adaptee;

  LFormattedField_focusAdapter(JDataField adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e)
  {
    adaptee.focusLost(e);
  }

  public void focusGained(FocusEvent e)
  {
    adaptee.focusGained(e);
  }
  
}
