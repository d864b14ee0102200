// Stand-in for the ObjectBox library: the objects of one entity. Objects are read back by making
// the entity class with its no-arg constructor and setting each property's field by name, the id
// property from the key; they come in key order.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), Cursor.newHandle(), store);
            try {
                return cursor.put(entity);
            } finally {
                cursor.close();
            }
        }
    }

    public List<T> getAll() {
        return query().build().find();
    }

    public long count() {
        return store.rows(info.getEntityId()).size();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /**
     * The objects whose value for each id in propertyIds equals the value at the same place (null:
     * the property is unset).
     */
    public List<T> find(List<Integer> propertyIds, List<Object> values) {
        List<T> results = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : store.rows(info.getEntityId()).entrySet()) {
            boolean match = true;
            for (int i = 0; i < propertyIds.size() && match; i++) {
                Object value = row.getValue().get(propertyIds.get(i));
                match = values.get(i) == null ? value == null : values.get(i).equals(value);
            }
            if (match) {
                results.add(read(row.getKey(), row.getValue()));
            }
        }
        return results;
    }

    private T read(long key, Map<Integer, Object> values) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property property : info.getAllProperties()) {
                Object value = property == info.getIdProperty() ? Long.valueOf(key) : values.get(property.id);
                if (value != null) {
                    Field field = info.getEntityClass().getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(entity, convert(field.getType(), value));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot read " + info.getEntityName() + " " + key, e);
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        return number.doubleValue();
    }
}
