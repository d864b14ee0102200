/*
 * Lets the user edit a polyline on a GoogleMap by tapping, selecting and dragging its points. Each
 * real vertex has a marker in mks and each segment a midpoint marker in cts, and the drawn
 * polyline holds them interleaved (vertex 0, midpoint 0, vertex 1, ...), so vertex i sits at
 * polyline slot 2i and midpoint j at slot 2j+1. Map and marker taps select or append points; a
 * transparent finger view laid over the selected marker is dragged to move it, and dragging a
 * midpoint first turns it into a vertex. Public edits are wrapped in Action objects pushed on an
 * ActionStack for undo, while the private _n methods and movePoint change data, markers and
 * polyline directly and notify the listener. edit(map) must run first, since it creates the marker
 * lists, the polyline and the stack that every other method uses.
 */
package com.galverix.geopro.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galverix.geopro.R;
import com.galverix.geopro.adapter.InforWindowPointAdapter;
import com.galridor.model.GPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditPolyline extends EditableView{
	/**
	 * Kept index-aligned with getPoints(); vertex marker i carries snippet i+1, the same value cmk
	 * uses to select it.
	 */
	private List<Marker> mks;//danh sách các điểm
	/**
	 * With n vertices there are n-1 midpoints; midpoint j lies halfway between vertex j and vertex
	 * j+1 and carries snippet -(j+1).
	 */
	private List<Marker> cts;//danh sách các điểm trung gian (các điểm điều khiển)
	private int cmk = 0;//điểm được chọn, >0: mks[cmk-1], <0: cts[-cmk-1]
	private Polyline polyline;//đoạn thẳng khớp với các điểm
	/**
	 * Set only when a vertex is selected; clearSelect compares it with the marker's final position
	 * to decide whether to record a MoveAction.
	 */
	private LatLng tmp_pos;//vị trí trước khi dịch chuyển một điểm
	private View finger;//view chứ con trỏ chạm
	private ActionStack actions;//chạy lại, lùi lại
	
	/**
	 * view chứ con trỏ chạm
	 * @param context
	 */
	public EditPolyline(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
	}
	
	private Activity mActivity;
	
	@Override
	public void addPoint(int index, GPoint point) {
		// The AddAction's execute inserts through addPoint_n and its undo deletes the same index
		// through deletePoint_n.
		actions.push(new AddAction(index, point));
	}
	
	private GoogleMap mMap;
	
	@Override
	public void edit(GoogleMap map) {
		// Selection is cleared before mMap.clear() because clearSelect still indexes the old
		// markers in mks and cts.
		if(mMap!=null){
			clearSelect();			
			mMap.clear();
			mMap.setOnMapClickListener(null);
			mMap.setOnMarkerClickListener(null);
			mMap.setOnCameraChangeListener(null);
			this.setOnTouchListener(null);
			finger = null;
			mMap = null;
		}
		// A null map only detaches the editor from the previous one.
		if(map==null) return;
		initFinger();
		
		this.mMap = map;
		// Every attach starts from an empty point list, new marker lists, a fresh polyline and an
		// empty action stack.
		setPoints(new ArrayList<GPoint>());
		mks = new ArrayList<Marker>();
		cts = new ArrayList<Marker>();
		polyline = mMap.addPolyline(new PolylineOptions().width(4).color(Color.BLACK));
		actions = new ActionStack();

		mMap.setInfoWindowAdapter(new InforWindowPointAdapter(mActivity));
		
		// Keeps the finger view over the selected marker while the camera pans or zooms, hiding it
		// when the marker leaves the visible region. Its top-center is put on the marker: with an
		// 80px-wide finger and the marker at x=300, leftMargin becomes 260.
		mMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition camera) {
				if(hasPointSelected()){
					Marker mk;
					if(cmk>0) mk = mks.get(cmk - 1); else mk = cts.get(-cmk - 1);
					if(mMap.getProjection().getVisibleRegion().latLngBounds.contains(mk.getPosition())){
						finger.setVisibility(View.VISIBLE);
						Point p = mMap.getProjection().toScreenLocation(mk.getPosition());
						RelativeLayout.LayoutParams pFinger = (RelativeLayout.LayoutParams) finger.getLayoutParams();
						pFinger.leftMargin = p.x - pFinger.width / 2;
						pFinger.topMargin = p.y;
						finger.setLayoutParams(pFinger);
					}else{
						finger.setVisibility(View.GONE);
					}				
				}
			}
		});
		mMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapClick(LatLng pos) {
				// A tap on empty map only deselects when something is selected; otherwise, if
				// adding is allowed, it appends a point after the last one.
				if(hasPointSelected()){
					clearSelect();
				}else if(isAddable()){
					addPoint(getCount(), new GPoint(pos.latitude, pos.longitude));
				}
			}
		});
		mMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker mk) {
				try {
					// The snippet holds the cmk-style number (positive for vertices, negative for
					// midpoints); a marker whose snippet does not parse is ignored. Returning true
					// consumes the click so the map's default centering and info window do not
					// run.
					int pos = Integer.parseInt(mk.getSnippet());
					selectPoint(pos);
				} catch (Exception e) {}
				return true;
			}
		});
	}

	@Override
	public void loadPoints(List<GPoint> list) {
		if(mMap==null) return;
		clearSelect();
		this.getPoints().clear();
		setPoints(list);
		mMap.clear();
		mks.clear();
		cts.clear();
		actions = new ActionStack();
		
		int s = list.size();
		// mMap.clear() also removed the polyline, so each case adds a new one.
		if(s==0) { polyline = mMap.addPolyline(new PolylineOptions().width(4).color(Color.BLACK)); return; }
		if(s==1){
			LatLng p = new LatLng(list.get(0).getLat(), list.get(0).getLng());
			addMarker(p, false);
			polyline = mMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(p)).width(4).color(Color.BLACK));
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 16));
			if(listener!=null) listener.onDataChanged();
			return;
		}

		List<LatLng> tmp = new ArrayList<LatLng>();
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		
		// Markers are appended in list order so the appending addMarker gives them the right
		// snippets. For 3 points the polyline gets 5 entries: p0, c0, p1, c1, p2.
		for(int i=0;i<s-1;i++){
			LatLng p1 = new LatLng(list.get(i).getLat(), list.get(i).getLng());
			LatLng p2 = new LatLng(list.get(i+1).getLat(), list.get(i+1).getLng());
			LatLng c = getCenter(p1, p2);
			addMarker(p1, false);
			addMarker(c, true);
			tmp.add(p1);
			tmp.add(c);
			
			// Only vertices go into the bounds; midpoints always lie between them. The camera then
			// fits them with 20dp of padding.
			b.include(p1);
		}
		LatLng pe = new LatLng(list.get(s-1).getLat(), list.get(s-1).getLng());
		addMarker(pe, false);
		tmp.add(pe);
		b.include(pe);
		
		polyline = mMap.addPolyline(new PolylineOptions().addAll(tmp).width(4).color(Color.BLACK));
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics())));		
		if(listener!=null) listener.onDataChanged();
	}

	@Override
	public void deletePoint(int index) {
		// Out-of-range indices record nothing; the removed GPoint is kept so undo can re-insert
		// it.
		if(index>=0 && index<this.getPoints().size()){
			actions.push(new DeleteAction(index, getPoints().get(index)));
		}
	}

	@Override
	public void breakLine(int index) {
		// The index is a midpoint index; BreakAction's execute swaps it for the new vertex index
		// so its undo deletes that vertex.
		actions.push(new BreakAction(index));
	}

	@Override
	public void undo() {
		// Clearing first lets an unrecorded drag of the selected vertex be pushed as a MoveAction
		// before the pop.
		clearSelect();
		actions.pop();
	}
	
	@Override
	public void selectNext() {
		int s = getCount();
		if(s==0) return;
		
		// Cycles through vertices only, wrapping from the last to the first. From a midpoint -k,
		// which lies between vertex k-1 and vertex k, it selects vertex k: cmk=-2 gives
		// selectPoint(3), vertex index 2.
		if(cmk==0 || cmk==s) selectPoint(1);
		else if(cmk<0) selectPoint(-cmk+1);
		else selectPoint(cmk+1);
		
		int cid = getSelectedIndex();
		if(mMap == null || cid<0||cid>=mks.size()) return;
		
		//đưa marker đang chọn vào chính giữa bản đồ
		mMap.moveCamera(CameraUpdateFactory.newLatLng(mks.get(cid).getPosition()));
	}

	@Override
	public void selectPrevious() {
		if(getCount()==0) return;
		
		// From midpoint -k it selects vertex k-1, the one before it: cmk=-2 gives selectPoint(2),
		// vertex index 1. From the first vertex it wraps to the last.
		if(cmk==0) selectPoint(1);
		else if(cmk<0) selectPoint(-cmk);
		else selectPoint(cmk-1 == 0 ? getCount() : cmk-1);
		
		int cid = getSelectedIndex();		
		if(mMap == null || cid<0||cid>=mks.size()) return;
		//đưa marker đang chọn vào chính giữa bản đồ
		mMap.moveCamera(CameraUpdateFactory.newLatLng(mks.get(cid).getPosition()));
	}

	/**
	 * ko thể chay lại, lùi lại
	 * @param index
	 * @param point
	 */
	private void addPoint_n(int index, GPoint point){
		// The marker insert renumbers later vertex snippets. The polyline cases below are chosen
		// by the count after insertion.
		getPoints().add(index, point);
		LatLng p = new LatLng(point.getLat(), point.getLng());
		
		addMarker(index, p, false);
		List<LatLng> tmp = getPolyPoints();
		
		/*
		 * 	->  0   1   2	n-1
		 * mks: --- --- --- ---
		 * cts:	  -0- -1-  
		 * 
		 * tmp: --0-1-2-3-4-5-
		 */
		if(getCount()==1){//khong co diem nao, them diem dau tien		
			tmp.add(p);
		}else if(index>0 && index<getCount()-1){	//them diem o giua
			//diem trung gian cu:
			cts.remove(index-1).remove();
			//diem trung gian moi:
			LatLng c1 = getCenter(mks.get(index-1).getPosition(), p);
			LatLng c2 = getCenter(p, mks.get(index+1).getPosition());
			addMarker(index-1, c1, true);
			addMarker(index, c2, true);
			
			tmp.add(index * 2, p);
			tmp.set(index * 2 - 1, c1);
			tmp.add(index * 2 + 1, c2);
						
		}else if(index<=0){//them diem dau
			//diem trung gian moi
			LatLng c = getCenter(p, mks.get(1).getPosition());
			addMarker(0, c, true);
			
			tmp.add(0,c);
			tmp.add(0,p);
		}else if(index>=getCount()-1){//them diem ket thuc
			//diem trung gian moi
			LatLng c = getCenter(mks.get(mks.size()-2).getPosition(), p);
			addMarker(c, true);
			
			tmp.add(c);
			tmp.add(p);//them diem moi
		}
		
		polyline.setPoints(tmp);
		for(int i = index; i < mks.size(); i++){
			mks.get(i).setSnippet(String.valueOf(i + 1));
		}
		// Every midpoint is renumbered because the old midpoint's removal shifts all later
		// indices.
		for(int i = 0; i < cts.size(); i++){
			cts.get(i).setSnippet(String.valueOf(-i - 1));
		}
		if(listener!=null) listener.onDataChanged();
	}
	
	/**
	 * ko thể chay lại, lùi lại
	 * @param index
	 */
	private void deletePoint_n(int index){
		if(index<0 || index>=getCount() || getCount()==0) return;
		//xoa cac diem va cac doan thang lien quan
		clearSelect();	
		
		this.getPoints().remove(index);

		mks.remove(index).remove();		
		for(int i=0;i<mks.size();i++){
			mks.get(i).setSnippet(String.valueOf(i+1));
		}
		
		List<LatLng> tmp = getPolyPoints();
		
		// getCount() is now the count after removal, so index==getCount() below means the old last
		// vertex.
		if(getCount()==0){//xoa het
			tmp.remove(0);//xoa diem p
		}else if(index>0 && index<getCount()){	//xoa diem o giua
			//diem trung gian cu
			cts.remove(index).remove();
			cts.remove(index-1).remove();
			//diem trung gian moi
			LatLng p1 = mks.get(index-1).getPosition();
			LatLng p2 = mks.get(index).getPosition();
			LatLng c = getCenter(p1 , p2);
			addMarker(index-1, c, true);
			
			tmp.set(index * 2 - 1, c);
			tmp.remove(index * 2);//xoa 2 diem
			tmp.remove(index * 2);
		}else if(index==0){//xoa diem dau
			cts.remove(0).remove();
			
			tmp.remove(0);//xoa diem
			tmp.remove(0);//xoa diem 
		}else if(index==getCount()){//xoa diem cuoi
			cts.remove(cts.size()-1).remove();
			
			tmp.remove(tmp.size()-1);//xoa diem
			tmp.remove(tmp.size()-1);//xoa diem
		}
		
		polyline.setPoints(tmp);
		
		for(int i = index; i < mks.size(); i++)
			mks.get(i).setSnippet(String.valueOf(i + 1));
		for(int i = 0; i < cts.size(); i++)
			cts.get(i).setSnippet(String.valueOf(-i - 1));
		if(listener!=null) listener.onDataChanged();
	}

	/**
	 * Appends to the end of its list, taking the snippet from the current size, so it must be
	 * called in list order.
	 */
	private void addMarker(LatLng pos, boolean center){
		if(center){
			cts.add(mMap.addMarker(new MarkerOptions()
					.draggable(false)
					.position(pos)
					.snippet(String.valueOf(-cts.size() - 1))
					.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)))
					.infoWindowAnchor(0.5f, 0)
					.anchor(0.5f, 0.5f)
					));	
		}else{
			mks.add(mMap.addMarker(new MarkerOptions()
					.draggable(false)
					.position(pos)
					.snippet(String.valueOf(mks.size()+1))
					.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)))
					.infoWindowAnchor(0.5f, 0)
					.anchor(0.5f, 0.5f)
					));			
		}
	}
	
	/**
	 * Inserts at index and renumbers only the later entries of the same list.
	 */
	private void addMarker(int index, LatLng pos, boolean center){
		if(center){
			cts.add(index, mMap.addMarker(new MarkerOptions()
					.draggable(false)
					.position(pos)
					.snippet(String.valueOf(-index- 1))
					.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)))
					.infoWindowAnchor(0.5f, 0)
					.anchor(0.5f, 0.5f)
					));
			//sap xep lai cac thu tu marker
			for(int i = index + 1; i < cts.size(); i++){
				cts.get(i).setSnippet(String.valueOf(-i - 1));
			}		
		}else{
			mks.add(index, mMap.addMarker(new MarkerOptions()
					.draggable(false)
					.position(pos)
					.snippet(String.valueOf(index+1))
					.icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)))
					.infoWindowAnchor(0.5f, 0)
					.anchor(0.5f, 0.5f)
					));
			//sap xep lai cac thu tu marker
			for(int i = index + 1; i < mks.size(); i++){
				mks.get(i).setSnippet(String.valueOf(i + 1));
			}			
		}
	}
	
	/**
	 * ko thể chay lại, lùi lại
	 * @param index
	 * @param value
	 */
	private void movePoint(int index, LatLng value){
		// Changes data, marker and polyline but records no action; the drag path records the move
		// later in clearSelect, and MoveAction.undo calls this to restore.
		if(index<0||index>=getCount()) return;
		getPoints().get(index).setPosition(value.latitude, value.longitude);
		mks.get(index).setPosition(value);
		if(getCount()==1) { polyline.setPoints(Arrays.asList(value)); if(listener!=null) listener.onDataChanged(); return; }

		List<LatLng> tmp = getPolyPoints();
		
		// The vertex sits at slot 2*index; only the one or two midpoints next to it are
		// recomputed.
		tmp.set(index * 2, value);
		
		if(index == 0){
			LatLng c = getCenter(value, mks.get(1).getPosition());
			cts.get(0).setPosition(c);
			tmp.set(1, c);
		}else if(index == getCount() -1){
			LatLng c = getCenter(mks.get(getCount() -2).getPosition(), value);
			cts.get(cts.size() -1).setPosition(c);
			tmp.set(index * 2 - 1, c);
		}else {
			LatLng c1 = getCenter(mks.get(index - 1).getPosition(), value);
			LatLng c2 = getCenter(value, mks.get(index + 1).getPosition());
			cts.get(index - 1).setPosition(c1);
			cts.get(index).setPosition(c2);
			tmp.set(index * 2 - 1, c1);
			tmp.set(index * 2 + 1, c2);
		}
		polyline.setPoints(tmp);
		if(listener!=null) listener.onDataChanged();
	}
	
	/**
	 * ko thể chay lại, lùi lại
	 * @param index
	 */
	private int breakLine_n(int index){//tra ve vi tri diem moi
		// Turns midpoint index into vertex index+1 by reusing its marker, then adds two new
		// midpoints on either side. Returns -1 when nothing was done, which makes BreakAction's
		// undo call deletePoint_n(-1), a no-op.
		if(getCount() < 2 || index<0 || index>=cts.size()) return -1;
		
		boolean select = ((-index - 1) ==cmk);
		LatLng p1 = mks.get(index).getPosition();
		LatLng c = cts.get(index).getPosition();
		LatLng p2 = mks.get(index + 1).getPosition();
		LatLng c1 = getCenter(p1, c);
		LatLng c2 = getCenter(c, p2);
		Marker m = cts.get(index);

		// The reused marker gets the selected pin, anchored at its top, if it was the selection,
		// otherwise the plain vertex icon.
		m.setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(select, false)));
		m.setAnchor(0.5f, select ? 0f:0.5f);
		//diem trung gian tro thanh diem thuc
		cts.remove(index);
		
		mks.add(index + 1, m);
		getPoints().add(index + 1, new GPoint(m.getPosition().latitude, m.getPosition().longitude));
		
		// Both inserts use the same index, c2 first, so the final order is c1 then c2.
		addMarker(index,c2,true);
		addMarker(index,c1,true);
		
		//sap xep lai cac thu tu marker
		for(int i = index; i < mks.size(); i++){
			mks.get(i).setSnippet(String.valueOf(i + 1));
		}		
		//sap xep lai cac thu tu marker
		for(int i = 0; i < cts.size(); i++){
			cts.get(i).setSnippet(String.valueOf(-i - 1));
		}
		List<LatLng> tmp = getPolyPoints();
		// The higher slot is inserted first so index*2+1 is still correct. Example: A,m,B becomes
		// A,m,c2,B and then A,c1,m,c2,B.
		tmp.add(index * 2 + 2, c2);
		tmp.add(index * 2 + 1, c1);
		polyline.setPoints(tmp);
		
		//chinh lai thu tu diem dang chon
		if(select)
			cmk = index + 2;
		else if(index + 1 < cmk)
			cmk += 1;
		else if(cmk < (-index - 1))
			cmk -= 1;
		
		return index + 1;
	}
	
	/**
	 * @return	-1		ko co diem thuc duoc chon
	 * 			khac	diem duoc chon
	 */
	@Override
	public int getSelectedIndex(){
		// A selected midpoint also yields -1; only vertex selections are reported.
		return cmk > 0 ? cmk -1 : -1;
	}
	
	/**
	 * bo chon diem dang duoc chon
	 */
	private void clearSelect(){
		if(cmk==0) return;
		
		// Restores the small icon and its centered anchor; selected icons are anchored at their
		// top edge instead.
		if(cmk < 0){
			cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)));
			cts.get(-cmk - 1).setAnchor(0.5f, 0.5f);
			cts.get(-cmk - 1).hideInfoWindow();
		}else {
			mks.get(cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)));
			mks.get(cmk - 1).setAnchor(0.5f, 0.5f);
			mks.get(cmk - 1).hideInfoWindow();
			
			LatLng cpos = mks.get(cmk - 1).getPosition();
			if(tmp_pos != null && (cpos.latitude != tmp_pos.latitude || cpos.longitude != tmp_pos.longitude)){
				actions.push(new MoveAction(cmk - 1, tmp_pos));
			}
			// Dropped whether or not it moved, so a later midpoint drag cannot reuse it.
			tmp_pos = null;
		}
		cmk = 0;	
		// Removes the finger view, so dragging stops until something is selected again.
		removeAllViews();
		if(listener != null) listener.onSelectedChange(getSelectedIndex());
	}
	
	/**
	 * chon 1 diem
	 * @param index : <0			diem trung gian
	 * 				  >0 		 	diem thuc
	 * 				  0				ko chon gi
	 */
	private void selectPoint(int index){
		// Accepts the cmk encoding. Requires an attached map, because the finger is placed through
		// its projection.
		if(index==0){//ko co gi duoc chon
			clearSelect();
			return;
		}
		//neu co diem duoc chon truoc do
		if(hasPointSelected()) clearSelect();
		//lay index hien tai
		cmk = index;
		Marker mk;
		if(cmk > 0){
			// The selected pin is anchored at its top-center, the same point the finger view's
			// top-center is placed on, and both are 40x70dp.
			mks.get(cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
			mks.get(cmk - 1).setAnchor(0.5f, 0f);
			mk = mks.get(cmk - 1);
			
			//luu lai vi tri truoc khi move
			tmp_pos = mk.getPosition(); 
		}else {
			cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
			cts.get(-cmk - 1).setAnchor(0.5f, 0f);
			mk = cts.get(-cmk - 1);
		}
		
		removeAllViews();
		//cho finger vao marker chon
		Point p = mMap.getProjection().toScreenLocation(mk.getPosition());
		RelativeLayout.LayoutParams pFinger = (RelativeLayout.LayoutParams) finger.getLayoutParams();
		pFinger.leftMargin = p.x - pFinger.width / 2;
		pFinger.topMargin = p.y;
		finger.setLayoutParams(pFinger);
		this.addView(finger);
		mk.showInfoWindow();
		if(listener != null) listener.onSelectedChange(getSelectedIndex());
	}

	private float dx, dy;
	private int left, top;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The view's on-screen origin is stored to convert raw touch coordinates into margins
		// within this layout.
		super.onLayout(changed, l, t, r, b);
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		if(loc==null || loc.length < 2) return;
		this.left = loc[0];
		this.top = loc[1];
	}
	
	/**
	 * lay vi tri giua cau finger
	 * @return
	 */
	public Point getFinger(){
		// Reverses the placement in selectPoint: the top-center of the finger view, which is the
		// selected marker's screen point.
		int x = ((RelativeLayout.LayoutParams)finger.getLayoutParams()).leftMargin + finger.getLayoutParams().width / 2;
		int y = ((RelativeLayout.LayoutParams)finger.getLayoutParams()).topMargin;
		return new Point(x , y);
	}
	
	void initFinger(){
		//tao finger
		finger = new View(getContext());
		float dst = getContext().getResources().getDisplayMetrics().density;
		// Same 40x70dp size as the selected pin, so the finger view covers it exactly.
		finger.setLayoutParams(new RelativeLayout.LayoutParams((int) (40 * dst), (int) (70 * dst)));
		finger.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				if(!isEditable()) return false;
				
				switch (me.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records where inside the finger view the touch began, so dragging keeps that
					// offset under the finger.
					dx = me.getX();
					dy = me.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if(finger.getParent()==null) break;
					RelativeLayout.LayoutParams pFinger = (RelativeLayout.LayoutParams) finger.getLayoutParams();
					// Example: raw x 500, dx 30, left 0 gives leftMargin 470.
					pFinger.leftMargin = (int) (me.getRawX() - dx) - left;
					pFinger.topMargin = (int) (me.getRawY() - dy) - top;
					finger.setLayoutParams(pFinger);
					
					// breakLine_n moves cmk onto the new vertex when the broken midpoint was
					// selected, and the lines below rely on that through cmk - 1.
					if(cmk<0){
						//break line
						breakLine(-cmk - 1);
					}
					
					LatLng p = mMap.getProjection().fromScreenLocation(getFinger());
					mks.get(cmk - 1).showInfoWindow();
					movePoint(cmk - 1, p);
					break;
				case MotionEvent.ACTION_UP:
					break;
				default: break;
				}
				// While editable, every event is consumed so the map does not pan under the drag.
				return true;
			}
		});
	}
	
	//tao icon cho cac diem
	private Bitmap getPointIcon(boolean selected, boolean center){
		float dst = getContext().getResources().getDisplayMetrics().density;
		Bitmap b;
		// Three looks: the selected pin, a 16dp vertex icon, and an 8dp white square with a black
		// outline for midpoints; a new bitmap is made on each call.
		if(selected){
			b = Bitmap.createBitmap((int) (40 * dst), (int) (70 * dst), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Drawable shape  = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
			shape.setBounds(0,0,b.getWidth(),b.getHeight());
			shape.draw(c);
			
		}else if(!center){
			b = Bitmap.createBitmap((int) (16 * dst), (int) (16 * dst), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Drawable shape  = getContext().getResources().getDrawable(R.drawable.ic_point);
			shape.setBounds(0,0,b.getWidth(),b.getHeight());
			shape.draw(c);
		}else {
			b = Bitmap.createBitmap((int) (8 * dst), (int) (8 * dst), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setStrokeWidth(4 * dst);
			p.setStyle(Style.FILL);			
			c.drawRect(0, 0, b.getWidth(), b.getHeight(), p);

			p.setStyle(Style.STROKE);
			p.setColor(Color.BLACK);			
			c.drawRect(0, 0, b.getWidth(), b.getHeight(), p);
		}
		return b;
	}
	
	
	/**
	 * @return	true	co diem duoc chon
	 */
	private boolean hasPointSelected(){
		return (cmk != 0);
	}
	
	/**
	 * @return	tat ca cac diem cua polyline (tmp)
	 * 			lien tuc diem thuc - diem trung gian
	 */
	private List<LatLng> getPolyPoints(){
		// Callers edit this list and hand it back through polyline.setPoints to redraw.
		return polyline.getPoints();
	}
	
	private class AddAction implements Action{
		private int id;
		private GPoint point;
		
		public AddAction(int index, GPoint p){
			id = index;
			point = p;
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
	
	private class DeleteAction implements Action{
		private int id;
		private GPoint point;
		
		public DeleteAction(int id, GPoint point){
			this.id = id;
			this.point = point;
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
	
	private class MoveAction implements Action{
		private int id;
		private LatLng src;
		
		public MoveAction(int id, LatLng src){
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
	
	private class BreakAction implements Action{
		private int id;
		
		public BreakAction(int index){
			id = index;
		}
		
		@Override
		public void execute() {
			id = breakLine_n(id);
		}

		@Override
		public void undo() {
			deletePoint_n(id);
		}
		
	}

	private DataChangeListener listener;
	@Override
	public void setDataChangeListener(DataChangeListener lsn) {
		listener = lsn;
	}

	@Override
	public boolean hasChanged() {
		// True once any action is on the stack; edit and loadPoints reset it by creating a new
		// stack.
		return actions!=null && actions.size()>0;
	}

	/**
	 * view chứ con trỏ chạm
	 * @param context
	 * @param attrs
	 */
	public EditPolyline(Context context, AttributeSet attrs) {
		// Same setup as the single-argument constructor, for inflation from layout XML.
		super(context, attrs);
		mActivity = (Activity) context;
	}
}
