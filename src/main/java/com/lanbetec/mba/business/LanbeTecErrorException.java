/*
 * Checked error type for interface calls; extends Throwable, so catch(Exception) misses it.
 */
package com.lanbetec.mba.business;

/**
 * 
 * @Description: 接口异常<br>
 *
 */
public class LanbeTecErrorException extends Throwable {

	private static final long serialVersionUID = -331005660462105785L;

	public LanbeTecErrorException(String msg) {
		super(msg);
	}

}
