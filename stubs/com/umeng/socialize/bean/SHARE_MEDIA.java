/*
 * 替身（stand-in）：友盟社会化SDK的平台枚举，不是真正的SDK。只有微信。
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
