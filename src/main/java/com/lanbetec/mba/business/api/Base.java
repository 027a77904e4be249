/*
 * Holds scale fields that subclasses fill in, plus three helpers that derive them: a power-of-ten
 * divisor, a rounded upper bound and a magnitude label.
 */
package com.lanbetec.mba.business.api;

public class Base {
	public float min;
	public float max;
	
	public float minUnit;
	public float maxUnit;
	
	public float unit;
	
	public String strUnit;
	
	/**
	 * Returns the smallest power of ten m with min/m at most 100; for example, 3456 gives 100.
	 */
	public float getMinUnit(float min) {
		float m = 1;
		while (min / m > 100) {
			m *= 10;
		}
		return m;
	}

	/**
	 * Scales max below 100, rounds up to a multiple of 4 and scales back: 3456 becomes 34.56, then
	 * 36, then 3600.
	 */
	public float getMaxUnit(float max) {
		float m = 1;
		float n = 0;
		while (true) {
			n = max / m;
			if (n < 100) {
				n = (float) Math.ceil(n);
				while (((int) n) % 4 != 0) {
					n = n + 1;
				}
				return n * m;
			}
			m *= 10;
		}
	}

	/**
	 * Returns the label for the largest power of ten from 10 to 1e9 that x reaches; under 10 it
	 * returns an empty label.
	 */
	public String getStrUnit(float x) {
		if (x >= 1000000000) {
			return "十亿";
		} else if (x >= 100000000) {
			return "亿";
		}else if (x >= 10000000) {
			return "千万";
		} else if (x >= 1000000) {
			return "百万";
		}else if (x >= 100000) {
			return "十万";
		} else if (x >= 10000) {
			return "万";
		}else if (x >= 1000) {
			return "千";
		} else if (x >= 100) {
			return "百";
		} else if (x >= 10) {
			return "十";
		} else {
			return "";
		}
	}
}
