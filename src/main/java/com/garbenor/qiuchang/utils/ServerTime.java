/*
 * Declares the ServerTime class, which has no fields or methods.
 */
package com.garbenor.qiuchang.utils;

public class ServerTime {
}
