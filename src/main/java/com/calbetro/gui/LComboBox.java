package com.calbetro.gui;

import com.calbetro.utils.ConnectionManager;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box filled from a two-column query, with the first column as hidden ids and the second as
 * displayed items, kept in step by position.
 */
public class LComboBox extends JComboBox
{
	private Vector wIdValues = new Vector();

	private String wDbField = "";

	private String wQuery = "";

	private Statement wStmt = null;

	private boolean wIsRequired = false;

	private boolean wIsVisible = true;

	private boolean wIsEnabled = true;

	private boolean wIsSqlEnabled = true;

	private void initDbVars()
	{
		try
		{
			// A connection failure is only printed; wStmt stays null and reload then throws
			// NullPointerException.
			wStmt = ConnectionManager.getConnection().createStatement();
		}
		catch (Exception _Ex)
		{
			_Ex.printStackTrace();
		}
	}

	/**
	 * riprisitna la situazione grafica iniziale per l'oggetto
	 */
	public void clean()
	{
		this.resetToDefaultValue();
		this.setVisible(wIsVisible);
		this.setEnabled(wIsEnabled);
	}

	/**
	 * ricarica gli elementi eseguendo la query
	 * 
	 */
	public void reload()
	{
		// An empty query leaves the current items and ids untouched.
		if (!wQuery.trim().equals(""))
		{
			//updating this ComboBox
			this.removeAllItems();
			this.cleanIds();
			try
			{
				// A blank first entry with id "" lets resetToDefaultValue select nothing
				// meaningful and formalControl detect it.
				this.addId("");
				this.addItem("");

				ResultSet aRS = wStmt.executeQuery(wQuery);

				while (aRS.next())
				{
					// Both lists get one entry per row, so indexes keep matching.
					this.addId(aRS.getString(1));
					this.addItem(aRS.getString(2));
				}

				aRS.close();
			}
			catch (SQLException _SQLE)
			{
				// On a query error the entries loaded so far stay, still paired.
				_SQLE.printStackTrace();
			}
		}
	}

	public void resetToDefaultValue()
	{
		this.setSelectedId("");
	}

	/**
	 * riempie con il valore per l'oggetto coinvolto
	 * 
	 * @param aRowHashMap
	 *           HashMap relativo al relativo campo del DB
	 */
	public void fillWithDbData(HashMap aRowHashMap)
	{
		if (!this.wDbField.trim().equals(""))
		{
			// Only a String value can be selected; another type throws ClassCastException.
			if (aRowHashMap.get(this.wDbField) != null) this.setSelectedId((String) aRowHashMap.get(this.wDbField));
		}
		else
		{
			this.setSelectedItem("");
		}
	}

	/**
	 * Controlla la validita' formale del valore restituito
	 * 
	 * @return true se formalmente valido, false altrimenti
	 */
	public boolean formalControl()
	{
		// Both no selection and the blank entry count as missing.
		if (isEXTRequired() && (this.getSelectedId() == null || this.getSelectedId().equals("")))
			return false;
		else
			return true;
	}

	/** Costruttore vuoto */
	public LComboBox()
	{

	}

	/** Sets the query which fills this Combo-box, see reload */
	public void setEXTQuery(String aQuery)
	{
		wQuery = aQuery;

	}

	/** Gets the query */
	public String getEXTQuery()
	{
		return wQuery;
	}

	private void addId(String anId)
	{
		wIdValues.add(anId);
	}

	private void removeId(String anItem)
	{
		int index = -1;

		// Finds the first item equal to anItem; if none matches, index stays -1 and remove throws.
		for (int c = 0; c < this.getItemCount(); c++)
		{
			if (this.getItemAt(c).equals(anItem))
			{
				index = c;
				break;
			}
		}

		wIdValues.remove(index);
	}

	private void cleanIds()
	{
		wIdValues.clear();
	}

	public void setSelectedId(String anId)
	{
		setSelectedIndex(wIdValues.indexOf(anId));
	}

	public String getSelectedId()
	{
		int index = getSelectedIndex();
		// Unlike JDataCombo, index 0 returns its id, which is "" after reload.
		if (index < 0)
			return null;
		else
			return (String) wIdValues.elementAt(index);
	}

	public boolean isEXTRequired()
	{
		return wIsRequired;
	}

	public void setEXTRequired(boolean isRequired)
	{
		wIsRequired = isRequired;
	}

	public void setEXTDbField(String aDbField)
	{
		wDbField = aDbField;
	}

	public String getEXTDbField()
	{
		return wDbField;
	}

	public void setEXTDefaultVisible(boolean isVisible)
	{
		wIsVisible = isVisible;
	}

	public boolean isEXTDefaultVisible()
	{
		return wIsVisible;
	}

	public void setEXTDefaultEnabled(boolean isEnabled)
	{
		wIsEnabled = isEnabled;
	}

	public boolean isEXTDefaultEnabled()
	{
		return wIsEnabled;
	}

	/**
	 * Setta la proprietà di enabled di sql dell'elemento
	 * 
	 * @param anIsEnabled
	 */
	public void setEXTSqlEnabled(boolean anIsEnabled)
	{
		this.wIsSqlEnabled = anIsEnabled;
	}

	/**
	 * Controlla la proprietà di Enabled di Sql dell'elemento
	 * 
	 * @return isSqlEnabled
	 */
	public boolean isEXTSqlEnabled()
	{
		return wIsSqlEnabled;
	}

	/**
	 * Ottine il valore dalla selected DB-Id impostandogli la formattazione per
	 * le stringhe
	 * 
	 * @return
	 */
	public String getDbValue()
	{

		// With no selection this yields the text 'null'; the id is not quote-escaped.
		return "'" + getSelectedId() + "'";

	}

	/**
	 * Costruisce la "grafica" dell'oggetto, creando se necessario la Statement
	 * per le interrogazioni di database
	 */
	public void init()
	{
		// The statement is created once and reused on later init calls.
		if (this.wStmt == null) this.initDbVars();
		if (isEXTRequired()) this.setBackground(new Color(255, 255, 102));
		// Reload must come before clean so the blank id exists when the default is selected.
		this.reload();
		this.clean();
	}

}
