/*
 * Lists the held saved measures in rows built by getView, which reuses a recycled row when one is
 * given. Each row binds its name and a check box that is ticked only when checkShow is 1. A tap on
 * the check box, a tap on the row and a long press each pass that row's item to one optional
 * listener. The listener is set through setOnSavedMeasuresLIstener.
 */
package com.galverix.geopro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.galverix.geopro.model.SavedMeasures;

import java.util.List;

/**
 * Rows of saved measures: the name and a "show" check box. The list is held, not copied, so the
 * caller refills it and calls notifyDataSetChanged.
 */
public class SavedMeasuresAdapter extends BaseAdapter {

	private Context mContext;
	private List<SavedMeasures> mSavedMeasuresList;
	/**
	 * May be null; every callback checks it first.
	 */
	private OnSavedMeasuresListener mListener;

	public SavedMeasuresAdapter(Context context, List<SavedMeasures> savedMeasuresList) {
		mContext = context;
		mSavedMeasuresList = savedMeasuresList;
	}

	public void setOnSavedMeasuresLIstener(OnSavedMeasuresListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mSavedMeasuresList.size();
	}

	@Override
	public SavedMeasures getItem(int position) {
		return mSavedMeasuresList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when the list is refilled in a different
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old listeners until they are replaced below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_saved_measures, parent, false);
		}
		// Final, so the listeners below capture this row's item; they are set anew on each bind,
		// so a reused row reports its current item.
		final SavedMeasures savedMeasures = getItem(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		CheckBox cbShow = (CheckBox) convertView.findViewById(R.id.cb_show);
		tvName.setText(savedMeasures.getName());
		// Any value other than 1, such as 0, leaves the box unticked.
		cbShow.setChecked(savedMeasures.getCheckShow() == 1);

		// Click listeners (not a checked-change listener), so refilling a recycled row calls nothing.
		cbShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) mListener.onCheckBox(savedMeasures);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) mListener.onClick(savedMeasures);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mListener != null) mListener.onLongClick(savedMeasures);
				// Returning true consumes the long press, so no tap is reported after it.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Receives the item of the row or check box that was touched.
	 */
	public interface OnSavedMeasuresListener {
		void onCheckBox(SavedMeasures savedMeasures);

		void onLongClick(SavedMeasures savedMeasures);

		void onClick(SavedMeasures savedMeasures);
	}
}
