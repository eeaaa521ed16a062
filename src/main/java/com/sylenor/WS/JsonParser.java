/*
 * Copies values from a JSONObject onto the public fields of an existing bean by reflection,
 * matching each key to a field name without regard to case. The runtime type of each JSON value
 * picks the branch: integers, doubles, strings and booleans are set directly, arrays only when
 * their first element is an Integer, and nested objects recurse into a new instance of the field's
 * type. A null JSON object returns the bean unchanged. Values of any other type, such as JSON
 * null, match no branch and are skipped.
 */
package com.sylenor.WS;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	public static Object parseJson(JSONObject json, Object bean) {
		if (json == null) {
			return bean;

		}
		try {

			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					String className = bean.getClass().getName();
					Class<?> clazz = Class.forName(className, false, bean.getClass().getClassLoader());
					// clazz is the bean's own class; getFields returns only public fields,
					// inherited ones included, so private fields are never filled.
					Field[] fieldList = clazz.getFields();
					if (json.get(key) instanceof Integer) {
						for (Field field : fieldList) {
							// Every field whose name matches ignoring case is set, so fields named
							// "name" and "NAME" would both receive the value.
							if (field.getName().equalsIgnoreCase(key)) {
								if (json.get(key) != null) {
									field.set(bean, json.getInt(key));
								} else {
									field.set(bean, 0);
								}
							}
						}
					} else if (json.get(key) instanceof Double) {
						for (Field field : fieldList) {
							if (field.getName().equalsIgnoreCase(key)) {
								if (json.get(key) != null) {
									field.set(bean, json.getDouble(key));
								} else {
									field.set(bean, 0d);
								}
							}
						}
					} else if (json.get(key) instanceof String) {

						for (Field field : fieldList) {
							if (field.getName().equalsIgnoreCase(key)) {
								try {
									// A string sent to a non-String field throws
									// IllegalArgumentException, which is caught here so the
									// remaining keys still load; the same mismatch in any other
									// branch reaches the outer catch and makes the whole call
									// return null.
									field.set(bean, json.getString(key));
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					} else if (json.get(key) instanceof Boolean) {
						for (final Field field : fieldList) {
							if (field.getName().equalsIgnoreCase(key)) {
								field.set(bean, json.getBoolean(key));
							}
						}
					} else if (json.get(key) instanceof JSONArray) {
						JSONArray jsArray = json.getJSONArray(key);
						if (jsArray.length() > 0) {
							// The element type is judged from the first element only; empty arrays
							// and arrays whose first element is not an Integer are skipped.
							if (jsArray.get(0) instanceof Integer) {
								List listdata = new ArrayList<Integer>();
								for (int i = 0; i < jsArray.length(); i++) {
									// getInt tries to convert each later element; one that cannot
									// be converted throws and the whole call returns null.
									listdata.add(jsArray.getInt(i));
								}
								for (Field field : fieldList) {
									if (field.getName().equalsIgnoreCase(key)) {
										field.set(bean, listdata);
									}
								}
							}
						}
					} else if (json.get(key) instanceof JSONObject) {
						for (Field field : fieldList) {
							if (field.getName().equalsIgnoreCase(key)) {
								// The field type needs an accessible no-argument constructor; the
								// nested call may itself return null, which is then stored in the
								// field.
								field.set(bean, parseJson(json.getJSONObject(key), field.getType().newInstance()));
							}
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
					// One failing key discards the partly filled bean and returns null rather than
					// a partial result.
					return null;
				}
			}

		} catch (Throwable e) {

			e.printStackTrace();
			return null;

		}

		return bean;
	}
}
