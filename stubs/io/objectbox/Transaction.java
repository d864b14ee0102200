// Stand-in for the ObjectBox library: the store writes each put at once, so a transaction holds
// nothing; the generated cursors only pass it on.
package io.objectbox;

public class Transaction {
}
