/*
 * Builds the store setup for the two entities. getModel encodes each entity's name, ids and typed
 * properties into bytes, and builder pairs that model with the Group_ and SavedMeasures_ metadata
 * in a BoxStoreBuilder. The property ids here must stay equal to those in Group_ and
 * SavedMeasures_, because both cursors write values by those ids.
 */
package com.galverix.geopro.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * This provides static access to all generated metadata, mainly needed by ObjectBox for the initialization.
 * Typical use, e.g. in Android's Application subclass:
 * <pre><code>
 * public class App extends Application {
 *
 *     private BoxStore boxStore;
 *
 *     public BoxStore getBoxStore() {
 *         return boxStore;
 *     }
 *
 *     {@literal @Override}
 *     public void onCreate() {
 *         super.onCreate();
 *         boxStore = MyObjectBox.builder()
 *             .androidContext(App.this)
 *             .build();
 *     }
 * } </code></pre>
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each registered instance supplies its entity's cursor factory, key getter and property
        // list to the builder.
        builder.entity(Group_.__INSTANCE);
        builder.entity(SavedMeasures_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These record the highest ids in use. The entity pair repeats the id and long value given
        // to SavedMeasures below, and the zeros mean the model has no indexes or relations.
        modelBuilder.lastEntityId(2, 583169348952759339L);
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        // ENTITY Group
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Group");
        // lastPropertyId names Group's highest property id, 6, and repeats the long value of the
        // delete property.
        entityBuilder.id(1, 7807778955567040631L).lastPropertyId(6, 7540455990855889232L);
        entityBuilder.flags(1);
        // Property ids need not follow declaration order. Here localId is 5 and delete is 6, and
        // Group_ builds its Property objects with the same numbers.
        entityBuilder.property("localId", 6).id(5, 1915816916350045720L).flags(3);
        entityBuilder.property("id", 9).id(1, 4046611721066753676L);
        entityBuilder.property("name", 9).id(2, 2824223312472182653L);
        entityBuilder.property("createDate", 9).id(3, 2306727157925665105L);
        entityBuilder.property("lastModified", 6).id(4, 25405435912394962L).flags(4);
        entityBuilder.property("delete", 5).id(6, 7540455990855889232L).flags(4);
        entityBuilder.entityDone();

        // ENTITY SavedMeasures
        entityBuilder = modelBuilder.entity("SavedMeasures");
        // SavedMeasures' highest property id is 16, which belongs to delete further down. The ids
        // in between skip 5 and 7, and SavedMeasures_ skips the same two.
        entityBuilder.id(2, 583169348952759339L).lastPropertyId(16, 8293074374816751622L);
        entityBuilder.flags(1);
        entityBuilder.property("localId", 6).id(15, 2198005853623077468L).flags(5);
        entityBuilder.property("id", 9).id(1, 8549530881768566593L);
        entityBuilder.property("name", 9).id(2, 2247945827656975350L);
        entityBuilder.property("type", 5).id(3, 8403373237411360313L).flags(4);
        entityBuilder.property("distance", 8).id(4, 7424125651763748256L).flags(4);
        entityBuilder.property("area", 8).id(14, 7990145143640604179L).flags(4);
        entityBuilder.property("checkShow", 5).id(6, 691417065898032075L).flags(4);
        entityBuilder.property("createDate", 9).id(13, 3271031064183542759L);
        entityBuilder.property("lastModified", 6).id(8, 2565022183633167109L).flags(4);
        entityBuilder.property("url", 9).id(9, 5181213660409751398L);
        entityBuilder.property("path", 9).id(10, 6746333309202982072L);
        entityBuilder.property("groupId", 9).id(11, 454080767301411582L);
        entityBuilder.property("points", 9).id(12, 3045009286497589369L);
        entityBuilder.property("delete", 5).id(16, 8293074374816751622L).flags(4);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
