/*
 * Shows the groups as a list of names and lets the user add, rename or delete them through
 * dialogs, sending each change to a GroupsActivityContract presenter. Lists reach the screen
 * through changeGroupsData, first from init with the presenter's getAllListGroups. mGroups and the
 * adapter's rows keep the same order, so a long-pressed row position picks the matching Group.
 */
package com.galverix.geopro.ui.groups;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galverix.geopro.R;
import com.galverix.geopro.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the groups; the toolbar item adds one, a long press edits or deletes it.
 */
public class GroupsActivity extends AppCompatActivity implements GroupsActivityContract.View, AdapterView.OnItemLongClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Built in init with this view; null before onCreate has run.
     */
    private GroupsActivityContract.Presenter mPresenter;
    /**
     * Same order as the adapter's names, so a row position indexes this list.
     */
    private List<Group> mGroups = new ArrayList<>();
    /**
     * Holds only the names; the Group behind a row comes from mGroups.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // Must come before init, since toolbar and listView stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setToolbar();
        mPresenter = new GroupsActivityPresenter(this);
        // The adapter must exist before the changeGroupsData call below, which clears and refills
        // it.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemLongClickListener(this);
        changeGroupsData(mPresenter.getAllListGroups());
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_groups));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void changeGroupsData(List<Group> groups) {
        // Keeps the caller's list and rebuilds the rows from it in order, e.g. groups [A, B] give
        // rows "A", "B", so position 1 later maps to B.
        mGroups = groups;
        mAdapter.clear();
        for (Group group : groups) {
            mAdapter.add(group.getName());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The name dialog of SaveMeasureActivity: a new group when group is null, else a rename.
     */
    private void showNameDialog(final Group group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null group gets the create title and an empty field; otherwise the edit title and its
        // current name.
        builder.setTitle(getString(group == null ? R.string.create_new_group : R.string.edit));
        final View view = getLayoutInflater().inflate(R.layout.dialog_create_group, null);
        final EditText edtName = (EditText) view.findViewById(R.id.edtName);
        if (group != null) {
            edtName.setText(group.getName());
        }
        builder.setView(view);
        // Back and outside taps do not close it; only Yes or No do.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edtName.getText().toString();
                // Only a zero-length name is rejected; "  " is passed on.
                if (name.isEmpty()) {
                    showToast(getString(R.string.name_not_empty));
                    // Yes has already closed this dialog, so a new one opens for the same group; a
                    // rename shows the old name again, since setName runs only on a valid name.
                    showNameDialog(group);
                } else if (group == null) {
                    mPresenter.addGroups(name);
                } else {
                    // Changes the very Group held in mGroups before the presenter is asked to save
                    // it.
                    group.setName(name);
                    mPresenter.editGroup(group);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.no), null);
        builder.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Valid while mGroups and the adapter share their order.
        final Group group = mGroups.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = {getString(R.string.edit), getString(R.string.delete), getString(R.string.close)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes items: 0 edits, 1 deletes, and 2 (Close) has no case, so the tap
                // just closes the dialog.
                switch (which) {
                    case 0:
                        showNameDialog(group);
                        break;
                    case 1:
                        mPresenter.deleteGroup(group);
                        break;
                }
            }
        });
        builder.show();
        // True consumes the long press so no ordinary click follows.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_groups, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_add_group) {
            showNameDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
