/*
 * Moves values between Swing form components and FieldStruct arrays, and checks and highlights
 * required fields. Components are matched to FieldStruct entries by their accessible name,
 * compared after trimming and ignoring case. A numeric type code chosen per widget class drives
 * both reading, in getVideoElements, and writing back, in the moveDataFromDB overloads: 1 text
 * field, 2 check box, 3 LComboBox, 6 radio button, 7 text area, and 0 JDataField in recursePanel.
 * Dialog-level methods walk the content pane and hand child JPanels to panel helpers, which reach
 * different depths depending on the method. All methods are static and keep no state between
 * calls.
 */
package com.calbetro.utils;

import com.calbetro.gui.JDataField;
import com.calbetro.gui.LComboBox;
import com.calbetro.gui.LTextField;
import com.calbetro.struct.FieldStruct;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/***
 * Scambia dati tra Browser e database
 */


public class BrowserExchange {

  
    
    //cerca de componenti JDataField che sono mandatory e lo segna sul form.
    public static void paintMandatory( JDialog aDialog) {
        
        // The type tests are separate ifs rather than an else chain, so a component that is an
        // instance of several of these classes goes through each of them; only JPanel children
        // lead deeper, through paintMandatoryPanel.
        for (int i = 0; i < aDialog.getContentPane().getComponentCount(); i++) {
            if (aDialog.getContentPane().getComponent(i ) instanceof JDataField) {
                JDataField aField = (JDataField) aDialog.getContentPane().getComponent(i );
                // Required fields get a pure yellow background (RGB 255, 255, 0); nothing here
                // resets the colour of fields that are not required, so a field painted earlier
                // keeps its yellow.
                if ( aField.isRequired() )
                    aField.setBackground( new Color(255, 255, 0) );
                
            }   
            if ( aDialog.getContentPane().getComponent(i )  instanceof LTextField ) {
                
                LTextField aField = (LTextField) aDialog.getContentPane().getComponent(i );
                if ( aField.getMandatory() ) 
                    aField.setBackground( new Color(255, 255, 0) );
            }
            if ( aDialog.getContentPane().getComponent(i )  instanceof JPanel) {
                JPanel aPanel = (JPanel) aDialog.getContentPane().getComponent(i );
                paintMandatoryPanel( aPanel );
            }
        }
    }
    
    
    
