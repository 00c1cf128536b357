/*
 * Empty marker interface; it declares no methods to implement.
 */
package com.cc.promote.callback;

public interface AdMarker {
}
