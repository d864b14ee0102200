/*
 * Undo stack that executes each non-null action on push and undoes it on pop.
 */
package com.galverix.geopro.widget;

import java.util.Stack;

public class ActionStack extends Stack<Action>{
	public Action push(Action action){
		if(action != null){
			action.execute();
		}
		return super.push(action);
	}
	
	public synchronized Action pop() {
		Action action = null;
		// An empty stack yields null rather than throwing.
		if(this.size() != 0){
			action = super.pop();
			if(action != null){
				action.undo();
			}   
		}
		return action;
	}
}
