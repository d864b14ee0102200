/*
 * Writes Group objects into the ObjectBox store. Each property value is paired with its property
 * id from Group_, and put sends them all in one native call, then stores the assigned key back on
 * the object. Cursors are built only through the nested Factory, which Group_ publishes as its
 * cursor factory.
 */
package com.galverix.geopro.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link Group}.
 */
public final class GroupCursor extends Cursor<Group> {
    // Shortcuts for property IDs used when writing entities
    private static final Group_.GroupIdGetter ID_GETTER = Group_.__ID_GETTER;

    /**
     * The ids are read once from Group_, so put needs no lookups. They equal the ids MyObjectBox
     * declares for Group; for example, name is 2.
     */
    private final static int __ID_id = Group_.id.id;
    private final static int __ID_name = Group_.name.id;
    private final static int __ID_createDate = Group_.createDate.id;
    private final static int __ID_lastModified = Group_.lastModified.id;
    private final static int __ID_delete = Group_.delete.id;

    public GroupCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Group_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Group entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted Entity
     */
    @Override
    @SuppressWarnings("unchecked")
    public final long put(Group entity) {
        Long localId = entity.getLocalId();
        // A null string gets property id 0, the same marker put uses for unused slots, so no value
        // is written for that property.
        int __id1 = entity.getId() != null ? __ID_id : 0;
        int __id2 = entity.getName() != null ? __ID_name : 0;
        int __id3 = entity.getCreateDate() != null ? __ID_createDate : 0;

        // Single call that both starts and completes the put
        long __assignedId = collect313311(cursor, localId == null ? 0 : localId, 3,
                __id1, entity.getId(), __id2, entity.getName(), __id3, entity.getCreateDate(), 0, null,
                __ID_lastModified, entity.getLastModified(), __ID_delete, entity.getDelete(), 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A null localId was sent as key 0, which asks the store for a new key. Writing the
        // returned key back makes the next put of this object update it instead of adding another.
        entity.setLocalId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Group> {
        @Override
        public Cursor<Group> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GroupCursor(tx, cursor, boxStore);
        }
    }
}
