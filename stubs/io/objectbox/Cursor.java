// Stand-in for the ObjectBox library: the base of the generated cursors. A put arrives in one or
// more collect calls that name the cursor by its handle; each gives (property id, value) slots,
// and a property id of 0 skips its slot. Flag 1 starts a put, flag 2 completes it: the collected
// values are stored under the key (0 takes the next free one) and the key is returned.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    private static final int PUT_FLAG_FIRST = 1;
    private static final int PUT_FLAG_COMPLETE = 2;

    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    protected final long cursor;
    private final EntityInfo<T> entityInfo;
    private final BoxStore boxStore;
    private Map<Integer, Object> values;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
        OPEN.put(cursor, this);
    }

    static long newHandle() {
        return HANDLES.incrementAndGet();
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    void close() {
        OPEN.remove(cursor);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2,
            int idStr3, String valueStr3, int idBytes1, byte[] valueBytes1,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idInt1, int valueInt1, int idInt2, int valueInt2, int idInt3, int valueInt3,
            int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyIfComplete, flags,
                new int[]{idStr1, idStr2, idStr3, idBytes1, idLong1, idLong2, idLong3,
                        idInt1, idInt2, idInt3, idFloat1, idDouble1},
                new Object[]{valueStr1, valueStr2, valueStr3, valueBytes1, valueLong1, valueLong2, valueLong3,
                        (long) valueInt1, (long) valueInt2, (long) valueInt3, (double) valueFloat1, valueDouble1});
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2,
            int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags,
                new int[]{idStr1, idStr2, idStr3, idStr4},
                new Object[]{valueStr1, valueStr2, valueStr3, valueStr4});
    }

    // Whole numbers are kept as Long and fractions as Double, whatever slot brought them.
    private static long collect(long cursor, long key, int flags, int[] ids, Object[] slotValues) {
        Cursor<?> c = OPEN.get(cursor);
        if ((flags & PUT_FLAG_FIRST) != 0) {
            c.values = new HashMap<>();
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != 0) {
                c.values.put(ids[i], slotValues[i]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        long id = c.boxStore.write(c.entityInfo.getEntityId(), key, c.values);
        c.values = null;
        return id;
    }
}
