/*
 * 替身（stand-in）：友盟社会化SDK的实体，不是真正的SDK。不带任何数据。
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
