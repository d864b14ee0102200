/*
 * Screen where a measurement record is named and filed under a group before it is saved. onCreate
 * binds the views, then init builds the presenter, which reads the record from the launching
 * intent and fills the group spinner and name field through the View callbacks. Spinner choices go
 * to the presenter's selectGroup, which may call back into createNewGroup. The toolbar save item
 * sends the typed name to save, which stores the record and ends the screen through onFinish with
 * an OK result.
 */
package com.galverix.geopro.ui.savemeasure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galverix.geopro.R;

import java.util.List;

public class SaveMeasureActivity extends AppCompatActivity implements SaveMeasureContract.View, AdapterView.OnItemSelectedListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.sp_group_name)
    Spinner spGroupName;

    private SaveMeasureContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_measure);
        // Views must be bound before init, because the presenter constructor calls setName and
        // changeDataListGroupName on these fields straight away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mPresenter = new SaveMeasurePresenter(this);
        // Registered only after mPresenter is assigned, because onItemSelected forwards straight
        // to it.
        spGroupName.setOnItemSelectedListener(this);
        setToolbar();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.saved_measure));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeDataListGroupName(List<String> groupNameList, int select) {
        // Builds a fresh adapter on every call; select is a spinner position, where 0 is the
        // no-group entry and the last position is the create-group entry.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, groupNameList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGroupName.setAdapter(dataAdapter);
        spGroupName.setSelection(select);
    }

    @Override
    public void createNewGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.create_new_group));
        final View view = getLayoutInflater().inflate(R.layout.dialog_create_group, null);
        // This local is the dialog's own field and shadows the activity's edtName, which holds the
        // record name.
        final EditText edtName = (EditText) view.findViewById(R.id.edtName);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty group name shows a toast and opens a new dialog, so the user stays in
                // the create flow until a name is given or No is pressed.
                if (!edtName.getText().toString().isEmpty()) {
                    mPresenter.addGroup(edtName.getText().toString());
                } else {
                    showToast(getString(R.string.name_not_empty));
                    createNewGroup();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling moves the spinner back to position 0, the no-group entry, so the
                // create entry does not stay selected.
                spGroupName.setSelection(0);
            }
        });
        builder.show();
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent();
        // The caller receives RESULT_OK with isSaved set to true; the presenter calls this only
        // after it has stored the record.
        intent.putExtra("isSaved", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setName(String name) {
        edtName.setText(name);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        mPresenter.selectGroup(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_file, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item acts, and an empty name stops the save with a toast. True is returned
        // for every item, marking it as handled.
        switch (item.getItemId()) {
            case R.id.menu_saved_measures:
                if (!edtName.getText().toString().isEmpty()) {
                    mPresenter.save(edtName.getText().toString());
                } else {
                    showToast(getString(R.string.enter_file_name));
                }
                break;
        }
        return true;
    }
}
