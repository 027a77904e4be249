/*
 * Stand-in for AndEngine's org.andengine.util.ActivityUtils, a small replacement written from
 * this app's callers (the library is served by no registry): only doAsync.
 */
package org.andengine.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ActivityUtils {

	// Calls run one after another, in the order they were made, as AsyncTask runs them.
	private static final Executor SERIAL = Executors.newSingleThreadExecutor();

	/**
	 * Shows a progress dialog with the two strings, runs pCallable off the UI thread, then on
	 * the UI thread dismisses the dialog and hands the result to pCallback, or the exception to
	 * pExceptionCallback. Cancelling the dialog hands a CancellationException to pExceptionCallback
	 * and drops the late result.
	 */
	public static <T> void doAsync(final Context pContext, final int pTitleResID, final int pMessageResID,
			final Callable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback,
			final boolean pCancelable) {
		final boolean[] cancelled = new boolean[1];
		final ProgressDialog dialog = ProgressDialog.show(pContext, pContext.getString(pTitleResID),
				pContext.getString(pMessageResID), true, pCancelable, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						cancelled[0] = true;
						pExceptionCallback.onCallback(new CancellationException());
					}
				});
		final Handler handler = new Handler(Looper.getMainLooper());
		SERIAL.execute(new Runnable() {
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = pCallable.call();
				} catch (Exception e) {
					error = e;
				}
				final T value = result;
				final Exception exception = error;
				handler.post(new Runnable() {
					public void run() {
						if (cancelled[0]) {
							return;
						}
						// A dialog whose activity is already destroyed can no longer be dismissed.
						if (!(pContext instanceof Activity && ((Activity) pContext).isDestroyed())) {
							dialog.dismiss();
						}
						if (exception == null) {
							pCallback.onCallback(value);
						} else {
							pExceptionCallback.onCallback(exception);
						}
					}
				});
			}
		});
	}
}
