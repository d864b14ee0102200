/*
 * Lists saved measurements, lets the user filter them by group and by measure type through two
 * spinners, and returns a picked item to the caller; a long press opens an edit or delete menu.
 * The presenter runs every store query. This activity forwards spinner positions and item actions
 * to it and gets filtered lists back through changeDataListSavedMeasure, which refills the list
 * shown by the adapter. Editing opens SaveMeasureActivity for a result, and any returning result
 * triggers a full reload.
 */
package com.galverix.geopro.ui.listsavedmeasures;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galverix.geopro.R;
import com.galverix.geopro.adapter.SavedMeasuresAdapter;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.ui.savemeasure.SaveMeasureActivity;

import java.util.ArrayList;
import java.util.List;

public class ListSavedMeasuresActivity extends AppCompatActivity implements ListSavedMeasuresActivityContract.View, AdapterView.OnItemSelectedListener, SavedMeasuresAdapter.OnSavedMeasuresListener {
    /**
     * Request code for the edit screen; onActivityResult reloads without checking it.
     */
    private static final int RC_EDIT = 2323;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.sp_type)
    Spinner spType;
    @BindView(R.id.ll_sp)
    LinearLayout llSp;
    @BindView(R.id.sp_group)
    Spinner spGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ListSavedMeasuresActivityContract.Presenter mPresenter;
    /**
     * List handed to the adapter; it is refilled in place, never reassigned, and the adapter is
     * then notified.
     */
    private List<SavedMeasures> mMeasuresList;
    private SavedMeasuresAdapter mSavedMeasuresAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_saved_measures);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setToolbar();
        // The presenter must exist before the first load; that load is unfiltered because both
        // filter positions start at 0.
        mPresenter = new ListSavedMeasuresActivityPresenter(this);
        mMeasuresList = new ArrayList<>();
        mMeasuresList.addAll(mPresenter.getListSavedMeasure());
        mSavedMeasuresAdapter = new SavedMeasuresAdapter(this, mMeasuresList);
        listView.setAdapter(mSavedMeasuresAdapter);
        mSavedMeasuresAdapter.setOnSavedMeasuresLIstener(this);

        // The group spinner is filled first because getListNameGroups also loads the presenter's
        // group list, which the group filter indexes into.
        setSpGroup();
        setSpType();
    }

    private void setSpType() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mPresenter.getListNameTypeMeasure());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(dataAdapter);
        spType.setOnItemSelectedListener(this);
    }

    private void setSpGroup() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mPresenter.getListNameGroups());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGroup.setAdapter(dataAdapter);
        spGroup.setOnItemSelectedListener(this);

    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.saved_measures));
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void changeDataListSavedMeasure(List<SavedMeasures> savedMeasuresList) {
        mMeasuresList.clear();
        mMeasuresList.addAll(savedMeasuresList);
        mSavedMeasuresAdapter.notifyDataSetChanged();
    }

    /**
     * Both spinners share this listener, so the source is told apart by view id; position i goes
     * to the presenter unchanged, where 0 is the "all" entry, so choosing the third group entry (i
     * = 2) filters by the second stored group.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Spinner spinner = (Spinner) adapterView;
        switch (spinner.getId()) {
            case R.id.sp_type:
                mPresenter.selectTypeMeasure(i);
                break;
            case R.id.sp_group:
                mPresenter.selectGroup(i);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCheckBox(SavedMeasures savedMeasures) {
        mPresenter.showCheckbox(savedMeasures);
    }

    @Override
    public void onLongClick(SavedMeasures savedMeasures) {
        showDialogOption(savedMeasures);
    }

    /**
     * Picking an item returns it under the "save_measure" extra with RESULT_OK; the model must be
     * Serializable or Parcelable for putExtra to accept it.
     */
    @Override
    public void onClick(SavedMeasures savedMeasures) {
        Intent intent = new Intent();
        intent.putExtra("save_measure", savedMeasures);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK but with no data, so a caller tells a pick from a back press
        // by whether the extra is present.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void showDialogOption(SavedMeasures savedMeasures) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the menu closes only when one of its three items is tapped; index 2
        // (close) has no case and just dismisses.
        builder.setCancelable(false);
        final String[] items = {getString(R.string.edit), getString(R.string.delete), getString(R.string.close)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index into items: 0 opens the editor with this measure, and 1 asks
                // for confirmation before deleting.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(ListSavedMeasuresActivity.this, SaveMeasureActivity.class);
                        intent.putExtra("save_measure", savedMeasures);
                        startActivityForResult(intent, RC_EDIT);
                        break;

                    case 1:
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListSavedMeasuresActivity.this);
                        builder.setMessage(getString(R.string.msg_delete_file));

                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deleting and refreshing the list both happen in the presenter;
                                // choosing no does nothing.
                                mPresenter.deleteMeasure(savedMeasures);

                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                        break;

                }

            }
        });

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the current filters on any return, whatever the request or result code, so
        // edits made in SaveMeasureActivity show up.
        changeDataListSavedMeasure(mPresenter.getListSavedMeasure());
    }
}