    /**
     * Applies the same rules as paintMandatory(JDialog) to one panel's children and calls itself
     * on every child JPanel, so required fields are painted at any nesting depth.
     */
    public static void paintMandatoryPanel( JPanel aPanel ) {
        
        for (int i = 0; i < aPanel.getComponentCount(); i++) {
            
            if (aPanel.getComponent(i ) instanceof JDataField) {
                JDataField aField = (JDataField) aPanel.getComponent(i );
                if ( aField.isRequired() )
                    aField.setBackground( new Color(255, 255, 0) );
                
            }   
            if ( aPanel.getComponent(i )  instanceof LTextField ) {
                
                LTextField aField = (LTextField) aPanel.getComponent(i );
                if ( aField.getMandatory() ) 
                    aField.setBackground( new Color(255, 255, 0) );
            }
            // Recursion ends at panels that have no JPanel children, so the call depth equals the
            // panel nesting depth.
            if ( aPanel.getComponent(i )  instanceof JPanel) {
                JPanel otherPanel = (JPanel) aPanel.getComponent(i );
                paintMandatoryPanel( otherPanel );
            }
        }
    }    
    
    
    /**
     * Unlike the JDialog overload, this one examines only the direct children of the frame's
     * content pane, so fields placed inside JPanels are not painted.
     */
    public static void paintMandatory( JFrame aFrame) {
        
        for (int i = 0; i < aFrame.getContentPane().getComponentCount(); i++) {
            if (aFrame.getContentPane().getComponent(i ) instanceof JDataField) {
                JDataField aField = (JDataField) aFrame.getContentPane().getComponent(i );
                if ( aField.isRequired() )
                    aField.setBackground( new Color(255, 255, 0) );
                
            }   
            if ( aFrame.getContentPane().getComponent(i )  instanceof LTextField ) {
                
                LTextField aField = (LTextField) aFrame.getContentPane().getComponent(i );
                if ( aField.getMandatory() ) 
                    aField.setBackground( new Color(255, 255, 0) );
            }
        }
    }
    
    
    /**
     * Controlla se i campi obbligatori sono stati riempiti
     */
    public static boolean checkMandatory( JDialog aDialog) {
        // Starts true and is only ever set to false, so one empty required field anywhere makes
        // the whole check fail; the loop still visits every component instead of stopping at the
        // first empty one.
        boolean aReturnValue = true;
        
        for (int i = 0; i < aDialog.getContentPane().getComponentCount(); i++) {
            if (aDialog.getContentPane().getComponent(i ) instanceof JDataField) {
                JDataField aField = (JDataField) aDialog.getContentPane().getComponent(i );
                if ( aField.isRequired() ) {
                    // A date field counts as empty when its trimmed text is "" or the blank mask
                    // "/  /", here and in checkMandatoryPanel.
                    if ( aField.getText().trim().equalsIgnoreCase("") || aField.getText().trim().equalsIgnoreCase("/  /"))
                        aReturnValue = false;
                }
            }   
            // An LTextField counts as empty only when its trimmed text is "", with no date mask
            // test.
            if ( aDialog.getContentPane().getComponent(i )  instanceof LTextField ) {
                
                LTextField aField = (LTextField) aDialog.getContentPane().getComponent(i );
                if ( aField.getMandatory() )  {
                    if ( aField.getText().trim().equalsIgnoreCase("") )
                        aReturnValue = false;
                }
            }
            if ( aDialog.getContentPane().getComponent(i )  instanceof JPanel) {
                JPanel aPanel = (JPanel) aDialog.getContentPane().getComponent(i );
                // The non-short-circuit & calls checkMandatoryPanel even when aReturnValue is
                // already false, and the result stays false if either side is false; for example,
                // true & false gives false, and false & true stays false.
                aReturnValue = aReturnValue & checkMandatoryPanel( aPanel );
            }            
        }
        return aReturnValue;
    }
 
    
// controlla se i campi obbligatori del pannello sono stati riempiti
    public static boolean checkMandatoryPanel( JPanel aPanel ) {
        // Applies the same rules as checkMandatory to one panel and, through the recursive call
        // below, to every JPanel nested inside it.
        boolean aReturnValue = true;
        
        for (int i = 0; i < aPanel.getComponentCount(); i++) {
            
            if (aPanel.getComponent(i ) instanceof JDataField) {
                JDataField aField = (JDataField) aPanel.getComponent(i );
                if ( aField.isRequired() ) {
                    if ( aField.getText().trim().equalsIgnoreCase("") || aField.getText().trim().equalsIgnoreCase("/  /"))
                        aReturnValue = false;
                }
            }   
            if ( aPanel.getComponent(i )  instanceof LTextField ) {
                
                LTextField aField = (LTextField) aPanel.getComponent(i );
                if ( aField.getMandatory() )  {
                    if ( aField.getText().trim().equalsIgnoreCase("") )
                        aReturnValue = false;
                }
            }
            if ( aPanel.getComponent(i )  instanceof JPanel) {
                JPanel otherPanel = (JPanel) aPanel.getComponent(i );
                // Recursing here covers panels at any depth; a panel with no required fields
                // returns true and leaves the result unchanged.
                aReturnValue = aReturnValue & checkMandatoryPanel( otherPanel );
            }            
        }
        return aReturnValue;
    }
    
//estrae i valori dai campi attivi della form si ingresso dati
    public static FieldStruct[] getVideoElements(JDialog aDialog)
    {
        // Collects one FieldStruct per recognised component, in container order, with the entries
        // of a child panel inserted at that panel's position; unrecognised components add nothing.
        Vector elements = new Vector();
        
        for ( int i = 0; i < aDialog.getContentPane().getComponentCount(); i++)
        {
          // Child panels go to getsVideoElemntsPanel, which reads only the text fields, check
          // boxes and LComboBox children of that one panel and does not descend further, so radio
          // buttons, text areas and deeper panels inside it are not read.
          if ( aDialog.getContentPane().getComponent(i) instanceof JPanel){
            JPanel myJPanel = (JPanel) aDialog.getContentPane().getComponent(i);
            BrowserExchange.getsVideoElemntsPanel(myJPanel, elements);
          }
          
          else
          if ( aDialog.getContentPane().getComponent(i) instanceof JTextField){
            // Any JTextField subclass also matches here; the accessible name becomes the
            // FieldStruct name that moveDataFromDB later matches against, and a null accessible
            // name is passed on as it is.
            JTextField aField = (JTextField)aDialog.getContentPane().getComponent(i);
            // The raw, untrimmed text is stored with type code 1, the code that the moveDataFromDB
            // switches map back to JTextField.
            FieldStruct aFS = new FieldStruct( aField.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aField.getText(),
                                                1,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
          else {
          if ( aDialog.getContentPane().getComponent(i) instanceof JCheckBox){
              JCheckBox aCB = (JCheckBox)aDialog.getContentPane().getComponent(i);
              // Check boxes are stored as "S" when selected and "N" otherwise, with type code 2;
              // the writers select a box for "S", and some overloads also for "true".
              String aValue = "N";
              if ( aCB.isSelected() )
                  aValue = "S";
              FieldStruct aFS = new FieldStruct( aCB.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aValue,
                                                2,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
          // This test is not chained to the check box test with else, but JCheckBox and
          // JRadioButton are sibling Swing classes, so a component takes at most one of the two
          // branches; a check box is then also tested against the LComboBox and JTextArea branches
          // below.
          if ( aDialog.getContentPane().getComponent(i) instanceof JRadioButton){
              JRadioButton aRB = (JRadioButton)aDialog.getContentPane().getComponent(i);
              String aValue = "N";
              if ( aRB.isSelected() )
                  aValue = "S";
              // Radio buttons use the same "S"/"N" encoding with type code 6.
              FieldStruct aFS = new FieldStruct( aRB.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aValue,
                                                6,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
          else
          if ( aDialog.getContentPane().getComponent(i) instanceof LComboBox){
              LComboBox aCombo = (LComboBox)aDialog.getContentPane().getComponent(i);
              // For a combo box the stored content is getSelectedId() rather than the displayed
              // item, with type code 3; the writers hand it back through setSelectedId.
              FieldStruct aFS = new FieldStruct( aCombo.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aCombo.getSelectedId(),
                                                3,
                                                -1,
                                                null,
                                                false
                                               );
              elements.addElement( aFS );
          }
          else
           if ( aDialog.getContentPane().getComponent(i) instanceof JTextArea){
              JTextArea aTextArea = (JTextArea)aDialog.getContentPane().getComponent(i);
              // Text areas use type code 7; among the readers only this dialog overload produces
              // it, and only moveDataFromDB(JDialog, HashMap, FieldStruct[]) writes it back.
              FieldStruct aFS = new FieldStruct( aTextArea.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aTextArea.getText(),
                                                7,
                                                -1,
                                                null,
                                                false
                                               );
              elements.addElement( aFS );
          }
          }
          
          
        }
        // Copies the untyped Vector into a typed array of exactly its size; an empty container
        // yields a zero-length array, not null.
        FieldStruct[] returnValue = new FieldStruct[elements.size()];
        for ( int i = 0; i<elements.size();i++)
            returnValue[i] = (FieldStruct)elements.elementAt(i);
        return returnValue;
    }
    
//estrae i valori dai campi attivi della form si ingresso dati
    public static FieldStruct[] getVideoElements(JPanel aPanel){
        // Performs the same extraction as the JDialog overload, over a panel's children, but has
        // no radio button or text area branches, so those components are skipped.
        Vector elements = new Vector();
        
        for ( int i = 0; i < aPanel.getComponentCount(); i++)
        {
          if ( aPanel.getComponent(i) instanceof JPanel){
            // Nested panels are read one level deep only, through getsVideoElemntsPanel.
            BrowserExchange.getsVideoElemntsPanel((JPanel) aPanel.getComponent(i), elements);
          }
          
          else
          if ( aPanel.getComponent(i) instanceof JTextField){
            JTextField aField = (JTextField)aPanel.getComponent(i);
            FieldStruct aFS = new FieldStruct( aField.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aField.getText(),
                                                1,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
          else
          if ( aPanel.getComponent(i) instanceof JCheckBox){
              JCheckBox aCB = (JCheckBox)aPanel.getComponent(i);
              String aValue = "N";
              if ( aCB.isSelected() )
                  aValue = "S";
              FieldStruct aFS = new FieldStruct( aCB.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aValue,
                                                2,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
         else
          if ( aPanel.getComponent(i) instanceof LComboBox){
              LComboBox aCombo = (LComboBox)aPanel.getComponent(i);
              FieldStruct aFS = new FieldStruct( aCombo.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aCombo.getSelectedId(),
                                                3,
                                                -1,
                                                null,
                                                false
                                               );
              elements.addElement( aFS );
          }  
          
          
        }
        FieldStruct[] returnValue = new FieldStruct[elements.size()];
        for ( int i = 0; i<elements.size();i++)
            returnValue[i] = (FieldStruct)elements.elementAt(i);
        return returnValue;
    }
    
    
//estrae i valori dai campi attivi della form si ingresso dati - legge i campi del JPanel
    public static void getsVideoElemntsPanel(JPanel aPanel, Vector elements)
    {
        
        // Appends to the caller's Vector instead of returning a result, so entries follow whatever
        // the caller has already collected; child JPanels of aPanel are not visited.
        for ( int i = 0; i < aPanel.getComponentCount(); i++)
        {
          
          if ( aPanel.getComponent(i) instanceof JTextField){
            JTextField aField = (JTextField)aPanel.getComponent(i);
            // Uses the same encoding as getVideoElements: code 1 with the untrimmed text.
            FieldStruct aFS = new FieldStruct( aField.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aField.getText(),
                                                1,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
          else
          if ( aPanel.getComponent(i) instanceof JCheckBox){
              JCheckBox aCB = (JCheckBox)aPanel.getComponent(i);
              // Stores "S" when selected and "N" otherwise, with code 2.
              String aValue = "N";
              if ( aCB.isSelected() )
                  aValue = "S";
              FieldStruct aFS = new FieldStruct( aCB.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aValue,
                                                2,
                                                -1,
                                                null,
                                                false
                                               );
            elements.addElement( aFS );
          }
          else
          if ( aPanel.getComponent(i) instanceof LComboBox){
              LComboBox aCombo = (LComboBox)aPanel.getComponent(i);
              // Stores the selected id with code 3.
              FieldStruct aFS = new FieldStruct( aCombo.getAccessibleContext().getAccessibleName(),
                                                false,
                                                aCombo.getSelectedId(),
                                                3,
                                                -1,
                                                null,
                                                false
                                               );
              elements.addElement( aFS );
          }
          
        }
    }
    
    
 // Sistema dati estaratti dal DB sulla form a video
    public static void moveDataFromDB(JDialog aDialog, FieldStruct[] resultArray)
    {
    	// Does nothing unless the dialog's name, trimmed, equals "OK" ignoring case, so the dialog
    	// must be named "OK" for this overload to fill any field.
    	if ( aDialog.getName().trim().equalsIgnoreCase("OK") ){
    		// The outer loop runs over values and the inner loop over components, so the content
    		// pane is scanned again for each FieldStruct.
    		for ( int i = 0; i < resultArray.length; i++)
    		{
    			FieldStruct aFS = resultArray[i];
    			// vedo gli elementi contenuti nella Dialog
    			for ( int j = 0; j < aDialog.getContentPane().getComponentCount(); j++)
    			{
    				boolean found = false;
    				Component aVC = aDialog.getContentPane().getComponent(j);
    				// Every child panel is filled by recursePanel with the whole array on each
    				// outer iteration, so panel fields receive the same values repeatedly;
    				// recursePanel handles only the panel's direct children.
    				if ( aVC instanceof JPanel){
    					JPanel myJPanel = (JPanel) aDialog.getContentPane().getComponent(j);
    					BrowserExchange.recursePanel( myJPanel , resultArray );
    				}
    				else
    					if ( aVC.getAccessibleContext().getAccessibleName() != null &&
    							aVC.getAccessibleContext().getAccessibleName().trim().equalsIgnoreCase( aFS.getName() ) )
    					{
    						// Matching uses the accessible name, trimmed and ignoring case; for
    						// example, a component named " Codice " matches a FieldStruct named
    						// "CODICE". The type code, not the component class, picks the branch,
    						// so a code that disagrees with the component's class makes the cast
    						// throw ClassCastException, and content that is not a String fails the
    						// (String) cast in the same way.
    						switch (aFS.getType())
    						{
    						case 1 :
    						{
    							JTextField aTextField = (JTextField) aVC;
    							aTextField.setText( ( ( String) aFS.getContent() ).trim() );
    							found = true;
    							break;
    						}
    						case 2 :
    						{
    							JCheckBox aCB = (JCheckBox) aVC;
    							aCB.setSelected( false );
    							// Only "S", after trimming and in any case, selects the box; "N",
    							// "" or any other value leaves it cleared by the line above.
    							if ( ( ( String) aFS.getContent() ).trim().equalsIgnoreCase("S") )
    								aCB.setSelected( true );
    							found = true;
    							break;
    						}
    						case 3 :
    						{
    							LComboBox aCombo = (LComboBox) aVC;
    							// Hands the trimmed id to setSelectedId, the counterpart of
    							// getSelectedId in getVideoElements.
    							aCombo.setSelectedId( ( ( String) aFS.getContent() ).trim() );
    							found = true;
    							break;
    						}

    						// No case handles code 7 here, so text areas are left untouched by
    						// this overload; an unhandled code leaves found false, and the scan
    						// goes on to later components.
    						case 6 :
    						{
    							JRadioButton aRB = (JRadioButton) aVC;
    							aRB.setSelected( false );
    							if ( ( ( String) aFS.getContent() ).trim().equalsIgnoreCase("S") )
    								aRB.setSelected( true );
    							found = true;
    							break;
    						}

    						}
    						// Stops at the first component that took the value, so when two
    						// components share a name only the earlier one in container order is
    						// filled; panels met before the match have still been passed to
    						// recursePanel.
    						if ( found )
    							break;
    					}
    			}
    		}
    	}
    }

 // Sistema dati estaratti dal DB sulla form a video
    public static void moveDataFromDB(JPanel aPanel, FieldStruct[] resultArray)
    {
    	// Applies the same "OK" name gate as the JDialog overload; this if has no braces and
    	// governs the whole loop.
    	if ( aPanel.getName().trim().equalsIgnoreCase("OK") )
    		for ( int i = 0; i < resultArray.length; i++)
    		{
    			FieldStruct aFS = resultArray[i];
    			// vedo gli elementi contenuti nel pannello
    			for ( int j = 0; j < aPanel.getComponentCount(); j++)
    			{
    				boolean found = false;
    				Component aVC = aPanel.getComponent(j);
    				if ( aVC instanceof JPanel){
    					// Panel children are filled by recursePanel, which reaches only one more
    					// level.
    					BrowserExchange.recursePanel( (JPanel) aVC , resultArray );
    				}
    				else
    					if ( aVC.getAccessibleContext().getAccessibleName() != null &&
    							aVC.getAccessibleContext().getAccessibleName().trim().equalsIgnoreCase( aFS.getName() ) )
    					{
    						// Only codes 1, 2 and 3 are handled, so radio buttons and text areas
    						// in this panel keep their current state.
    						switch (aFS.getType())
    						{
    						case 1 :
    						{
    							JTextField aTextField = (JTextField) aVC;
    							aTextField.setText( ( ( String) aFS.getContent() ).trim() );
    							found = true;
    							break;
    						}
    						case 2 :
    						{
    							JCheckBox aCB = (JCheckBox) aVC;
    							aCB.setSelected( false );
    							if ( ( ( String) aFS.getContent() ).trim().equalsIgnoreCase("S") )
    								aCB.setSelected( true );
    							found = true;
    							break;
    						}
    						case 3 :
    						{
    							LComboBox aCombo = (LComboBox) aVC;
    							aCombo.setSelectedId( ( ( String) aFS.getContent() ).trim() );
    							found = true;
    							break;
    						}
    						}
    						if ( found )
    							break;
    					}
    			}
    		}
    }
    
    
    
    
    
    /**
     * Sistema i valori di resultArray nei componenti del pannello
     */
    public static void recursePanel(JPanel aPanel, FieldStruct[] resultArray){
      // Does not call itself; only the direct children of aPanel are filled, and panels nested
      // inside them are left alone.
      for ( int i = 0; i < resultArray.length; i++){
        FieldStruct aFS = resultArray[i];
        // vedo gli elementi contenuti nel pannello
        for ( int j = 0; j < aPanel.getComponentCount(); j++){
              boolean found = false;
              Component aVC = aPanel.getComponent(j);
              if ( aVC.getAccessibleContext().getAccessibleName() != null &&
                       aVC.getAccessibleContext().getAccessibleName().trim().equalsIgnoreCase( aFS.getName() ) ){
                 switch (aFS.getType())
                {
                    // Code 0, handled only here among the writers, sets a JDataField's text to the
                    // trimmed content.
                    case 0 :{
                  JDataField aDataField = (JDataField) aVC;
                  aDataField.setText( ( ( String) aFS.getContent() ).trim() );
                  found = true;
                  break;
                    }

                   case 1 :{
                  JTextField aTextField = (JTextField) aVC;
                  aTextField.setText( ( ( String) aFS.getContent() ).trim() );
                  found = true;
                  break;
                    }
                   case 2 :{
                  JCheckBox aCB = (JCheckBox) aVC;
                  aCB.setSelected( false );
                  // String.valueOf turns a null content into "null", which leaves the box
                  // unchecked instead of throwing, and it also accepts content that is not a
                  // String; "S" or "true", trimmed and in any case, select the box. For example,
                  // Boolean.TRUE becomes "true" and checks the box.
                  if ( String.valueOf( aFS.getContent() ).trim().equalsIgnoreCase("S") == true
                      || String.valueOf( aFS.getContent() ).trim().equalsIgnoreCase("true") == true )
                    aCB.setSelected( true );
                  found = true;
                  break;
                    }
                   case 3 :{
                    LComboBox aCombo = (LComboBox) aVC;
                    aCombo.setSelectedId( ( ( String) aFS.getContent() ).trim() );
                    found = true;
                    break;
                  }

                }
                // The first match wins, as in moveDataFromDB.
                if ( found )
                  break;
              }
        }
      }
    }


    /**
     * Scambioa i dati dal DB con i dati video. Inizializza la form
     */
    //sistema a video gli elementi che sono stati prelevati dal database
    
    public static void moveDataFromDB(JDialog aDialog, HashMap recordSelected, FieldStruct[] resultArray)
    {
    	// The first pass copies database values into the FieldStruct array and changes the
    	// caller's objects. Each key is looked up by the exact FieldStruct name, so unlike the
    	// component match this lookup is case-sensitive. For example, recordSelected {"CODICE" ->
    	// 42} sets the content of the entry named "CODICE" to "42", while an entry named "codice"
    	// keeps its old content. A null or missing value leaves the content unchanged.
    	for ( int i = 0; i < resultArray.length; i++){
        FieldStruct app = resultArray[i];
        if ( recordSelected.get( app.getName())  != null ){
        	app.setContent(String.valueOf(recordSelected.get( app.getName() )));
        }
      }

    	// The second pass fills the dialog as moveDataFromDB(JDialog, FieldStruct[]) does, but
    	// without the "OK" name gate and with codes 1, 2, 3, 6 and 7; it must run after the first
    	// pass so that the copied values are the ones displayed.
    	for (int i = 0; i < resultArray.length; i++){
        FieldStruct aFS = resultArray[i];
        for (int j = 0; j < aDialog.getContentPane().getComponentCount(); j++){
              boolean found = false;
              Component aVC = aDialog.getContentPane().getComponent(j);
              if ( aVC instanceof  JPanel ){
            	  JPanel myJPanel = (JPanel) aDialog.getContentPane().getComponent(j);
            	  BrowserExchange.recursePanel( myJPanel, resultArray);
              }
              else
              if ( aVC.getAccessibleContext().getAccessibleName() != null &&
                       aVC.getAccessibleContext().getAccessibleName().trim().equalsIgnoreCase( aFS.getName() ) ){
                  switch (aFS.getType()){
                   case 1 :{
                  JTextField aTextField = (JTextField) aVC;
                  aTextField.setText( ( ( String) aFS.getContent() ).trim() );
                  found = true;
                  break;
                    }
                   case 2 :{
                      JCheckBox aCB = (JCheckBox) aVC;
                      aCB.setSelected( false );
                      // Accepts "S" or "true" here, and String.valueOf lets content that is not a
                      // String through without a cast.
                      if ( String.valueOf( aFS.getContent() ).trim().equalsIgnoreCase("S") == true
                          || String.valueOf( aFS.getContent() ).trim().equalsIgnoreCase("true") == true )
                        aCB.setSelected( true );
                      found = true;
                      break;
                    }
                   case 3 :{
                      LComboBox aCombo = (LComboBox) aVC;
                      aCombo.setSelectedId( ( ( String) aFS.getContent() ).trim() );
                      found = true;
                      break;
                    }

                    case 6 :{
                      JRadioButton aRB = (JRadioButton) aVC;
                      aRB.setSelected( false );
                      // Radio buttons accept only "S", and their content must be a String.
                      if ( ( ( String) aFS.getContent() ).trim().equalsIgnoreCase("S") )
                        aRB.setSelected( true );
                      found = true;
                      break;
                    }
                     case 7 : {
                    JTextArea aTextArea = (JTextArea) aVC;
                    // Code 7 fills a JTextArea with the trimmed text, so leading and trailing
                    // whitespace of the stored value is lost on display.
                    aTextArea.setText( ( ( String) aFS.getContent() ).trim() );
                    found = true;
                    break;
                  }

                }
                if ( found )
                  break;
              }
        }
      }
    }
    
    
    //sistema a video gli elementi che sono stati prelevati dal database
    public static void moveDataFromDB(JPanel aPanel, HashMap recordSelected, FieldStruct[] resultArray)
    {
    	// Runs the same two passes as the JDialog overload with a HashMap, applied to the panel's
    	// direct children, with child panels handed to recursePanel.
    	for ( int i = 0; i < resultArray.length; i++){
    		FieldStruct app = resultArray[i];
    		if ( recordSelected.get( app.getName())  != null ){
    			app.setContent(String.valueOf(recordSelected.get( app.getName() )));
    		}
    	}

    	for (int i = 0; i < resultArray.length; i++){
    		FieldStruct aFS = resultArray[i];
    		for (int j = 0; j < aPanel.getComponentCount(); j++){
    			boolean found = false;
    			Component aVC = aPanel.getComponent(j);
    			if ( aVC instanceof  JPanel ){
    				BrowserExchange.recursePanel( (JPanel) aVC, resultArray);
    			}
    			else
    				if ( aVC.getAccessibleContext().getAccessibleName() != null &&
    						aVC.getAccessibleContext().getAccessibleName().trim().equalsIgnoreCase( aFS.getName() ) ){
    					// Only codes 1, 2 and 3 are handled, and check boxes accept "S" but not
    					// "true", unlike the JDialog overload.
    					switch (aFS.getType()){
    					case 1 :{
    						JTextField aTextField = (JTextField) aVC;
    						aTextField.setText( ( ( String) aFS.getContent() ).trim() );
    						found = true;
    						break;
                    }
    					case 2 :{
    						JCheckBox aCB = (JCheckBox) aVC;
    						aCB.setSelected( false );
    						if ( ( ( String) aFS.getContent() ).trim().equalsIgnoreCase("S") )
    							aCB.setSelected( true );
    						found = true;
    						break;
                    }
    					case 3 :{
    						LComboBox aCombo = (LComboBox) aVC;
    						aCombo.setSelectedId( ( ( String) aFS.getContent() ).trim() );
    						found = true;
    						break;
                    }

    		}
    		// The first matching component wins, as in the other overloads.
    		if ( found )
    			break;
    	}
    }
}

}
}
