/*
 * Pairs the saved-measures list view with its presenter. The base presenter gives every operation
 * a no-op or empty-list default, so a subclass overrides only what it uses; the methods are
 * package-private, so only classes in this package can call them.
 */
package com.galverix.geopro.ui.listsavedmeasures;

import com.galverix.geopro.model.SavedMeasures;
import com.galverix.geopro.ui.base.BasePresenter;
import com.galverix.geopro.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

interface ListSavedMeasuresActivityContract {
    interface View extends BaseView{
        void changeDataListSavedMeasure(List<SavedMeasures> savedMeasuresList);
    }

    abstract class Presenter extends BasePresenter{
        List<SavedMeasures> getListSavedMeasure(){
            return new ArrayList<>();
        }

        List<String> getListNameGroups() {
            return  new ArrayList<>();
        }

        List<String> getListNameTypeMeasure() {
            return  new ArrayList<>();
        }

        void selectGroup(int position) {
        }

        void selectTypeMeasure(int position) {
        }

        void deleteMeasure(SavedMeasures savedMeasures) {
        }

        void showCheckbox(SavedMeasures savedMeasures) {
        }
    }
}
