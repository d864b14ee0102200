/*
 * List adapter for KinhTuyenTrucDTO rows that show national and province names. Tapping a row
 * opens KinhTuyenTrucUpdateDetailActivity for a result, with the item as the "kttold" extra and
 * request code 1010. The delete button hands the item, the context, the Handler given at
 * construction and the backing list to CommonUtils.callRemoveKtt.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.utils.CommonUtils;

import java.util.List;

/**
 * 
 * @descr: adapter cho danh sách kinh tuyến trục
 * 
 * @class: KinhTuyenTrucAdapter
 *
 */
public class KinhTuyenTrucAdapter extends ArrayAdapter<KinhTuyenTrucDTO> {

	private List<KinhTuyenTrucDTO> items;
	private Context context;
	private Handler deleteHandler;

	/**
	 * @return the items
	 */
	public List<KinhTuyenTrucDTO> getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<KinhTuyenTrucDTO> items) {
		// ArrayAdapter keeps the list given to its constructor for getCount, so replacing this
		// field changes only the list that getView reads rows from.
		this.items = items;
	}

	public KinhTuyenTrucAdapter(Context context, int textViewResourceId, List<KinhTuyenTrucDTO> items, Handler hl) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.deleteHandler = hl;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		LayoutInflater vi;
		// Rows are recycled, so only a null convertView is inflated. Each bind below sets fresh
		// listeners, so a reused row acts on its current item rather than an earlier one.
		if (v == null) {
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.kinhtuyentruc_item, null);
		}

		/** item at position in our adapter */
		final KinhTuyenTrucDTO ktt = items.get(position);
		if (ktt != null) {

			LinearLayout linearLayout = (LinearLayout) v  
					.findViewById(R.id.linear_item);

			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showProperties(ktt);
				}
			});
			
			TextView nationalName = (TextView) v.findViewById(R.id.national_name);
			nationalName.setText(ktt.getNationalName());

			TextView provinceName = (TextView) v.findViewById(R.id.province_name);
			provinceName.setText(ktt.getProvinceName());

			ImageButton delete = (ImageButton) v.findViewById(R.id.btnDelete);
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// The call receives the same list object this adapter reads its rows from.
					CommonUtils.callRemoveKtt(ktt, context, deleteHandler,  items);
				}
			});
		}
		return v;
	}

	public KinhTuyenTrucDTO pointSelected;
	
	/**
	 * The adapter's context must be an Activity: the result for request code 1010 is delivered to
	 * its onActivityResult, and any other context throws ClassCastException at the cast.
	 */
	private void showProperties(final KinhTuyenTrucDTO ktt) {
		// click to show properties
		Intent intentAttributes = new Intent(context, KinhTuyenTrucUpdateDetailActivity.class);
		intentAttributes.putExtra("kttold", ktt);
		((Activity) context).startActivityForResult(intentAttributes, 1010);
	}

}
