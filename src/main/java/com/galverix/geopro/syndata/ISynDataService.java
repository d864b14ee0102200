/*
 * Declares an empty interface that requires no methods of its implementers.
 */
package com.galverix.geopro.syndata;

public interface ISynDataService {

}
