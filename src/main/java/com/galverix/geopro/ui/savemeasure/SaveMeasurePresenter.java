/*
 * Holds the state behind the save screen: the record passed in through the intent, the current
 * group list and the chosen group index. The constructor fills the spinner and, for a record that
 * already has an id and a name, preselects its stored group. selectGroup, addGroup and save then
 * update that state, and save writes the record to the box store and closes the screen.
 */
package com.galverix.geopro.ui.savemeasure;

import android.app.Activity;
import android.text.TextUtils;

import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.Group_;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SaveMeasurePresenter extends SaveMeasureContract.Presenter {
    private static final String TAG = SaveMeasurePresenter.class.getSimpleName();
    private SaveMeasureContract.View mView;
    private List<Group> mGroups;
    private SavedMeasures mSavedMeasures;
    /**
     * save reads this as an index into mGroups, with a negative value meaning no group.
     */
    private int mGroupSelect = 0;

    public SaveMeasurePresenter(SaveMeasureContract.View mView) {
        this.mView = mView;
        // The view must be the launching Activity, and the intent must carry a non-null
        // save_measure record, since getId is called on it next.
        mSavedMeasures = (SavedMeasures) ((Activity)mView).getIntent().getSerializableExtra("save_measure");
        // This first call also loads mGroups, which the matching loop below depends on.
        mView.changeDataListGroupName(getListGroupName(), 0);
        if (mSavedMeasures.getId() != null) {
            if (mSavedMeasures.getName() != null) {
                mView.setName(mSavedMeasures.getName());
                Group group = App.getInstance().getBoxStore().boxFor(Group.class).query()
                        .equal(Group_.id, mSavedMeasures.getGroupId()).build().findFirst();
                if (group != null) {
                    // Every group is scanned and the last id match wins; for example, a match at
                    // index 2 becomes spinner position 3 after the increment below.
                    for (int i = 0; i < mGroups.size(); i++) {
                        if (TextUtils.equals(group.getId(), mGroups.get(i).getId())) {
                            mGroupSelect = i;
                        }
                    }
                    // spinner position is offset by the leading "no group" entry
                    mGroupSelect++;
                    mView.changeDataListGroupName(getListGroupName(), mGroupSelect);
                }
            }
        }
    }

    @Override
    List<String> getListGroupName() {
        // Builds the spinner labels: no group, then each stored group's name in getAll order, then
        // the create entry. It also reloads mGroups, so every index lookup depends on the latest
        // call to this method. With 3 groups the list has 5 entries, at positions 0 to 4.
        List<String> results = new ArrayList<>();
        results.add(((Activity)mView).getString(R.string.no_group));
        mGroups = App.getInstance().getBoxStore().boxFor(Group.class).getAll();
        for (Group group : mGroups) {
            results.add(group.getName());
        }
        results.add("+ " + ((Activity)mView).getString(R.string.create_new_group));
        return results;
    }

    @Override
    void addGroup(String name) {
        Group group = new Group();
        group.setId(UUID.randomUUID().toString());
        group.setCreateDate(Utils.getCurrentDate());
        group.setName(name);
        App.getInstance().getBoxStore().boxFor(Group.class).put(group);
        // The group count after the insert is used as the spinner position to select; for example,
        // 2 groups plus the new one gives position 3.
        mGroupSelect = (int) App.getInstance().getBoxStore().boxFor(Group.class).count();
        mView.changeDataListGroupName(getListGroupName(), mGroupSelect);
    }

    @Override
    void selectGroup(int position) {
        // The create entry sits at mGroups.size() + 1, for example position 4 when there are 3
        // groups.
        if (position == mGroups.size() + 1) {
            mView.createNewGroup();
        } else {
            // Position 0 ("no group") gives -1, which save() turns into a null group id.
            mGroupSelect = position - 1;
        }
    }

    @Override
    void save(String name) {
        mSavedMeasures.setName(name);
        // A non-negative selection indexes mGroups directly; for example, spinner position 2 gave
        // index 1, the second group.
        mSavedMeasures.setGroupId(mGroupSelect >= 0 ? mGroups.get(mGroupSelect).getId() : null);
        // Only a record that already has an id gets a new last-modified time; put then writes it,
        // and the toast and onFinish close the screen.
        if (mSavedMeasures.getId() != null) {
            mSavedMeasures.setLastModified(System.currentTimeMillis());
        }
        App.getInstance().getBoxStore().boxFor(SavedMeasures.class).put(mSavedMeasures);
        mView.showToast(((Activity)mView).getString(R.string.save_success));
        mView.onFinish();
    }
}
