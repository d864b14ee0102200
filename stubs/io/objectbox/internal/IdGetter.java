// Stand-in for the ObjectBox library: reads an object's key (0 when it was never put).
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
