/*
 * Relative directory for cached images on external storage, not an absolute path.
 */
package com.valtetor.conveniencemedical.act.base.util;

public class ConstantValue {

	/** 图片缓存目录（存储卡上，相对路径） */
	public static final String SD_PATH_CACHE_IMAGE = "mobi.zendetro.cma/cache/images";
}
