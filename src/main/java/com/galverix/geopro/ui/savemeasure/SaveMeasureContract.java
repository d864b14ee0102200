/*
 * Pairs the save-measure presenter and view: Presenter is an abstract base with no-op defaults
 * that SaveMeasurePresenter overrides, and View lists the callbacks the presenter uses to update
 * the activity's spinner, name field, dialog and exit.
 */
package com.galverix.geopro.ui.savemeasure;

import com.galverix.geopro.ui.base.BasePresenter;
import com.galverix.geopro.ui.base.BaseView;

import java.util.List;

public interface SaveMeasureContract {

    abstract class Presenter extends BasePresenter {

        List<String> getListGroupName() {
            return null;
        }

        void addGroup(String name) {

        }

        void selectGroup(int position) {

        }

        void save(String name) {

        }
    }

    interface View extends BaseView {

        void changeDataListGroupName(List<String> groupNameList, int select);

        void createNewGroup();

        void onFinish();

        void setName(String name);
    }
}
