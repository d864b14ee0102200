/*
 * Empty common parent for the presenters declared in the screen contracts.
 */
package com.galverix.geopro.ui.base;

public abstract class BasePresenter {

}
