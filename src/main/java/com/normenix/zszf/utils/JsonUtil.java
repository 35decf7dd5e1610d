/*
 * Converts JSON text through org.json into BasicMap, plain List and bean objects. The string entry
 * points check only the outer brackets, then parse; a parse error is swallowed and gives null,
 * while the JSONArray and JSONObject forms give empty or partial results. Objects become BasicMap
 * and arrays become List, recursively. Bean conversion goes through that map form and
 * ReflectUtil.map2Bean, and json2ResultList splits a paged reply into paginate, extra and rows.
 */
package com.normenix.zszf.utils;

import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Paginate;
import com.normenix.zszf.dto.ResultList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具集合
 *
 */
public class JsonUtil {
	/**
	 * 判断字符串是否为json格式
	 * @param str
	 *            String
	 * @return boolean
	 */
	public static boolean isJsonFormat(String str) {
		return isJsonArray(str) || isJsonObject(str);
	}

	/**
	 * 判断字符串是否为json数组格式
	 * @param str
	 *            String
	 * @return boolean
	 */
	public static boolean isJsonArray(String str) {
		boolean rtn = false;
		if (str != null) {
			// Only the first and last non-blank characters are checked: "[1,2" is false, while
			// "[oops]" passes here and then fails in the parser.
			if (str.trim().startsWith("[") && str.trim().endsWith("]")) {
				rtn = true;
			}
		}
		return rtn;
	}

	/**
	 * 判断字符串是否为json对象格式
	 * @param str
	 *            String
	 * @return boolean
	 */
	public static boolean isJsonObject(String str) {
		boolean rtn = false;
		if(str != null) {
			if (str.trim().startsWith("{") && str.trim().endsWith("}")) {
				rtn = true;
			}
		}
		return rtn;
	}

