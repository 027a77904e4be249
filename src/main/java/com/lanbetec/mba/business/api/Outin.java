/*
 * Builds graph data from a JSON object. The constructor reads tos, type, month labels and the in
 * and out series, and makes negative values positive. It then passes the largest value to the Base
 * helpers to get a divisor, a top value and a label, and divides every value so that the top of
 * the scale equals 1.
 */
package com.lanbetec.mba.business.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Outin extends Base {
	public float tos;
	public int type;
	public String[] month;
	public float[] in;
	public float[] out;

	public List<String> colorarray = new ArrayList<String>();

	public void setColorarray(List<String> colorarray) {
		this.colorarray = colorarray;
	}

	public List<String> getColorarray() {
		return colorarray;
	}

	/**
	 * Reads in[0], so in must hold at least one value; it then scans every in and out value for
	 * the smallest.
	 */
	public float getMin() {
		float min = in[0];
		for (int i = 1; i < in.length; i++) {
			if (in[i] < min) {
				min = in[i];
			}
		}

		for (int i = 0; i < out.length; i++) {
			if (out[i] < min) {
				min = out[i];
			}
		}
		return min;
	}

	public float getMax() {
		float max = in[0];
		for (int i = 1; i < in.length; i++) {
			if (in[i] > max) {
				max = in[i];
			}
		}

		for (int i = 0; i < out.length; i++) {
			if (out[i] > max) {
				max = out[i];
			}
		}
		return max;
	}

	public Outin(JSONObject obj) {
		String strTos = obj.optString("tos");
		if (strTos != null && !strTos.isEmpty()) {
			tos = Float.valueOf(strTos);
		}

		String strType = obj.optString("type");
		if (strType != null && !strType.isEmpty()) {
			type = Integer.valueOf(strType);
		}

		JSONArray arrayMonth = obj.optJSONArray("month");
		if (arrayMonth != null && arrayMonth.length() > 0) {
			month = new String[arrayMonth.length()];
			for (int i = 0; i < arrayMonth.length(); i++) {
				month[i] = arrayMonth.opt(i).toString() + "月";
			}
		}

		JSONArray arrayIn = obj.optJSONArray("in");
		if (arrayIn != null && arrayIn.length() > 0) {
			in = new float[arrayIn.length()];
			for (int i = 0; i < arrayIn.length(); i++) {
				// Each slot starts at 0, so an element that fails to parse stays 0 instead of
				// aborting the whole series.
				in[i] = 0;
				String strIn = arrayIn.opt(i).toString();
				if (strIn != null && strIn != "") {
					try {
						in[i] = Float.valueOf(strIn);
						// 显示图形如果小于0反过来
						if (in[i] < 0) {
							in[i] = -in[i];
						}
					} catch (NumberFormatException e) {

					}
				}
			}
		}

		JSONArray arrayOut = obj.optJSONArray("out");
		if (arrayOut != null && arrayOut.length() > 0) {
			out = new float[arrayOut.length()];
			for (int i = 0; i < arrayOut.length(); i++) {
				out[i] = 0;
				String strOut = arrayOut.opt(i).toString();
				if (strOut != null && strOut != "") {
					try {
						out[i] = Float.valueOf(strOut);
						// 显示图形如果小于0反过来
						if (out[i] < 0) {
							out[i] = -out[i];
						}
					} catch (NumberFormatException e) {

					}
				}
			}
		}

		// getMax reads in[0] and out.length, so both series must be non-empty arrays by now. For
		// example, a max of 3456 gives minUnit 100, maxUnit 3600 and the label 百.
		max = getMax();

		minUnit = getMinUnit(max);

		maxUnit = getMaxUnit(max);

		strUnit = getStrUnit(minUnit);

		// Turns the top value into a count of minUnit steps, here 3600/100 = 36; unit then becomes
		// a quarter of that, 9.
		maxUnit = maxUnit / minUnit;
		maxUnit = Math.round(maxUnit);

		unit = maxUnit / 4;
		unit = Math.round(unit);

		Log.i("aaaaaaa", "" + max);
		Log.i("aaaaaaa", "" + minUnit);
		Log.i("aaaaaaa", "" + maxUnit);
		Log.i("aaaaaaa", "" + unit);

		for (int i = 0; i < in.length; i++) {
			// Dividing by minUnit and then by the step count equals dividing by the top value:
			// 3456/100/36 = 0.96.
			in[i] = in[i] / minUnit / maxUnit;
			Log.i("aaaaaaaaaaaa", "" + in[i]);
		}

		for (int i = 0; i < out.length; i++) {
			out[i] = out[i] / minUnit / maxUnit;
			Log.i("aaaaaaaaaaaa", "" + out[i]);
		}
	}
}
