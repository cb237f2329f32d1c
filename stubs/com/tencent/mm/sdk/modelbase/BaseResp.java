/*
 * 替身（stand-in）：微信SDK的应答，不是真正的SDK。只有应用读取的字段。
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0成功，-2用户取消，其他为失败 */
	public int errCode;
	/** 请求的事务标识；替身的请求没有这个字段，所以总是null */
	public String transaction;
}
