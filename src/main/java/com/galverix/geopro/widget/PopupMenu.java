/*
 * Overlay menu that dims its whole area with a half-transparent backdrop and shows a ListView of
 * text-and-icon items anchored to the top right. A four-value state field drives opening and
 * closing. open() acts only when closed and close() only when open, so calls made during an
 * animation are ignored, and the end listener of the list animation moves the state on. Tapping an
 * item closes the menu at once and then calls the OnMenuClickListener, while touching the backdrop
 * closes it with animation. onSizeChanged fits the list's width and height to the view's current
 * size.
 */
package com.galverix.geopro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PopupMenu extends RelativeLayout {
	
	/**
	 * Auto close menu when an item clicked and call OnMenuClick.
	 * Without animation
	 * 
	 */
	public interface OnMenuClickListener {
		public abstract void onClick(PopupItem item);
	}
	
	/**
	 * One menu entry; an icon or background id of 0 means none, as getView checks.
	 */
	public class PopupItem {
		private int id;
		private String label_str;
		private int icon_id;
		private int bg_id;
		
		public PopupItem(int id, String label, int icon_id, int bg_id) {
			this.id = id;
			this.label_str = label;
			this.icon_id = icon_id;
			this.bg_id = bg_id;
		}

		public int getID() {
			return id;
		}
		
		public String getLabel(){
			return label_str;
		}
		
		public int getIconRID(){
			return icon_id;
		}
		
		public int getBgRID(){
			return bg_id;
		}
	}
	
	
	private class MenuAdapter extends BaseAdapter {
		private Context context;
	    private ArrayList<PopupItem> items;
		
		public MenuAdapter(Context context) {
			this.context = context;
			items = new ArrayList<PopupMenu.PopupItem>();
		}
		
		@Override
		public int getCount() {
			return (items==null) ? 0 : items.size(); 
		}

		@Override
		public PopupItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the caller's item id rather than the position, so the id argument of
			// onItemClick is that identifier.
			return items.get(position).getID();
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		public void addItem(PopupItem it){
			items.add(it);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopupItem item = items.get(position);
			// Icon size is 48dp in pixels and padding is a tenth of it. For example, density 2.0
			// gives 96 px icons and 9 px padding (integer division), with 18 px on the right.
			int dimension = (int) (48*context.getResources().getDisplayMetrics().density);
			int padding = dimension/10; 
			
			TextView tv;
			if (convertView == null) {
				tv = new TextView(context);
				
				// config
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(padding, padding, padding*2, padding);
				tv.setClickable(false);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
				tv.setCompoundDrawablePadding(padding);
				
				// size
				tv.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
			} else {
				tv = (TextView) convertView;
			}
			
			// title
			tv.setText(item.getLabel());
			
			// icon
			if(item.getIconRID() != 0){
				Drawable d = context.getResources().getDrawable(item.getIconRID());
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to the icon size first.
				d.setBounds(0, 0, dimension, dimension);
				tv.setCompoundDrawables(d, null, null, null);
			} else {
				// This branch clears the icon, and the background branch below clears the
				// background, so a recycled row never shows the previous item's ones.
				tv.setCompoundDrawables(null, null, null, null);
			}
		    // bg
			if(item.getBgRID() != 0){
				tv.setBackgroundResource(item.getBgRID());
			} else {
				tv.setBackgroundColor(Color.argb(0, 0, 0, 0));
			}
				
			return tv;
		}
	}
	
	// View 
	private ListView list;
	private View behind_view;
	private RelativeLayout.LayoutParams lp;
	
	// Data
	private MenuAdapter adapter;
	private int bg_item;
	private AlphaAnimation behind_ani;
	private TranslateAnimation list_ani;
	private OnMenuClickListener lsn_click;
	
	// State
	private final int STATE_CLOSE = 0;
	private final int STATE_OPENING = 1;
	private final int STATE_OPEN = 2;
	private final int STATE_CLOSING = 3;
	/**
	 * The state cycles CLOSE, OPENING, OPEN, CLOSING and back to CLOSE, while noani() jumps
	 * straight between CLOSE and OPEN.
	 */
	private int state;
	
	// Constant
	private long ANIMATION_DURATION = 250;
	private float MENU_WIDTH = 256;
	private float MENU_HEIGHT = .2f;
	
	public PopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initList(); 
		initBehindView();
		// The backdrop is added first so that the list, added after it, is drawn and touched above
		// it.
		addView(behind_view);
		addView(list);
		
		setVisibility(INVISIBLE);
		state = STATE_CLOSE;
	}
	
	public boolean isOpen(){
		// OPENING counts as not open, so item clicks during the slide-in are ignored.
		return state == STATE_OPEN;
	}
	
	private void noani(){
		if(state == STATE_OPEN || state == STATE_OPENING){
			state = STATE_CLOSE;
			setVisibility(INVISIBLE);
		} else {
			state = STATE_OPEN;
			setVisibility(VISIBLE);
		}
	}
	
	
	private void animation(){
		// Returning while an animation runs keeps a second call from restarting it midway.
		if(state == STATE_OPENING || state == STATE_CLOSING) return;
		
		// duration = total_duration * (list_height/root_height)
		float rto = (float)list.getHeight()/(float)getHeight();
		// Duration scales with how much of the view the list covers. For example, a 400 px list in
		// a 1000 px view gives 250 × 0.4 = 100 ms.
		long dur = (long)(ANIMATION_DURATION*rto);
		
		if(state == STATE_CLOSE){
			state = STATE_OPENING;
			list.requestLayout();
			list_ani = new TranslateAnimation(0, 0, -(float)list.getHeight(), 0);
			behind_ani = new AlphaAnimation(0, 1);
		} else {
			state = STATE_CLOSING;
			list_ani = new TranslateAnimation(0, 0, 0, -(float)list.getHeight());
			behind_ani = new AlphaAnimation(1, 0);
		}
		
		list_ani.setDuration(dur);
		behind_ani.setDuration(dur);
		
		list_ani.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the list animation has a listener, so its end alone moves the state on; the
				// backdrop fade shares its duration.
				if(state == STATE_OPENING){
					state = STATE_OPEN;
				} else if (state == STATE_CLOSING){
					setVisibility(INVISIBLE);
					state = STATE_CLOSE;
				}
			}
		});
		
		list.startAnimation(list_ani);
		behind_view.startAnimation(behind_ani);

		// The view is made visible for closing too, so the menu stays shown until onAnimationEnd
		// hides it.
		setVisibility(VISIBLE);
	}
	
	public void open(){
		if(state == STATE_CLOSE){
			animation();
		}
	}
	
	public void open(boolean animation){
		if (state == STATE_CLOSE) {
			if (animation)
				animation();
			else noani();
		}
	}
	
	public void close(){
		if(state == STATE_OPEN){
			animation();
		}
	}
	
	public void close(boolean animation){
		if (state == STATE_OPEN) {
			if (animation)
				animation();
			else noani();
		}
	}
	
	@SuppressLint("NewApi")
	private void initList(){
		list = new ListView(getContext());
	    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP);
		lp.addRule(ALIGN_PARENT_RIGHT);
		list.setLayoutParams(lp);
		list.setDivider(null);
		list.setDividerHeight(0);
		list.setBackgroundColor(Color.argb(0, 0, 0, 0));
		list.setCacheColorHint(Color.argb(0, 0, 0, 0));
		list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		list.setFastScrollEnabled(true);
		list.setVerticalFadingEdgeEnabled(false);
		list.setVerticalScrollBarEnabled(false);
		list.setHorizontalFadingEdgeEnabled(false);
		list.setHorizontalScrollBarEnabled(false);
		
		adapter = new MenuAdapter(getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isOpen()) {
					// The menu is closed without animation before the listener runs, so the
					// listener finds it already in CLOSE and may open it again.
					close(false);
					// call
					if (lsn_click != null) {
						lsn_click.onClick(adapter.getItem(position));
					}
				}
			}
		});
	}
	
	private void initBehindView(){
		behind_view = new View(getContext());
		behind_view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Alpha 127 of 255 gives a roughly half-opaque black backdrop.
		behind_view.setBackgroundColor(Color.argb(127, 0, 0, 0));
		
		behind_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				close();
				// Returning true consumes every touch, so views beneath the overlay get none while
				// it is visible. Only the first event starts closing; later ones find the state
				// CLOSING and do nothing.
				return true;
			}
		});
	}
	
	public void setItemBackground(int res_id){
		// This applies only to items added afterwards, since addItem copies the current value into
		// each new PopupItem.
		bg_item = res_id;
	}
	
	/**
	 * 
	 * Add item to popup menu.
	 * 
	 * @param id_item int: identifier
	 * @param label_str String: text on screen
	 * @param icon_id int: icon, set 0 if none
	 */
	public void addItem(int id_item, String label_str, int icon_id){
		PopupItem item = new PopupItem(id_item, label_str, icon_id, bg_item);
		adapter.addItem(item);
		adapter.notifyDataSetChanged();
	}
	
	public void setOnMenuClickListener(OnMenuClickListener lsn){
		lsn_click = lsn;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// height
		LayoutParams pars = (LayoutParams) list.getLayoutParams();
		// The bottom margin limits the list to 80% of the height, e.g. h = 1000 gives a 200 px
		// margin.
		pars.bottomMargin = (int) (h * MENU_HEIGHT);
		
		// width
		int lw = (int) (MENU_WIDTH * getContext().getResources().getDisplayMetrics().density);
		// Width is MENU_WIDTH dp in pixels unless the view is narrower. For example, density 2.0
		// gives 512 px, but a view 400 px wide keeps 400.
		if(w > lw)
			pars.width = lw;
		else pars.width = w;
		
		list.setLayoutParams(pars);
	}
}
