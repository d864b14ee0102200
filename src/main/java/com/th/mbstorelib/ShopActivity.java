/*
 * Shows a shopping screen as a FragmentTabHost with two tabs, "highlight" and "all". Both tabs
 * host ListProductFragment with no arguments. The tab host's setup must run before any addTab, and
 * each tab's indicator is a custom icon-and-label view built by getTabButton.
 */
package com.th.mbstorelib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopActivity extends FragmentActivity {

	private FragmentTabHost tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shopping);

		tabs = (FragmentTabHost) findViewById(R.id.tabhost);
		// setup binds the host to the fragment manager and to the frame that holds tab fragments;
		// addTab fails if it is called before setup.
		tabs.setup(this, getSupportFragmentManager(), R.id.tabs_frame);
		
		tabs.addTab(tabs.newTabSpec("highlight")
				.setIndicator(getTabButton(getString(R.string.products_new), android.R.drawable.star_on)),
				ListProductFragment.class,
				null);
		tabs.addTab(tabs.newTabSpec("all")
				.setIndicator(getTabButton(getString(R.string.products), R.drawable.products)),
				ListProductFragment.class,
				null);
	}
	
	private View getTabButton(String title, int iconId)
	{
		// Inflates a fresh view on each call, with a null parent, so each tab gets its own
		// indicator.
		View view = getLayoutInflater().inflate(R.layout.tab_button, null);
		
		ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
		TextView label = (TextView) view.findViewById(R.id.tab_label);
		
		icon.setImageResource(iconId);
		label.setText(title);
	
		return view;
	}


}
