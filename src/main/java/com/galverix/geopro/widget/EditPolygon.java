/*
 * Lets the user build and edit a polygon on a Google map. Vertices are markers in mks, each edge
 * has a midpoint handle in cts, and once there are three vertices the drawn ring interleaves them
 * as vertex, handle, vertex, handle. The public edits (add, delete, break) are wrapped in Action
 * objects pushed onto an ActionStack, whose execute and undo call the private methods that keep
 * points, markers, snippets and ring in step. Selection lives in cmk: k means vertex k-1, -k means
 * handle k-1 and 0 means none, the same code each marker stores as its snippet. edit(map) creates
 * the marker lists and the stack, so it has to run before the editing calls.
 */
package com.galverix.geopro.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.galverix.geopro.adapter.InforWindowPointAdapter;
import com.galridor.model.GPoint;

import java.util.ArrayList;
import java.util.List;

public class EditPolygon extends EditableView  {

	private GoogleMap mMap;
	/**
	 * Vertex markers in point order; marker i carries the snippet i+1.
	 */
	private List<Marker> mks;
	/**
	 * Midpoint handles: handle i sits on the edge from vertex i to vertex i+1, the last one closes
	 * back to vertex 0, and its snippet is -(i+1).
	 */
	private List<Marker> cts;
	/**
	 * Built only when three vertices exist; its ring holds vertex i at slot 2i and handle i at
	 * slot 2i+1.
	 */
	private Polygon polygon;

	private int cmk = 0;
	private Activity mActivity;
	/**
	 * Overlay view laid over the selected marker; dragging it moves the selected point.
	 */
	private View finger;
	private DataChangeListener listener;
	private ActionStack actions;
	
	public EditPolygon(Context context) {
		super(context);
		// The context must be an Activity: it is cast here and later given to the info window
		// adapter, and any other context throws ClassCastException.
		mActivity = (Activity) context;
	}
	public EditPolygon(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (Activity) context;
	}
	@Override
	public void addPoint(int index, GPoint point) {
		actions.push(new AddAction(index, point));
	}
	
