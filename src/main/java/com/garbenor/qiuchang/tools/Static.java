/*
 * Three icon type keys, each held in a public static String field.
 */
package com.garbenor.qiuchang.tools;

public class Static {
    public static String ICON_QIUYUAN = "QIUYUAN";
    public static String ICON_QIUDUIXIANGQING = "QIUDUIXIANGQING";
    public static String ICON_CHANGDI = "CHANGDI";
}
