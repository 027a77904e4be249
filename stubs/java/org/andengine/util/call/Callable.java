/*
 * Stand-in for AndEngine's org.andengine.util.call.Callable, a small replacement written from
 * this app's callers (the library is served by no registry).
 */
package org.andengine.util.call;

public interface Callable<T> {
	T call() throws Exception;
}
