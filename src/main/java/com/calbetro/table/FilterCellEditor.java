package com.calbetro.table;

import java.beans.PropertyChangeListener;

/**
 * @name FilterCellEditor
 * @stereotype persistence
 *             The FilterCellEditor is used to define custom editor in FilterHeader
 */
public interface FilterCellEditor {
	/**
	 * Set the value of the Cell
	 * 
	 * @param value
	 *            Object that will contain the new value of the cell
	 */
	public void setValue(Object value);

	/**
	 * Obtain the value of the Cell as an Object
	 * 
	 * @return Object representing the value
	 */
	public Object getValue();

	/**
	 * Get the property name to use when the value has changed
	 * 
	 * @return String represent the property name
	 */
	public String getFilterChangePropertyName();

	/**
	 * Add a Property Change
	 * 
	 * @param propertyName
	 *            String with the property name
	 * @param listener
	 *            PropertyChangeListener object
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Remove a Property Change
	 * 
	 * @param propertyName
	 *            String with the property name
	 * @param listener
	 *            PropertyChangeListener object
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

}