	@Override
	public void edit(GoogleMap map) {
		// Detaches from the previous map first. The selection is cleared while the old markers
		// still exist, and the listeners are unhooked so the old map no longer drives this view.
		if(mMap != null) {
			clearSelect();
			mMap.clear();
			mMap.setOnMapClickListener(null);
			mMap.setOnMarkerClickListener(null);
			mMap.setOnCameraChangeListener(null);
			setOnTouchListener(null);
			finger = null;
			mMap = null;
		}
		if(map != null) {
			initFinger();
				mMap = map;
				setPoints(new ArrayList<GPoint>());
				mks = new ArrayList<Marker>();
				cts = new ArrayList<Marker>();
				mMap.setInfoWindowAdapter(new InforWindowPointAdapter(mActivity));
				actions = new ActionStack();
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					
					@Override
					public void onCameraChange(CameraPosition camera) {
								// Keeps the overlay pinned over the selected marker as the camera
								// moves, and hides it while that marker is off screen.
								if(hasPointSelected()) {
									Marker mk;
									if(cmk > 0)
										mk = mks.get(cmk - 1);
									else
										mk = cts.get(-cmk - 1);
		
									if(mMap.getProjection().getVisibleRegion().latLngBounds.contains(mk.getPosition())) {
										finger.setVisibility(View.VISIBLE);
										Point p = mMap.getProjection().toScreenLocation(mk.getPosition());
										RelativeLayout.LayoutParams pFinger = (RelativeLayout.LayoutParams) finger.getLayoutParams();
										// Centred horizontally on the marker with its top at the
										// marker's point, which matches the selected icon's (0.5,
										// 0) anchor.
										pFinger.leftMargin = p.x - pFinger.width/2;
										pFinger.topMargin = p.y;
										finger.setLayoutParams(pFinger);
									}
									else 
										finger.setVisibility(View.GONE);
								}
							}
				});
				mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					
					@Override
					public void onMapClick(LatLng pos) {
						// With something selected, a tap on the map only drops the selection. A
						// tap with nothing selected adds a vertex after the last one.
						if(hasPointSelected()) {
							clearSelect();
						}
						else {
							if(isAddable())
							addPoint(getCount(), new GPoint(pos.latitude, pos.longitude));
						}
					}
				});
				mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					
					
					@Override
					public boolean onMarkerClick(Marker mk) {
						try {
							// The snippet holds the marker's selection code, so parsing it gives
							// exactly what selectPoint expects; a non-numeric snippet is only
							// logged.
							int pos = Integer.parseInt(mk.getSnippet());
								selectPoint(pos);
						}
						catch (Exception ex){
							ex.printStackTrace();
						}
						// Returning true consumes the click, so the map's default marker handling
						// does not run.
						return true;
					}
				});
		}
	}

	@Override
	public void loadPoints(List<GPoint> list) {
		if(mMap != null) {
			clearSelect();
			getPoints().clear();
			setPoints(list);
			mMap.clear();
			mks.clear();
			cts.clear();
			// A fresh stack, so actions from before the load can no longer be undone.
			actions = new ActionStack();

			int s = list.size();
			if(s == 0)
				return;
			else if (s == 1) {
				LatLng p = new LatLng(list.get(0).getLat(), list.get(0).getLng());
				addMarker(p, false);
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 16));
				if(listener != null) listener.onDataChanged();
			}
			else if (s == 2) {
				LatLng p1 = new LatLng(list.get(0).getLat(), list.get(0).getLng());
				LatLng p2 = new LatLng(list.get(1).getLat(), list.get(1).getLng());
				addMarker(p1, false);
				addMarker(p2, false);
				LatLngBounds.Builder b = new LatLngBounds.Builder();
				b.include(p1);
				b.include(p2);
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics())));
				if(listener != null) listener.onDataChanged();
			}
			else {
				// Builds the interleaved ring. For i = s-1 the handle pairs the last point with
				// point 0, so with 4 points handle 3 sits between points 3 and 0.
				List<LatLng> tmp = new ArrayList<LatLng>();
				LatLngBounds.Builder b = new LatLngBounds.Builder();
				for (int i = 0; i < s; i++) {
					LatLng p = new LatLng(list.get(i).getLat(), list.get(i).getLng());
					LatLng c =  getCenter(p, (i < s-1) ? 
							new LatLng(list.get(i+1).getLat(), list.get(i+1).getLng()) : 
							new LatLng(list.get(0).getLat(), list.get(0).getLng()));

					addMarker(p, false);
					addMarker(c, true);

					tmp.add(p);
					tmp.add(c);
					b.include(p);
				}
				polygon = mMap.addPolygon(new PolygonOptions()
				.addAll(tmp)
				.geodesic(true)
				.strokeWidth(4)
				.strokeColor(Color.BLACK)
				.fillColor(Color.argb(63, 255, 0, 0))
						);
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics())));
				if(listener != null) listener.onDataChanged();
			}
		}
	}


	@Override
	public void deletePoint(int index) {
		if(index >=0 && index < getPoints().size()) {
			actions.push(new DeleteAction(index, getPoints().get(index)));
		}
	}
	@Override
	public void breakLine(int index) {
		actions.push(new BreakAction(index));
	}
	@Override
	public void undo() {
		clearSelect();
		actions.pop();
	}

	@Override
	public void selectNext() {
		if(getPoints() != null && getPoints().size() != 0) {
			// From no selection or the last vertex it wraps to code 1 (vertex 0). From handle i it
			// goes to vertex i+1, so cmk = -2 gives code 3; from the last handle it goes back to
			// code 1.
			if(cmk == 0 || cmk == mks.size()) selectPoint(1);
			else if(cmk < 0) selectPoint((-cmk == mks.size()) ? 1 : -cmk + 1);
			else selectPoint(cmk + 1);
			int cid = getSelectedIndex();
			if(mMap != null && cid >= 0 && cid < mks.size())
				mMap.moveCamera(CameraUpdateFactory.newLatLng(mks.get(cid).getPosition()));
		}
	}
	@Override
	public void selectPrevious() {
		if(mks != null && mks.size() != 0) {
			// From handle i it goes to the vertex where that edge starts, so cmk = -2 gives code 2
			// (vertex 1). From vertex 0 it wraps to the last vertex, code mks.size().
			if(cmk == 0) selectPoint(1);
			else if (cmk < 0) selectPoint(-cmk);
			else selectPoint((cmk - 1 == 0) ? mks.size() : cmk - 1);
			int cid = getSelectedIndex();
			if(mMap != null && cid >= 0 && cid < mks.size())
				mMap.moveCamera(CameraUpdateFactory.newLatLng(mks.get(cid).getPosition()));
		}
	}

	/**
	 * Inserts a vertex at index and patches markers, handles and ring in place instead of
	 * rebuilding them.
	 */
	private void addPoint_n(int index, GPoint point) {
		getPoints().add(index, point);
		LatLng p = new LatLng(point.getLat(), point.getLng());
		addMarker(index, p, false);
		// Three vertices is the first count with a ring, so all three handles and the polygon are
		// built here; (i == 2) ? 0 closes the last edge.
		if(getCount() == 3) {
			List<LatLng> tmp = new ArrayList<LatLng>();
			for(int i = 0; i < mks.size(); i++) {
				tmp.add(mks.get(i).getPosition());
				LatLng c = getCenter(mks.get(i).getPosition(), mks.get((i == 2) ? 0 : i + 1).getPosition());
				addMarker(c, true);
				tmp.add(c);
			}

			polygon = mMap.addPolygon(new PolygonOptions()
			.geodesic(true)
			.addAll(tmp
					)
					.fillColor(Color.argb(63, 255, 0, 0))
					.strokeColor(Color.BLACK)
					.strokeWidth(2)
					);
		}
		else if (getCount() > 3) {
			// Ring without its closing entry; the new vertex goes to slot 2*index, shifting every
			// later slot by one.
			List<LatLng> tmp = getPolyPoints();
			tmp.add(index * 2, p);
			// Middle insert: the handle on the split edge (index-1) is replaced by two. With index
			// 2, [v0,c0,v1,c1,v2,...] becomes [v0,c0,v1,c1',p,c2',v2,...].
			if(index > 0 && index < getCount() - 1) {
				cts.remove(index - 1).remove();

				LatLng c1 = getCenter(mks.get(index-1).getPosition(), p);
				LatLng c2 = getCenter(p, mks.get(index + 1).getPosition());
				addMarker(index - 1, c1, true);
				addMarker(index, c2, true);
				tmp.set(index * 2 - 1, c1);
				tmp.add(index * 2 + 1, c2);
			}
			else if(index <= 0) {
				LatLng c1 = getCenter(mks.get(mks.size() - 1).getPosition(), p);
				LatLng c2 = getCenter(p, mks.get(1).getPosition());
				cts.get(cts.size() - 1).setPosition(c1);
				addMarker(0, c2, true);
				tmp.set(tmp.size() - 1, c1);
				tmp.add(1, c2);
			}
			else if (index >= getCount() - 1) {
				LatLng c1 = getCenter(mks.get(mks.size() - 2).getPosition(), p);
				LatLng c2 = getCenter(p, mks.get(0).getPosition());
				cts.get(cts.size() - 1).setPosition(c1);
				addMarker(c2, true);
				tmp.set(tmp.size() - 2 , c1);
				tmp.add(c2);
			}
			polygon.setPoints(tmp);
		}
		// Renumbers from the vertex before the insert, since every later code shifted; the handle
		// loop also reaches the moved closing handle.
		for(int i = (index==0)? 0 : index-1; i < mks.size(); i++) {
			mks.get(i).setSnippet(String.valueOf(i+1));
		}
		for(int i = (index==0) ? 0 : index - 1; i < cts.size(); i++) {
			cts.get(i).setSnippet(String.valueOf(-i-1));
		}
		if(listener != null) listener.onDataChanged();
	}
	/**
	 * Removes vertex index and, with three or more vertices left, merges the two handles around it
	 * into one on the new edge.
	 */
	private void deletePoint_n(int index) {
		if(index >= 0 && index < getCount()) {
			if(getCount() != 0) {
				// Cleared first, because the codes of later markers change once the vertex is
				// gone.
				clearSelect();
				getPoints().remove(index);
				
				mks.remove(index).remove();
				for(int i = 0; i < mks.size(); i++) {
					mks.get(i).setSnippet(String.valueOf(i+1));
				}
				if(getCount() < 3) {
					for(int i = cts.size() - 1; i >= 0 ; i--) {
						cts.remove(i).remove();
					}
					if(polygon != null)
						polygon.remove();
				} else {
					// Drops handle index (the edge to the next vertex), then the handle before it,
					// which for vertex 0 is the closing handle now at the end of cts.
					cts.remove(index).remove();
					cts.remove((index == 0) ? cts.size() - 1 : index -1).remove();
					
					// The new edge joins the previous vertex to the one that took this index, or
					// to vertex 0 when the last vertex went. For example, deleting vertex 3 of 4
					// leaves mks.size() == 3 == index.
					LatLng p1 = mks.get((index == 0) ? mks.size() - 1 : index -1).getPosition();
					LatLng p2 = mks.get((index == mks.size()) ? 0 : index).getPosition();
					LatLng c = getCenter(p1, p2);
					addMarker((index == 0) ? cts.size() : index -1, c, true);
					for(int i = (index == 0)? 0 : index - 1; i < cts.size() ; i++) {
						cts.get(i).setSnippet(String.valueOf(-i-1));
					}

					// Ring slot 2*index takes the new handle, and the handles on both sides of it
					// are dropped. For vertex 0 the dropped one before it is the ring's last slot,
					// and the new handle moves there, so the ring starts at a vertex again.
					List<LatLng> tmp = getPolyPoints();
					// For example, deleting index 2 of 4 turns [v0,c0,v1,c1,v2,c2,v3,c3] into
					// [v0,c0,v1,c,v3,c3].
					tmp.set(index * 2, c);
					int size = tmp.size();
					if(size > index * 2 + 1)
					tmp.remove(index * 2 + 1);
					if(size > index * 2 - 1 && index > 0)
					tmp.remove(index * 2 - 1);
					else if(index == 0) {
						tmp.remove(tmp.size() - 1);
						tmp.add(tmp.remove(0));
					}
					polygon.setPoints(tmp);
				}
				if(listener != null) listener.onDataChanged();
			}
		}

	}
	/**
	 * Appends a marker whose snippet is the code of the slot it lands in, taken from the list size
	 * before adding.
	 */
	private void addMarker(LatLng pos, boolean center) {
		if(center) {
			cts.add(mMap.addMarker(new MarkerOptions()
			.draggable(false)
			.position(pos)
			.snippet(String.valueOf(-cts.size() -1))
			.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)))
			.infoWindowAnchor(0.5f, 0.f)
			.anchor(0.5f, 0.5f))
					);
		}
		else {
			mks.add(mMap.addMarker(new MarkerOptions()
			.draggable(false)
			.position(pos)
			.snippet(String.valueOf(mks.size() + 1))
			.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)))
			.infoWindowAnchor(0.5f, 0.f)
			.anchor(0.5f, 0.5f))
					);
		}
	}
	/**
	 * Inserts at index and rewrites the snippets of all later markers in that list, since each
	 * shifted by one.
	 */
	private void addMarker(int index, LatLng pos, boolean center) {
		if(center) {
			cts.add(index, mMap.addMarker(new MarkerOptions()
			.draggable(false)
			.position(pos)
			.snippet(String.valueOf(-index-1))
			.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)))
			.infoWindowAnchor(0.5f, 0.f)
			.anchor(0.5f, 0.5f))
					);
			for(int i = index + 1; i < cts.size() ; i++) {
				cts.get(i).setSnippet(String.valueOf(-i-1));
			}
		}
		else {
			mks.add(index, mMap.addMarker(new MarkerOptions()
			.draggable(false)
			.position(pos)
			.snippet(String.valueOf(index+1))
			.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)))
			.infoWindowAnchor(0.5f, 0.f)
			.anchor(0.5f, 0.5f))
					);
			for(int i = index + 1; i < mks.size() ; i++) {
				mks.get(i).setSnippet(String.valueOf(i+1));
			}
		}
	}

	/**
	 * Used both by drags and by MoveAction undo. With a ring it recomputes the two handles beside
	 * the vertex: for index 0 of 4 it updates handle 3 (slot 7) and handle 0 (slot 1).
	 */
	private void movePoint(int index, LatLng value) {
		if(index >= 0 && index < getCount()) {
			int i = index * 2;
			
			mks.get(index).setPosition(value);
			
			getPoints().get(index).setPosition(value.latitude, value.longitude);
			if(getCount() >= 3) {
				List<LatLng> t = getPolyPoints();
				t.set(i, value);

				int tmp = (index == 0) ? mks.size()-1 : index - 1;
				LatLng p1 = mks.get(tmp).getPosition();
				LatLng c1 = getCenter(p1, value);
				cts.get(tmp).setPosition(c1);
				t.set(tmp * 2 + 1, c1);
				
				tmp = (index + 1 == mks.size()) ? 0 : index + 1;
				LatLng p2 = mks.get(tmp).getPosition();
				LatLng c2 = getCenter(value, p2);
				cts.get(index).setPosition(c2);
				t.set(i + 1, c2);
				
				polygon.setPoints(t);
			}
			if(listener != null) listener.onDataChanged();
		}
	}
	/**
	 * Turns handle index into a vertex at index+1 and splits its edge into two new handles.
	 * Returns the new vertex index, or -1 when there is no ring or the index is out of range.
	 */
	private int breakLine_n(int index) {
		if(getCount() < 3 || index >= cts.size() || index < 0) return -1;
		else {

			boolean select =  ((-index-1) == cmk);
			LatLng p1 = mks.get(index).getPosition();
			LatLng c =  cts.get(index).getPosition();
			LatLng p2 = (index == cts.size() - 1) ? mks.get(0).getPosition() : mks.get(index + 1).getPosition();
			LatLng c1 = getCenter(c, p1); 
			LatLng c2 = getCenter(p2, c); 

			// The same marker object becomes the vertex, so it takes the vertex icon, or the
			// selected icon anchored at its top.
			cts.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(select, false)));
			cts.get(index).setAnchor(0.5f, select ? 0 : 0.5f);
			
			Marker mk = cts.remove(index);
			mks.add(index + 1, mk);
			getPoints().add(index+1, new GPoint(mk.getPosition().latitude, mk.getPosition().longitude));
			
			// Both are inserted at index: c1 goes in second and pushes c2 to index+1, so cts reads
			// c1 then c2.
			addMarker(index, c2, true);
			addMarker(index, c1, true);

			for(int i = index; i < mks.size(); i++) {
				mks.get(i).setSnippet(String.valueOf(i+1));
			}
			for(int i = index; i < cts.size() ; i++) {
				cts.get(i).setSnippet(String.valueOf(-i-1));
			}

			// The ring [vi, c, vnext] becomes [vi, c1, c, c2, vnext], which puts c in slot
			// 2(index+1), where the new vertex belongs.
			List<LatLng> tmp = getPolyPoints();
			tmp.add(index * 2 + 2, c2);
			tmp.add(index * 2 + 1, c1);
			polygon.setPoints(tmp);
			// A selected handle becomes vertex index+1 (code index+2). Otherwise vertex codes
			// above index+1 grow by one and handle codes below -index-1 drop by one, because one
			// vertex and one net handle now precede them.
			if(select)
				cmk = index + 2;
			else 
			{
				if(index + 1 < cmk) cmk++;
				else if(cmk < -index - 1) cmk--;
			}

			// BreakAction stores this value so its undo deletes exactly this vertex.
			return index + 1;
		}
	}
	

	/**
	 * @return -1 if there is no point selected
	 */
	@Override
	public int getSelectedIndex() {
		// A selected handle also yields -1; only a selected vertex maps to an index.
		return cmk > 0 ? cmk - 1 : -1;
	}
	private void clearSelect() {
		if(cmk != 0) {
			if(cmk < 0) {
				cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)));
				cts.get(-cmk - 1).setAnchor(0.5f, 0.5f);
				cts.get(-cmk - 1).hideInfoWindow();
			}
			else {
				mks.get(cmk-1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)));
				mks.get(cmk-1).setAnchor(0.5f, 0.5f);
				mks.get(cmk-1).hideInfoWindow();
				LatLng cpos = mks.get(cmk - 1).getPosition();
				// If the position differs from the one recorded at selection, a MoveAction holding
				// the old position is pushed so undo can restore it.
				if(tmp_pos != null && (cpos.latitude != tmp_pos.latitude || cpos.longitude != tmp_pos.longitude )) {
					actions.push(new MoveAction(cmk-1, tmp_pos));
				}
				// Dropped whether or not it moved, so a later handle drag cannot reuse it.
				tmp_pos = null;
			}
			cmk = 0;
			removeAllViews();
			if(listener != null) listener.onSelectedChange(getSelectedIndex());
		}
	}
	private LatLng tmp_pos;
	/**
	 * Takes a selection code: 0 clears, k > 0 picks vertex k-1 and -k picks handle k-1.
	 */
	private void selectPoint(int index) {
		if(index == 0) 
			clearSelect();
		else {
			// Clearing first restores the old marker and records its move before cmk is
			// overwritten.
			if(hasPointSelected()) clearSelect();
			cmk = index;
			Marker mk;
			if(cmk > 0) {
				mks.get(cmk-1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
				// Anchored at its top centre, so the 40x70 dp icon hangs below the point and
				// covers the same rectangle as the overlay.
				mks.get(cmk-1).setAnchor(0.5f, 0);
				mk = mks.get(cmk - 1);
				// Start position for move undo. Handles record none, so a drag that breaks a
				// handle is undone through BreakAction instead.
				tmp_pos = mk.getPosition();
			}else {
				cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
				cts.get(-cmk - 1).setAnchor(0.5f, 0);
				mk = cts.get(-cmk - 1);
			}
			removeAllViews();
			Point p = mMap.getProjection().toScreenLocation(mk.getPosition());
			RelativeLayout.LayoutParams pFinger = (RelativeLayout.LayoutParams) finger.getLayoutParams();
			pFinger.leftMargin = p.x - pFinger.width/2;
			pFinger.topMargin = p.y;
			finger.setLayoutParams(pFinger);
			addView(finger);
			mk.showInfoWindow();
			if(listener != null) listener.onSelectedChange(getSelectedIndex());
		}
	}
	private int left;
	private int top;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int[] loc = new int[2];
		getLocationOnScreen(loc); 
		if(loc.length >= 2) {
			left = loc[0];
			top = loc[1];
		}

	}
	/**
	 * The overlay's top centre in this layout's coordinates, the point that matches the selected
	 * marker's anchor; drags project it back to a LatLng.
	 */
	public Point getFinger() {
		int x = ((RelativeLayout.LayoutParams) finger.getLayoutParams()).leftMargin + finger.getLayoutParams().width/2;
		int y = ((RelativeLayout.LayoutParams) finger.getLayoutParams()).topMargin;
		return new Point(x,y);
	}
	/**
	 * Sizes the overlay like the selected icon. The drag listener is attached only if editing is
	 * on at creation, and isEditable is checked again on each event.
	 */
	void initFinger() {
		finger = new View(getContext());
		float dst = getContext().getResources().getDisplayMetrics().density;
		finger.setLayoutParams(new RelativeLayout.LayoutParams((int) (40 * dst), (int) (70 * dst)));
		if(isEditable()) {
			finger.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch (View v, MotionEvent event) {
					if(!isEditable())
						return false;
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// The touch offset inside the overlay, kept so the overlay does not jump
						// to the finger.
						dx = event.getX();
						dy = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						if(finger.getParent() != null) {
							RelativeLayout.LayoutParams pFinger = (RelativeLayout.LayoutParams) finger.getLayoutParams();
							// Raw screen position minus the touch offset and this view's screen
							// origin gives the overlay's margins.
							pFinger.leftMargin = (int) (event.getRawX()-dx) - left;
							pFinger.topMargin = (int) (event.getRawY() - dy) - top;
							finger.setLayoutParams(pFinger);
							// dragging a center marker first turns it into a real point
							if(cmk < 0) {
								breakLine(-cmk-1);
							}
							// By here cmk is positive, because breaking the selected handle sets
							// cmk to the new vertex's code.
							LatLng p = mMap.getProjection().fromScreenLocation(getFinger());
							mks.get(cmk-1).showInfoWindow();
								movePoint(cmk-1, p);
						}
						break;

					}
					return true;
				}
			});
		}
	}
	private float dx, dy;
	/**
	 * Draws a new bitmap on each call, scaled by density: the selected icon is a 40x70 dp
	 * drawable, a vertex a 16 dp drawable and a handle an 8 dp white square with a black outline.
	 */
	private Bitmap getPointIcon(boolean selected, boolean center) {
		Bitmap b;
		Canvas c;
		float dst = getContext().getResources().getDisplayMetrics().density;
		if(selected) {
			b = Bitmap.createBitmap((int) (40 * dst), (int) (70 * dst), Bitmap.Config.ARGB_8888);
			c = new Canvas(b);

			Drawable shape = getContext().getResources().getDrawable(com.galverix.geopro.R.drawable.ic_point_selected);
			shape.setBounds(0,0, b.getWidth(), b.getHeight());
			shape.draw(c);
		}
		else if(!center){
			b = Bitmap.createBitmap((int) (16 * dst), (int) (16 * dst), Bitmap.Config.ARGB_8888);
			c = new Canvas(b);

			Drawable shape = getContext().getResources().getDrawable(com.galverix.geopro.R.drawable.ic_point);
			shape.setBounds(0,0, b.getWidth(), b.getHeight());
			shape.draw(c);
		}
		else {
			b = Bitmap.createBitmap((int) (8 * dst), (int) (8 * dst), Bitmap.Config.ARGB_8888);
			c = new Canvas(b);
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setStrokeWidth(4* dst);
			p.setStyle(Paint.Style.FILL);
			c.drawRect(0, 0, b.getWidth(), b.getHeight(), p);
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.BLACK);
			c.drawRect(0, 0, b.getWidth(), b.getHeight(), p);
		}
		return b;
	}
	private boolean hasPointSelected() {
		return cmk != 0;
	}
	// polygon points without the closing point
	private List<LatLng> getPolyPoints() {
		// After the last entry is dropped, slot 2i is vertex i and slot 2i+1 its following handle;
		// callers edit this list and hand it back to setPoints.
		List<LatLng> tmp = polygon.getPoints();
		tmp.remove(tmp.size() - 1);
		return tmp;
	}
	@Override
	public void setDataChangeListener(DataChangeListener lsn) {
		this.listener = lsn;
	}

	@Override
	public boolean hasChanged() {
		// True once any action is on the stack; edit and loadPoints replace the stack.
		return actions != null && actions.size() > 0;
	}
	/**
	 * Undo removes whatever vertex sits at the stored index, so it relies on later actions having
	 * been undone first.
	 */
	private class AddAction implements Action {

		private int id; private GPoint point;
		public AddAction(int index, GPoint p) {
			this.id = index; this.point = p;
		}
		@Override
		public void execute() {
			addPoint_n(id, point);
		}

		@Override
		public void undo() {
			deletePoint_n(id);
		}

	}
	/**
	 * Keeps the removed GPoint so undo can reinsert that object at its old index.
	 */
	private class DeleteAction implements Action {

		private int id;
		private GPoint point;
		public DeleteAction(int id, GPoint point) {
			this.id = id; this.point = point;
		}
		@Override
		public void execute() {
			deletePoint_n(id);
		}

		@Override
		public void undo() {
			addPoint_n(id, point);
		}
	} 
	private class BreakAction implements Action {

		private int id;
		public BreakAction(int index) {
			id = index;
		}
		@Override
		public void execute() {
			// Replaces the handle index with the returned vertex index for undo. A -1 from a
			// rejected break reaches deletePoint_n, whose range check ignores it.
			id = breakLine_n(id);
		}

		@Override
		public void undo() {
			deletePoint_n(id);
		}
		
	}
	/**
	 * The drag has already applied the move when this is pushed, so execute does nothing and undo
	 * moves the vertex back to src.
	 */
	private class MoveAction implements Action {

		private int id;
		private LatLng src;
		public MoveAction(int id, LatLng src) {
			this.id = id;
			this.src = src;
		}
		@Override
		public void execute() {}

		@Override
		public void undo() {
			movePoint(id, src);
		}
		
	}
}
