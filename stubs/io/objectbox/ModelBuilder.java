// Stand-in for the ObjectBox library: writes the model that MyObjectBox describes as plain text
// lines. The store takes its entities from their EntityInfo and does not read these bytes.
package io.objectbox;

import java.nio.charset.StandardCharsets;

/**
 * Appends one text line per builder call, indented by nesting level, and build() returns the
 * accumulated lines as UTF-8 bytes; unlike ObjectBox, whose ModelBuilder encodes the model in
 * FlatBuffers binary form.
 */
public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    private void line(String text) {
        model.append(text).append('\n');
    }

    public void lastEntityId(int id, long uid) {
        line("lastEntityId " + id + " " + uid);
    }

    public void lastIndexId(int id, long uid) {
        line("lastIndexId " + id + " " + uid);
    }

    public void lastRelationId(int id, long uid) {
        line("lastRelationId " + id + " " + uid);
    }

    public EntityBuilder entity(String name) {
        line("entity " + name);
        return new EntityBuilder();
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            line(" id " + id + " " + uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            line(" lastPropertyId " + id + " " + uid);
            return this;
        }

        public EntityBuilder flags(int flags) {
            line(" flags " + flags);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            line(" property " + name + " " + type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            line("entityDone");
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            line("  id " + id + " " + uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            line("  flags " + flags);
            return this;
        }
    }
}
