/*
 * Marker interface that declares no methods or constants.
 */
package com.bratevel.pull.view;

public interface RefreshMarker {
}
