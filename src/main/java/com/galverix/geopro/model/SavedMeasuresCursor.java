/*
 * Writes SavedMeasures objects into the ObjectBox store. put spreads the thirteen non-key values
 * over three native calls, because each call has slots for only a few values of each type.
 * collect400000 takes four strings. The next call takes three more strings, the long and int
 * values and distance. The last takes area and the key, and only its result is used and stored
 * back on the object.
 */
package com.galverix.geopro.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link SavedMeasures}.
 */
public final class SavedMeasuresCursor extends Cursor<SavedMeasures> {
    // Shortcuts for property IDs used when writing entities
    private static final SavedMeasures_.SavedMeasuresIdGetter ID_GETTER = SavedMeasures_.__ID_GETTER;

    private final static int __ID_id = SavedMeasures_.id.id;
    private final static int __ID_name = SavedMeasures_.name.id;
    private final static int __ID_type = SavedMeasures_.type.id;
    private final static int __ID_distance = SavedMeasures_.distance.id;
    private final static int __ID_area = SavedMeasures_.area.id;
    private final static int __ID_checkShow = SavedMeasures_.checkShow.id;
    private final static int __ID_createDate = SavedMeasures_.createDate.id;
    private final static int __ID_lastModified = SavedMeasures_.lastModified.id;
    private final static int __ID_url = SavedMeasures_.url.id;
    private final static int __ID_path = SavedMeasures_.path.id;
    private final static int __ID_groupId = SavedMeasures_.groupId.id;
    private final static int __ID_points = SavedMeasures_.points.id;
    private final static int __ID_delete = SavedMeasures_.delete.id;

    public SavedMeasuresCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SavedMeasures_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SavedMeasures entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted Entity
     */
    @Override
    @SuppressWarnings("unchecked")
    public final long put(SavedMeasures entity) {
        // As in the later calls, a null string gets property id 0 so its slot is left empty.
        int __id1 = entity.getId() != null ? __ID_id : 0;
        int __id2 = entity.getName() != null ? __ID_name : 0;
        int __id7 = entity.getCreateDate() != null ? __ID_createDate : 0;
        int __id9 = entity.getUrl() != null ? __ID_url : 0;

        // The first call starts a multi-part put, the last one completes it and returns the ID
        collect400000(cursor, 0, 1,
                __id1, entity.getId(), __id2, entity.getName(), __id7, entity.getCreateDate(), __id9, entity.getUrl());

        // These three fill the string slots of the middle call, so the seven strings are split
        // four and three.
        int __id10 = entity.getPath() != null ? __ID_path : 0;
        int __id11 = entity.getGroupId() != null ? __ID_groupId : 0;
        int __id12 = entity.getPoints() != null ? __ID_points : 0;

        // type and checkShow ride in long slots beside lastModified, and delete takes an int slot.
        // distance fills this call's only double slot, so area must wait for a third call. Key 0
        // and flag 0 mark a continuing part, and the returned value is ignored.
        collect313311(cursor, 0, 0,
                __id10, entity.getPath(), __id11, entity.getGroupId(), __id12, entity.getPoints(), 0, null,
                __ID_lastModified, entity.getLastModified(), __ID_type, entity.getType(), __ID_checkShow, entity.getCheckShow(),
                __ID_delete, entity.getDelete(), 0, 0, 0, 0, 0, 0, __ID_distance, entity.getDistance());
        // The closing call carries only area and the key. A localId of 0 makes the store assign a
        // new key; any other value writes to that existing key.
        long __assignedId = collect313311(cursor, entity.getLocalId(), 2,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, __ID_area, entity.getArea());

        // Keeping the returned key on the object lets later puts update the same stored row.
        entity.setLocalId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<SavedMeasures> {
        @Override
        public Cursor<SavedMeasures> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SavedMeasuresCursor(tx, cursor, boxStore);
        }
    }
}
