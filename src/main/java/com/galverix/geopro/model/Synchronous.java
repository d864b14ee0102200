package com.galverix.geopro.model;

import java.util.List;

/**
 * What user/syn_all returns: all of the user's groups and measures after the merge.
 */
public class Synchronous {

    private List<Group> groups;

    private List<SavedMeasures> measures;

    public List<Group> getGroups() {
        return groups;
    }

    public List<SavedMeasures> getMeasures() {
        return measures;
    }
}
