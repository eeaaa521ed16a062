package com.sylenor.WS;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	public static Object parseJson(JSONObject getData, Object bean) {
		if (getData == null) {
			return bean;

		}
		try {

			Iterator<String> split = getData.keys();
			while (split.hasNext()) {
				String key = split.next();
				try {
					String className = bean.getClass().getName();
					Class<?> clazz = Class.forName(className, false, bean.getClass().getClassLoader());
					Field[] fieldList = clazz.getFields();
					if ((getData.get(key) instanceof Integer)) {
						for (Field Field : fieldList) {
							if (Field.getName().equalsIgnoreCase(key)) {
								if (getData.get(key) != null) {
									Field.set(bean, getData.getInt(key));
								} else {
									Field.set(bean, 0);
								}
							}
						}
					} else if ((getData.get(key) instanceof Double)) {
						for (Field Field : fieldList) {
							if (Field.getName().equalsIgnoreCase(key)) {
								if (getData.get(key) != null) {
									Field.set(bean, getData.getDouble(key));
								} else {
									Field.set(bean, 0d);
								}
							}
						}
					} else if ((getData.get(key) instanceof String)) {

						for (Field Field : fieldList) {
							if (Field.getName().equalsIgnoreCase(key)) {
								try {
									Field.set(bean, getData.getString(key));
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					} else if (getData.get(key) instanceof Boolean) {
						for (final Field Field : fieldList) {
							if (Field.getName().equalsIgnoreCase(key)) {
								Field.set(bean, getData.getBoolean(key));
							}
						}
					} else if ((getData.get(key) instanceof JSONArray)) {
						JSONArray jsArray = getData.getJSONArray(key);
						if (jsArray.length() > 0) {
							if (jsArray.get(0) instanceof Integer) {
								List listdata = new ArrayList<Integer>();
								for (int i = 0; i < jsArray.length(); i++) {
									listdata.add(jsArray.getInt(i));
								}
								for (Field Field : fieldList) {
									if (Field.getName().equalsIgnoreCase(key)) {
										Field.set(bean, listdata);
									}
								}
							}
						}
					} else if ((getData.get(key) instanceof JSONObject)) {
						for (Field Field : fieldList) {
							if (Field.getName().equalsIgnoreCase(key)) {
								Field.set(bean, parseJson(getData.getJSONObject(key), Field.getType().newInstance()));
							}
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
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
