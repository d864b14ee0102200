/*
 * Declares the names of two app-specific permissions as string constants.
 */
package com.galverix.geopro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galverix.geopro.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.galverix.geopro.permission.MAPS_RECEIVE";
    }
}
