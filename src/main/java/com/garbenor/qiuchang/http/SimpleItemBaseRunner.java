/*
 * Base for XHttpRunner subclasses that keeps a URL and an item class, both fixed at construction.
 */
package com.garbenor.qiuchang.http;

public abstract class SimpleItemBaseRunner extends XHttpRunner{
	
	protected final Class<?> mItemClass;
	protected final String mUrl;
	
	public SimpleItemBaseRunner(String url,Class<?> cls){
		mItemClass = cls;
		mUrl = url;
	}
}
