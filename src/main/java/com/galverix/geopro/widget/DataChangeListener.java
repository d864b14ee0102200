package com.galverix.geopro.widget;

/**
 * DataChangeListener specifies a policy regarding handling changes in the map.
 */
public interface DataChangeListener{
	/**
	 * Notifies user that map is changed or a question appeared.
	 */
	public void onDataChanged();
	/**
	 * Notifies a certain shape is selected or unselected.
	 * @param selectedNumber
	 */
	public void onSelectedChange(int selectedNumber);
}
