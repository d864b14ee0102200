package com.galverix.geopro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.GPoint;

import java.util.List;

/**
 * Base for map views that edit a list of points. It holds the list plus add and edit flags;
 * subclasses supply the editing behaviour.
 */
public abstract class EditableView extends RelativeLayout {
	private List<GPoint> data;
	private boolean addable = true;
	private boolean editable = true;
	
	public EditableView(Context context) {
		super(context);
	}
	
	public EditableView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * 
	 * Warning! only use in sub-classes !
	 * 
	 * @param points
	 */
	protected void setPoints(List<GPoint> points){
		// Keeps the caller's list itself, not a copy, so later changes to that list show through
		// getPoints and getCount.
		data = points;
	}
	
	public List<GPoint> getPoints(){
		return data;
	}
	
	public int getCount(){
		// A list that was never set counts as zero points.
		return (data == null) ? 0 : data.size();
	}
	
	public void setAddable(boolean value){
		addable = value;
	}
	
	public void setEditable(boolean value){
		editable = value;
	}
	
	public boolean isAddable(){
		return addable;
	}
	
	public boolean isEditable(){
		return editable;
	}
	
	/**
	 * 
	 * Set listener for data changed
	 * 
	 * @param lsn
	 */
	public abstract void setDataChangeListener(DataChangeListener lsn);
	
	
	/**
	 * 
	 * Load GPoint list from a list. 
	 * 
	 * @param data_list List<GPoint> : A list of points to load.
	 */
	public abstract void loadPoints(List<GPoint> data_list);
	
	
	/**
	 * 
	 * Add a point at edge_index
	 * @param edge_index int
	 * @param point GPoint
	 * 
	 */
	public abstract void addPoint(int edge_index, GPoint point);
	
	/**
	 * 
	 * Delete the selected point.
	 *
	 * @param edge_index int
	 */
	public abstract void deletePoint(int edge_index);
	
	/**
	 * 
	 * Move to the near edge on the right
	 */
	public abstract void selectNext();
	
	/**
	 * 
	 * Move to the near edge on the left
	 */
	public abstract void selectPrevious();
	
	/**
	 * @return the selected_edge_index
	 */
	public abstract int getSelectedIndex();
	
	/**
	 * 
	 * Remove all the points after selected index
	 * 
	 * @param from_edge_index
	 */
	public abstract void breakLine(int from_edge_index);
	
	
	/**
	 * 
	 * Synchronize data and drawn lines in referent to he given map.
	 */
	public abstract void edit(GoogleMap map);
	
	/**
	 * 
	 * Reverse last change.
	 */
	public abstract void undo();
	
	
	/**
	 * Averages latitude and longitude separately. Example: a = (10, 100) and b = (12, 104) give
	 * (11, 102).
	 */
	protected LatLng getCenter(LatLng a, LatLng b){
		double dX = b.latitude - a.latitude;
		double dY = b.longitude - a.longitude;
		
		double dX_2 = dX/2;
		double dY_2 = dY/2;
		
		return new LatLng(a.latitude + dX_2, a.longitude + dY_2);
	}
	
	/**
	 * 
	 * Check if data has changed
	 * 
	 * @return boolean
	 */
	public abstract boolean hasChanged();
}
