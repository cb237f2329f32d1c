/*
 * 替身（stand-in）：极光推送SDK的设置别名回调，不是真正的SDK。
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code为0表示设置成功 */
	void gotResult(int code, String alias, Set<String> tags);
}
