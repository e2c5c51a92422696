package com.garbenor.qiuchang.constants;

import android.os.Build;
import android.os.Environment;

/**
 *
 * 定义全局常量
 * <p>
 */
public class Constants {
    // 是否开启日志打印
    public static final boolean IS_DEBUG = false;
    //项目tag
    public static final String LOG_TAG = "com.inwhoop.tripleballwar";
	//当前手机系统版本
	public static int SDK_INT = Build.VERSION.SDK_INT;
	//缓存目录
	public static final String FILE_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tripleballwar/cache/";
	//其它文件路径
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tripleballwar/file/";

}
