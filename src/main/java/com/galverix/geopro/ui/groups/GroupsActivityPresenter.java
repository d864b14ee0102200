/*
 * Manages groups in the app's object store for the groups screen: each add, delete or edit writes
 * one Group and then pushes the refreshed list of non-deleted groups to the view.
 */
package com.galverix.geopro.ui.groups;

import com.galverix.geopro.App;
import com.galverix.geopro.model.Group;
import com.galverix.geopro.model.Group_;
import com.galverix.geopro.utils.Utils;

import java.util.List;
import java.util.UUID;

public class GroupsActivityPresenter extends GroupsActivityContract.Presenter {
    private GroupsActivityContract.View mView;



    public GroupsActivityPresenter(GroupsActivityContract.View view) {
        this.mView = view;
    }


    @Override
    List<Group> getAllListGroups() {
        return App.getInstance().getBoxStore().boxFor(Group.class).query().equal(Group_.delete, false).build().find();

    }

    @Override
    void addGroups(String name) {
        Group group = new Group();
        // New groups get a random UUID string as their id and the current date from Utils.
        group.setId(UUID.randomUUID().toString());
        group.setCreateDate(Utils.getCurrentDate());
        group.setName(name);
        App.getInstance().getBoxStore().boxFor(Group.class).put(group);
        mView.changeGroupsData(getAllListGroups());
    }

    @Override
    void deleteGroup(Group mGroup) {
        // Soft delete: the group stays in the store with its flag set, and the reload's delete
        // filter leaves it out of the list.
        mGroup.setDelete(1);
        App.getInstance().getBoxStore().boxFor(Group.class).put(mGroup);
        mView.changeGroupsData(getAllListGroups());
    }

    @Override
    void editGroup(Group mSelectGroup) {
        // Stamps the edit time in epoch milliseconds before saving.
        mSelectGroup.setLastModified(System.currentTimeMillis());
        App.getInstance().getBoxStore().boxFor(Group.class).put(mSelectGroup);
        mView.changeGroupsData(getAllListGroups());
    }
}
