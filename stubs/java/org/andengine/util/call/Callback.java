/*
 * Stand-in for AndEngine's org.andengine.util.call.Callback, a small replacement written from
 * this app's callers (the library is served by no registry).
 */
package org.andengine.util.call;

public interface Callback<T> {
	void onCallback(T pCallbackValue);
}
