/*
 * Describes the Group entity to ObjectBox: its names, entity id 1, one Property per stored field
 * for queries, which property is the key and how to read it, and which factory builds cursors.
 * MyObjectBox registers the single __INSTANCE, and GroupCursor reads its property ids and key
 * getter from here.
 */
package com.galverix.geopro.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Group". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Group_ implements EntityInfo<Group> {

    public static final String __DB_NAME = "Group";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Group";

    public static final Class<Group> __ENTITY_CLASS = Group.class;

    public static final CursorFactory<Group> __CURSOR_FACTORY = new GroupCursor.Factory();

    @Internal
    static final GroupIdGetter __ID_GETTER = new GroupIdGetter();

    /**
     * The first Property argument is the position in __ALL_PROPERTIES and the second is the
     * property id. The id must match the model in MyObjectBox, where localId is also 5. The
     * trailing true marks this property as the key.
     */
    public final static Property localId = new Property(0, 5, Long.class, "localId", true, "localId");

    public final static Property id = new Property(1, 1, String.class, "id");

    public final static Property name = new Property(2, 2, String.class, "name");

    public final static Property createDate = new Property(3, 3, String.class, "createDate");

    public final static Property lastModified = new Property(4, 4, long.class, "lastModified");

    public final static Property delete = new Property(5, 6, int.class, "delete");

    @SuppressWarnings("unchecked")
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        localId,
        id,
        name,
        createDate,
        lastModified,
        delete
    };

    /**
     * The store key is localId, not the string id field; id is kept as an ordinary string
     * property.
     */
    public final static Property __ID_PROPERTY = localId;

    public final static Group_ __INSTANCE = new Group_();

    @Internal
    static final class GroupIdGetter implements IdGetter<Group> {
        @Override
        public long getId(Group object) {
            // Group keeps its key as a nullable Long. A null key is reported as 0, the value the
            // store uses for an object not yet stored.
            Long id = object.getLocalId();
            return id != null ? id : 0;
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
    public Class<Group> getEntityClass() {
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
    public IdGetter<Group> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Group> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
