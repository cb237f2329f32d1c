/*
 * 替身（stand-in）：友盟社会化SDK的异常，不是真正的SDK。
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;
}
