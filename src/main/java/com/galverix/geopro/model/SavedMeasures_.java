/*
 * Describes the SavedMeasures entity to ObjectBox: its names, entity id 2, one Property per stored
 * field for queries, the key property and its getter, and the cursor factory. MyObjectBox
 * registers __INSTANCE, and SavedMeasuresCursor takes its property ids and key getter from the
 * fields here.
 */
package com.galverix.geopro.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SavedMeasures". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SavedMeasures_ implements EntityInfo<SavedMeasures> {

    public static final String __DB_NAME = "SavedMeasures";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "SavedMeasures";

    public static final Class<SavedMeasures> __ENTITY_CLASS = SavedMeasures.class;

    public static final CursorFactory<SavedMeasures> __CURSOR_FACTORY = new SavedMeasuresCursor.Factory();

    @Internal
    static final SavedMeasuresIdGetter __ID_GETTER = new SavedMeasuresIdGetter();

    /**
     * Unlike Group's key, this key is declared as long.class. Its property id 15 matches the
     * localId entry in MyObjectBox.
     */
    public final static Property localId = new Property(0, 15, long.class, "localId", true, "localId");

    public final static Property id = new Property(1, 1, String.class, "id");

    public final static Property name = new Property(2, 2, String.class, "name");

    public final static Property type = new Property(3, 3, int.class, "type");

    public final static Property distance = new Property(4, 4, double.class, "distance");

    /**
     * The position and the id can differ. area sits at position 5 in __ALL_PROPERTIES but has
     * property id 14, the id MyObjectBox gives it.
     */
    public final static Property area = new Property(5, 14, double.class, "area");

    public final static Property checkShow = new Property(6, 6, int.class, "checkShow");

    /**
     * createDate follows the same rule, with position 7 but id 13. SavedMeasuresCursor writes it
     * through that id.
     */
    public final static Property createDate = new Property(7, 13, String.class, "createDate");

    public final static Property lastModified = new Property(8, 8, long.class, "lastModified");

    public final static Property url = new Property(9, 9, String.class, "url");

    public final static Property path = new Property(10, 10, String.class, "path");

    public final static Property groupId = new Property(11, 11, String.class, "groupId");

    public final static Property points = new Property(12, 12, String.class, "points");

    /**
     * delete has the entity's highest property id, 16, which MyObjectBox also gives as
     * SavedMeasures' last property id.
     */
    public final static Property delete = new Property(13, 16, int.class, "delete");

    /**
     * The properties are listed in the order of their first Property argument, 0 through 13.
     */
    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        localId,
        id,
        name,
        type,
        distance,
        area,
        checkShow,
        createDate,
        lastModified,
        url,
        path,
        groupId,
        points,
        delete
    };

    public final static Property __ID_PROPERTY = localId;

    /**
     * The same instance is registered by MyObjectBox.builder and passed by SavedMeasuresCursor to
     * its superclass.
     */
    public final static SavedMeasures_ __INSTANCE = new SavedMeasures_();

    @Internal
    static final class SavedMeasuresIdGetter implements IdGetter<SavedMeasures> {
        @Override
        public long getId(SavedMeasures object) {
            // Unlike the Group getter, this returns getLocalId() with no null-to-0 step.
            return object.getLocalId();
        }
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<SavedMeasures> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SavedMeasures> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SavedMeasures> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
