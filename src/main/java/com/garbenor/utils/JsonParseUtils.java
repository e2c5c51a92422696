/*
 * Builds and fills objects from org.json objects by reflection. buildObject creates an instance
 * and fill copies each supported public field. List fields recurse through addItems and
 * buildObject, so nested arrays of objects become whole object trees. parse fills an object the
 * caller already has. parseArrays and parse rethrow failures as RuntimeException, while
 * buildObject throws them as they are.
 */
package com.garbenor.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds objects from JSON by reflection: the id of a {@link JsonImplementation} class goes to its
 * (String) constructor, other classes need a no-arg one; public non-static fields are then filled
 * by name or {@link JsonAnnotation#jsonKey()}. Missing or null keys keep the field's value.
 */
public class JsonParseUtils {

	public static <T> List<T> parseArrays(JSONObject jo, String arrayKey, Class<T> item) {
		List<T> list = new ArrayList<T>();
		try {
			addItems(jo.optJSONArray(arrayKey), item, list);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	public static <T> T buildObject(Class<T> cls, JSONObject jo) throws Exception {
		JsonImplementation ji = cls.getAnnotation(JsonImplementation.class);
		T t = ji == null ? cls.getConstructor().newInstance() : cls.getConstructor(String.class).newInstance(jo.optString(ji.idJsonKey()));
		fill(jo, t);
		return t;
	}

	public static void parse(JSONObject jo, Object target) {
		try {
			fill(jo, target);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void fill(JSONObject jo, Object o) throws Exception {
		for (Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			JsonAnnotation a = f.getAnnotation(JsonAnnotation.class);
			// An empty jsonKey, which is the default, falls back to the field name.
			String key = a == null || a.jsonKey().length() == 0 ? f.getName() : a.jsonKey();
			// isNull is also true for an absent key, so both cases leave the field as it was.
			if (jo.isNull(key)) {
				continue;
			}
			Class<?> type = f.getType();
			if (type == String.class) {
				// The opt readers convert the value: "12" put into an int field gives 12, and a
				// non-numeric string gives 0.
				f.set(o, jo.optString(key));
			} else if (type == boolean.class) {
				f.setBoolean(o, jo.optBoolean(key));
			} else if (type == int.class) {
				f.setInt(o, jo.optInt(key));
			} else if (type == long.class) {
				f.setLong(o, jo.optLong(key));
			} else if (type == double.class) {
				f.setDouble(o, jo.optDouble(key));
			} else if (type == List.class) {
				List<Object> list = new ArrayList<Object>();
				addItems(jo.optJSONArray(key), a.listItem(), list);
				f.set(o, list);
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void addItems(JSONArray ja, Class<?> item, List list) throws Exception {
		// A missing array gives an empty list.
		for (int i = 0; ja != null && i < ja.length(); i++) {
			// Items of class String are read as strings; for any other item class, every element
			// must be a JSON object.
			list.add(item == String.class ? ja.optString(i) : buildObject(item, ja.getJSONObject(i)));
		}
	}
}
