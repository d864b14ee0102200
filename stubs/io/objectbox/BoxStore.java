// Stand-in for the ObjectBox library: keeps each entity's objects as key -> (property id -> value)
// maps in memory, and writes them all to one file with Java serialization on each put, so that a
// new store on the same file sees them.
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    private final File file;
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    BoxStore(File file, Map<Class<?>, EntityInfo<?>> entities) {
        this.file = file;
        this.entities = entities;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                data = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Cannot read " + file, e);
            }
        }
    }

    /**
     * A class not given to the builder gets a box with null entity info here, so it fails only
     * when the box is used; ObjectBox's boxFor throws IllegalArgumentException at once.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            box = new Box<>(this, (EntityInfo<T>) entities.get(entityClass));
            boxes.put(entityClass, box);
        }
        return box;
    }

    synchronized long write(int entityId, long key, Map<Integer, Object> values) {
        TreeMap<Long, HashMap<Integer, Object>> rows = data.get(entityId);
        if (rows == null) {
            rows = new TreeMap<>();
            data.put(entityId, rows);
        }
        if (key == 0) {
            key = rows.isEmpty() ? 1 : rows.lastKey() + 1;
        }
        rows.put(key, new HashMap<>(values));
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
        return key;
    }

    synchronized TreeMap<Long, Map<Integer, Object>> rows(int entityId) {
        TreeMap<Long, Map<Integer, Object>> copy = new TreeMap<>();
        if (data.containsKey(entityId)) {
            copy.putAll(data.get(entityId));
        }
        return copy;
    }
}
