// Stand-in for the ObjectBox library: marks generated members meant for the store's own use.
package io.objectbox.annotation.apihint;

public @interface Internal {
}
