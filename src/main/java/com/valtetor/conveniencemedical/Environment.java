package com.valtetor.conveniencemedical;

/**
 * 运行环境，AndroidManifest.xml中APP_ENVIRONMENT的取值。
 */
public enum Environment {
	/** 开发 */
	DEVELOP,
	/** 测试 */
	TESTING,
	/** 正式 */
	RELEASE
}
