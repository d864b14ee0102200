/*
 * Declares the groups screen's view, which receives refreshed group lists, and a presenter base
 * whose operations return an empty list or do nothing until a subclass overrides them.
 */
package com.galverix.geopro.ui.groups;

import com.galverix.geopro.model.Group;
import com.galverix.geopro.ui.base.BasePresenter;
import com.galverix.geopro.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface GroupsActivityContract {
    interface View extends BaseView{
        void changeGroupsData(List<Group> groups);
    }

    abstract class Presenter extends BasePresenter {
        List<Group> getAllListGroups() {
            return new ArrayList<>();
        }

        void addGroups(String name) {

        }

        void deleteGroup(Group mGroup) {

        }

        void editGroup(Group mSelectGroup) {
        }
    }
}
