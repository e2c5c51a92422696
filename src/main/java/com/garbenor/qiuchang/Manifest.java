/*
 * Holds the push-message permission name as one shared string constant.
 */
package com.garbenor.qiuchang;

/**
 * 定义一些权限的常量类
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.garbenor.qiuchang.permission.JPUSH_MESSAGE";
	}
}