	/**
	 * json转Map<String,Object>算法
	 * @param jsonArrayStr
	 *            String
	 * @return List<Map<String,Object>>
	 */
	public static List<BasicMap<String, Object>> json2Maps(String jsonArrayStr) {
		// Never returns null: text that is not array-shaped or does not parse gives an empty list,
		// and elements that are not objects are skipped.
		List<BasicMap<String, Object>> rtn = new ArrayList<>();
		if (jsonArrayStr != null && isJsonArray(jsonArrayStr)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonArrayStr);
				for (int i = 0; i < jsonArray.length(); i++) {
					if (jsonArray.get(i) instanceof JSONObject) {
						rtn.add(json2Map(jsonArray.getJSONObject(i)));
					}
				}
			}catch (JSONException e) {}
		}
		return rtn;
	}

	/**
	 * 将json字符串转成List
	 * @param jsonArray
	 *            String
	 * @return List
	 */
	public static List json2List(String jsonArray) {
		// Returns null, not an empty list, when the text is not array-shaped or does not parse.
		List rtn = null;
		if (isJsonArray(jsonArray)) {
			try {
				rtn = json2List(new JSONArray(jsonArray));
			} catch (JSONException e) {}
		}
		return rtn;
	}

	/**
	 * json数组转List算法
	 * @param jsonArray
	 *            JSONArray
	 * @return List
	 */
	public static List json2List(JSONArray jsonArray) {
		List rtn = new ArrayList();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// Objects and nested arrays are converted recursively, while numbers, strings,
					// booleans and JSONObject.NULL are added as the parser gave them. An element
					// that throws is left out, so later indices shift down.
					if (jsonArray.get(i) instanceof JSONObject) {
						rtn.add(json2Map(jsonArray.getJSONObject(i)));
					} else if (jsonArray.get(i) instanceof JSONArray) {
						rtn.add(json2List(jsonArray.getJSONArray(i)));
					} else {
						rtn.add(jsonArray.get(i));
					}
				} catch (JSONException e) {
				}
			}
		}
		return rtn;
	}

	/**
	 * 将json字符串转成Map
	 * @param jsonObject
	 *            String
	 * @return Map
	 */
	public static BasicMap<String, Object> json2Map(String jsonObject) {
		BasicMap<String, Object> rtn = null;
		if (isJsonObject(jsonObject)) {
			try {
				rtn = json2Map(new JSONObject(jsonObject));
			} catch (JSONException e) {}
		}
		return rtn;
	}

	/**
	 * json对象转Map算法
	 * @param jsonObject
	 *            JSONObject
	 * @return BasicMap
	 */
	public static BasicMap<String, Object> json2Map(
			JSONObject jsonObject) {
		BasicMap<String, Object> rtn = null;
		if (jsonObject != null) {
			rtn = new BasicMap<>();
			Iterator<String> i = jsonObject.keys();
			while (i.hasNext()) {
				String name = i.next();
				try {
					// Each type is checked on its own. A value that matches none, such as
					// JSONObject.NULL, is left out, so a key holding JSON null is absent from the
					// map. Numbers keep the parser's type, for example Integer for 5, Long for
					// 3000000000 and Double for 1.5.
					if (jsonObject.get(name) instanceof Boolean) {
						rtn.put(name,
								jsonObject.getBoolean(name));
					}
					if (jsonObject.get(name) instanceof Double) {
						rtn.put(name, jsonObject.getDouble(name));
					}
					if (jsonObject.get(name) instanceof Integer) {
						rtn.put(name, jsonObject.getInt(name));
					}
					if (jsonObject.get(name) instanceof Long) {
						rtn.put(name, jsonObject.getLong(name));
					}
					if (jsonObject.get(name) instanceof String) {
						rtn.put(name, jsonObject.getString(name));
					}
					if (jsonObject.get(name) instanceof JSONObject) {
						rtn.put(name,
								json2Map(jsonObject.getJSONObject(name)));
					}
					if (jsonObject.get(name) instanceof JSONArray) {
						rtn.put(name,
								json2List(jsonObject.getJSONArray(name)));
					}
				} catch (JSONException e) {
					// The failing key is printed and skipped; the other keys are still converted.
					e.printStackTrace();
				}

			}
		}
		return rtn;
	}

	/**
	 * 将json字符串转换成Bean的List集合
	 * @param jsonArray
	 *            String
	 * @param javaBeanClass
	 *            Class
	 * @param <T>
	 * @return List<T>
	 */
	public static <T> List<T> json2List(String jsonArray, Class<T> javaBeanClass){
		// Null when the text is not array-shaped or does not parse; elements that are not objects
		// are dropped.
		List<T> rtn = null;
		if (isJsonArray(jsonArray)) {
			try {
				rtn = json2List(new JSONArray(jsonArray), javaBeanClass);
			} catch (JSONException e) {}
		}
		return rtn;
	}

	/**
	 * 将json字符串转换成Bean的List集合
	 * @param jsonArray
	 *            String
	 * @param javaBeanClass
	 *            Class
	 * @param <T>
	 * @param itemEach
	 *            ItemEach<T>
	 * @return List<T>
	 */
	public static <T> List<T> json2List(String jsonArray, Class<T> javaBeanClass, ItemEach<T> itemEach) {
		List<T> rtn = null;
		if (isJsonArray(jsonArray)) {
			try {
				rtn = json2List(new JSONArray(jsonArray), javaBeanClass,itemEach);
			} catch (JSONException e) {}
		}
		return rtn;
	}

	/**
	 * json数组转Bean的List集合算法
	 * @param jsonArray
	 *            JSONArray
	 * @param javaBeanClass
	 *            Class
	 * @param <T>
	 * @return List<T>
	 */
	public static <T> List<T> json2List(JSONArray jsonArray, Class<T> javaBeanClass){
		return json2List(jsonArray,javaBeanClass,null);
	}

	/**
	 * json数组转Bean的List集合算法
	 * @param jsonArray
	 *            JSONArray
	 * @param javaBeanClass
	 *            Class
	 * @param <T>
	 * @param itemEach
	 *            ItemEach<T>
	 * @return List<T>
	 */
	public static <T> List<T> json2List(JSONArray jsonArray, Class<T> javaBeanClass, ItemEach<T> itemEach) {
		List<T> rtn = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// itemEach sees each bean right after it is added, in array order. Non-object
					// elements are skipped and never reach it.
					if (jsonArray.get(i) instanceof JSONObject) {
						T t = json2Bean(jsonArray.getJSONObject(i), javaBeanClass);
						rtn.add(t);
						if (itemEach != null) {
							itemEach.send(t);
						}
					}
				} catch (JSONException e) {}
			}
		}
		return rtn;
	}

	/**
	 * 将json字符串转换成ResultList
	 * @param json
	 *            String
	 * @param clazz
	 *            Class
	 * @param itemEach
	 *            ItemEach<T>
	 * @param <T>
	 * @return ResultList<T>
	 */
	public static <T> ResultList<T> json2ResultList(String json, Class<T> clazz, ItemEach<T> itemEach) {
		ResultList<T> rtn = new ResultList<>();
		BasicMap<String, Object> bm = JsonUtil.json2Map(json);
		// The reply should be an object holding rows, and may hold paginate and extra. Nested
		// objects are already BasicMap from json2Map, which is why extra can be cast to BasicMap
		// and each Map row turned into a bean.
		if(Util.isNotEmpty(bm.get("paginate"))) {
			Map p = (Map) bm.get("paginate");
			Paginate page = ReflectUtil.map2Bean(p, Paginate.class);
			rtn.setPaginate(page);
		}
		Map e = (Map) bm.get("extra");
		if(e != null) {
			rtn.setExtra((BasicMap) e);
		}
		List list = (List) bm.get("rows");
		List<T> rows = new ArrayList<>();
		// Only rows that are maps become beans; other entries are dropped.
		for (Object o : list) {
			if (o instanceof Map) {
				T t = (T) ReflectUtil.map2Bean((Map) o, clazz);
				rows.add(t);
				if (itemEach != null) {
					itemEach.send(t);
				}
			}
		}
		rtn.setRows(rows);
		return rtn;
	}

	public static ResultList<BasicMap<String, Object>> json2ResultList(String json) {
		ResultList<BasicMap<String, Object>> rtn = new ResultList<>();
		BasicMap<String, Object> bm = JsonUtil.json2Map(json);
		// Unlike the overload above, paginate is only tested for null. Rows are passed on as the
		// maps json2List built, without bean conversion.
		Map p = (Map) bm.get("paginate");
		if(p != null) {
			Paginate page = ReflectUtil.map2Bean(p, Paginate.class);
			rtn.setPaginate(page);
		}
		Map e = (Map) bm.get("extra");
		if(e != null) {
			rtn.setExtra((BasicMap) e);
		}
		List<BasicMap<String, Object>> rows = (List<BasicMap<String, Object>>) bm.get("rows");
		rtn.setRows(rows);
		return rtn;
	}

	/**
	 * 将json字符串转换成Bean
	 *
	 * @param jsonObject
	 * @param javaBeanClass
	 * @return
	 */
	public static <T> T json2Bean(String jsonObject, Class<T> javaBeanClass) {
		// Null when the text is not object-shaped or does not parse.
		T rtn = null;
		if (isJsonObject(jsonObject)) {
			try {
				rtn = json2Bean(new JSONObject(jsonObject), javaBeanClass);
			} catch (JSONException e) {}
		}
		return rtn;
	}

	/**
	 * 智能化json对象转Bean算法
	 *
	 * @param jsonObject
	 * @param javaBeanClass
	 * @return
	 */
	public static <T> T json2Bean(JSONObject jsonObject, Class<T> javaBeanClass) {
		T rtn = null;
		if (jsonObject != null) {
			// An interface type throws a RuntimeException. The check runs only for a non-null
			// object, so a null object returns null even for an interface.
			if (javaBeanClass.isInterface()) {
				throw new RuntimeException("class 不能为接口");
			}
			rtn = ReflectUtil.map2Bean(json2Map(jsonObject),
					javaBeanClass);
		}
		return rtn;
	}

	/**
	 * Called once per converted item, so callers can act on each bean while the list is being
	 * built.
	 */
	public interface ItemEach<T> {
		void send(T item);
	}

}
