// Stand-in for the ObjectBox library: a built query; results come in key order.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final List<Integer> propertyIds;
    private final List<Object> values;

    Query(Box<T> box, List<Integer> propertyIds, List<Object> values) {
        this.box = box;
        this.propertyIds = propertyIds;
        this.values = values;
    }

    public List<T> find() {
        return box.find(propertyIds, values);
    }

    public T findFirst() {
        List<T> results = find();
        return results.isEmpty() ? null : results.get(0);
    }
}
