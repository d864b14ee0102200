// Stand-in for the ObjectBox library: collects the entities and the Android context, then opens
// the store on files/objectbox/data under the context's files folder.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private File directory;

    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
    }

    public BoxStoreBuilder androidContext(Object context) {
        directory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public BoxStore build() {
        return new BoxStore(new File(directory, "data"), entities);
    }
}
