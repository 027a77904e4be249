/*
 * Static helpers for empty-or-null tests and lowercase hex encoding.
 */
package com.lanbetec.mba.util;

public class StringUtil {
	public static boolean isNull(String str){
		boolean b = false;
		if(str == null || str.length() == 0){
			b = true;
		}
		return b;
	}

	public static String toHexString(byte[] bytes){
		StringBuilder sb = new StringBuilder();
		for(byte b : bytes){
			// Masking with 0xff turns a signed byte into 0 to 255, so -1 prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
