/*
 * Stand-in for the Google Maps Android API: the view that holds a GoogleMap. It draws the map's
 * shapes and marker icons (no tiles), and turns a tap (down and up without a drag) into a marker or
 * map click.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap(this);
	private float downX, downY;
	private boolean tap;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** Calls back at once: the stand-in's map is ready as soon as the view exists. */
	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		map.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		map.redraw();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				tap = false;
			break;
		case MotionEvent.ACTION_UP:
			if (tap) map.tap(event.getX(), event.getY());
			tap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tap = false;
			break;
		}
		return true;
	}
}
