/*
 * Declares a reversible operation: execute applies it, undo reverses it.
 */
package com.galverix.geopro.widget;

public interface Action {
	public void execute();
	public void undo();
}
