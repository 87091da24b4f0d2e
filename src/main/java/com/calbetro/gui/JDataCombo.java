/*
 * A combo box that keeps a parallel list of string ids beside its shown items, so the selection
 * can be set and read by id. It also holds a table name, a column name, a required flag and a
 * linked JDataField. Ids must be added in the same order as items so that positions match.
 */
package com.calbetro.gui;

import java.util.Vector;

import javax.swing.JComboBox;

public class JDataCombo extends JComboBox
{
  
  private JDataField decodeField;
  private boolean wIsRequired = false;
  private Vector wIdValues = new Vector();
  private String wTableName = new String();
  private String wColumnName = new String();

  public JDataCombo()
  {
  }

  public String getColumnName()
  {
    return wColumnName;
  }

  public void setColumnName( String aName )
  {
    wColumnName = aName;
  }

  public String getTableName()
  {
    return wTableName;
  }

  public void setTableName( String aName )
  {
    wTableName = aName;
  }
  
  public void addId(String anId)
  {
    wIdValues.add(anId);
  }

  public void cleanIds()
  {
    wIdValues.clear();
  }

  public void setSelectedId(String anId)
  {
    // An unknown id gives index -1, which clears the selection.
    setSelectedIndex(wIdValues.indexOf(anId));
  }

  public String getSelectedId()
  {
    int index = getSelectedIndex();
    // Index 0 also gives null, so the first entry counts as no selection.
    if ( index < 1 )
      return null;
    return (String) wIdValues.elementAt(index);
  }

  public boolean isRequired()
  {
    return wIsRequired;
  }

  public void setRequired( boolean isRequired )
  {
    wIsRequired = isRequired;
  }

  public void setDecodeField( JDataField aDataField )
  {
    decodeField = aDataField;
  }

  public JDataField getDecodeField()
  {
    return decodeField;
  }
  
}
