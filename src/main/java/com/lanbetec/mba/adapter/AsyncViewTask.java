/*
 * Loads a drawable for a view off the UI thread and sets it as that view's background once loading
 * ends. The caller puts the image location in the view's tag and passes the view to execute.
 * doInBackground fetches the tag over HTTP when it is an http URL and otherwise reads it as a file
 * path. onPostExecute then applies the result on the UI thread.
 */
package com.lanbetec.mba.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncViewTask extends AsyncTask<View, Void, Drawable> {

	public AsyncViewTask() {

	}

	public AsyncViewTask(Context context, String path) {

	}

	private View mView;

	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	@Override
	protected Drawable doInBackground(View... views) {
		View view = views[0];
		if (view.getTag() != null) {
			if (imageCache.containsKey(view.getTag())) {
				Drawable drawable = imageCache.get(view.getTag().toString())
						.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		try {
			Drawable drawable = null;
			if (URLUtil.isHttpUrl(view.getTag().toString())) {
				HttpURLConnection conn = (HttpURLConnection) new URL(view
						.getTag().toString()).openConnection();
				// 设置允许输入
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				drawable = Drawable.createFromStream(is, "src");
				is.close();
			} else {
				drawable = Drawable.createFromPath(view.getTag().toString());
			}
			// The view is held in a field because onPostExecute receives only the drawable and
			// must know which view to set.
			mView = view;
			return drawable;
		} catch (Exception e) {
			Log.v("img", e.getMessage());
			return null;
		}

	}

	@Override
	protected void onPostExecute(Drawable result) {
		if (result != null) {
			mView.setBackgroundDrawable(result);
			mView = null;
		}
	}

}
