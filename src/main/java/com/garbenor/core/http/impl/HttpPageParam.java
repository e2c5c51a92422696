/*
 * Empty type: it declares no fields, constructors or methods.
 */
package com.garbenor.core.http.impl;

public class HttpPageParam {
}
