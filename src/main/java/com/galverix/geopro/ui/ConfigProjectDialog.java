/*
 * Shows ConfigLine entries in a titleless dialog, reports the tapped entry to an optional listener
 * and closes. Callers set the listener with setOnSelect, which returns the dialog for chaining,
 * then call show(title, items). Those values are stored before show(), because Dialog.onCreate
 * runs on the first show and reads them there to bind the views, build the adapter and set the
 * title. Lists longer than 24 entries also get a search box whose typing filters the adapter
 * through onTextChanged.
 */
package com.galverix.geopro.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galverix.geopro.R;
import com.galridor.model.ConfigLine;

import java.util.List;

public class ConfigProjectDialog extends Dialog implements TextWatcher {
    private OnSelectListener listener;

    private String title;

    private List<ConfigLine> items;

    ListView list;

    TextView txt_title;

    EditText txt_search;

    public ConfigProjectDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);

        setContentView(R.layout.dialog_configproject);

    }

    /**
     * Returns this so the call can be chained straight into show(title, items).
     */
    public ConfigProjectDialog setOnSelect(OnSelectListener lis) {
        listener = lis;

        return this;
    }

    public void show(String title, List<ConfigLine> items) {
        this.title = title;
        this.items = items;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        list = (ListView) findViewById(R.id.list_config);
        txt_title = (TextView) findViewById(R.id.title);
        txt_search = (EditText) findViewById(R.id.txt_search);


        if (items != null) {
            list.setAdapter(new ConfigAdapter(getContext(), items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView< ? > adv, View view, int pos, long id) {
                    // The entry comes from the adapter, so after filtering pos indexes the
                    // filtered rows, not the original list.
                    ConfigLine cfl = (ConfigLine) adv.getAdapter().getItem(pos);

                    if (listener != null) {
                        listener.onSelect(cfl);
                    }

                    // The dialog closes on every tap, whether or not a listener was set.
                    dismiss();
                }
            });
        }

        if (title != null) {
            txt_title.setText(title);
        }

        // Removing first keeps this watcher from being registered twice on the same field.
        txt_search.removeTextChangedListener(this);

        // With 25 or more items the search box appears and feeds this watcher; 24 or fewer hide
        // it.
        if (items.size() > 24) {
            txt_search.setVisibility(View.VISIBLE);
            txt_search.addTextChangedListener(this);
        } else {
            txt_search.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses a recycled row when given one and shows only the entry's name; its filter is
     * ArrayAdapter's own, which matches each item's toString() text.
     */
    private class ConfigAdapter extends ArrayAdapter<ConfigLine> {
        public ConfigAdapter(Context context, List<ConfigLine> items) {
            super(context, R.layout.item_config, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.item_config, parent, false);
            }

            TextView txt_name = (TextView) v.findViewById(R.id.config_name);
            txt_name.setText(getItem(position).getName());

            return v;
        }
    }

    /**
     * Receives the entry the user tapped, just before the dialog closes.
     */
    public interface OnSelectListener {
        public void onSelect(ConfigLine value);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ArrayAdapter filters in the background and refreshes the list when the result is ready.
        if (list != null) {
            ((ConfigAdapter) list.getAdapter()).getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
