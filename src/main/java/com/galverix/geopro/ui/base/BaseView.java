/*
 * Common view contract: every screen view can show a message string.
 */
package com.galverix.geopro.ui.base;

public interface BaseView {
    void showToast(String msg);
}
