// Stand-in for the ObjectBox library: equal conditions on properties, all of which must hold.
// Values compare as the cursors stored them: booleans and whole numbers as Long (false 0, true 1).
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Integer> propertyIds = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    private QueryBuilder<T> condition(Property property, Object value) {
        propertyIds.add(property.id);
        values.add(value);
        return this;
    }

    public QueryBuilder<T> equal(Property property, boolean value) {
        return condition(property, value ? 1L : 0L);
    }

    public QueryBuilder<T> equal(Property property, long value) {
        return condition(property, value);
    }

    /**
     * A null value matches the objects where the property is unset.
     */
    public QueryBuilder<T> equal(Property property, String value) {
        return condition(property, value);
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(propertyIds), new ArrayList<>(values));
    }
}
