/*
 * Turns spinner positions into store queries for saved measures and pushes each new result to the
 * view. Both filters start at 0, meaning no filter. Each filter change, delete or checkbox toggle
 * saves its change and then re-runs the query with the current filters. The spinners' name lists
 * also come from here, and the view must be an Activity because string resources are read through
 * it.
 */
package com.galverix.geopro.ui.listsavedmeasures;

import android.app.Activity;
import android.util.Log;

import com.galverix.geopro.App;
import com.galverix.geopro.R;
import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.Group_;
import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.model.SavedMeasures_;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListSavedMeasuresActivityPresenter extends ListSavedMeasuresActivityContract.Presenter  {
    private ListSavedMeasuresActivityContract.View mView;
    /**
     * Group spinner position; 0 is the "all groups" entry, and n > 0 refers to groups.get(n - 1).
     */
    private int mSelectGroup = 0;
    /**
     * Type spinner position, used directly as the stored type value: 0 means no filter, 1
     * distance, 2 area.
     */
    private int mSelectType = 0;
    /**
     * Filled by getListNameGroups, which must run before a nonzero group position is queried.
     */
    private List<Group> groups;

    public ListSavedMeasuresActivityPresenter(ListSavedMeasuresActivityContract.View mView) {
        this.mView = mView;
    }

    @Override
    List<SavedMeasures> getListSavedMeasure() {
        QueryBuilder<SavedMeasures> builder = App.getInstance().getBoxStore().boxFor(SavedMeasures.class).query().equal(SavedMeasures_.delete,false);
        if (mSelectGroup != 0) {
            Log.e("TAG", groups.get(mSelectGroup - 1).getId() + " ");
            builder.equal(SavedMeasures_.groupId, groups.get(mSelectGroup - 1).getId());
        }
        if (mSelectType != 0) {
            builder.equal(SavedMeasures_.type, mSelectType);
        }
        return builder.build().find();
    }

    @Override
    List<String> getListNameGroups() {
        List<String> results = new ArrayList<>();
        results.add(((Activity)mView).getString(R.string.all_group));
        groups = App.getInstance().getBoxStore().boxFor(Group.class).query().equal(Group_.delete, false).build().find();

        for (Group group : groups) {
            results.add(group.getName());

        }
        return results;
    }

    @Override
    List<String> getListNameTypeMeasure() {
        List<String> results = new ArrayList<>();
        results.add(((Activity)mView).getString(R.string.all));
        results.add(((Activity)mView).getString(R.string.distance_measure));
        results.add(((Activity)mView).getString(R.string.area_measure));
        return results;
    }

    @Override
    void selectGroup(int position) {
        mSelectGroup = position;
        mView.changeDataListSavedMeasure(getListSavedMeasure());
    }

    @Override
    void selectTypeMeasure(int position) {
        mSelectType = position;
        mView.changeDataListSavedMeasure(getListSavedMeasure());
    }

    @Override
    void deleteMeasure(SavedMeasures savedMeasures) {
        // Marks the row deleted and saves it instead of removing it; the reload then filters on
        // the delete flag.
        savedMeasures.setDelete(1);
        App.getInstance().getBoxStore().boxFor(SavedMeasures.class).put(savedMeasures);
        mView.changeDataListSavedMeasure(getListSavedMeasure());
    }

    @Override
    void showCheckbox(SavedMeasures savedMeasures) {
        // Toggles the flag: 1 becomes 0, and any other value, including 0, becomes 1.
        savedMeasures.setCheckShow(savedMeasures.getCheckShow() == 1? 0 :1);
        App.getInstance().getBoxStore().boxFor(SavedMeasures.class).put(savedMeasures);
        mView.changeDataListSavedMeasure(getListSavedMeasure());

    }
}
