/*
 * A HashMap with case-insensitive String keys: put, putAll, get, containsKey and remove all
 * lowercase the key first, so "Name" and "name" reach one entry. Entries can come from alternating
 * varargs, clone copies into a fresh instance, and isEquals compares two maps by their key=value
 * text while skipping named fields.
 */
package com.normenix.zszf.dto;

import com.normenix.zszf.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class BasicMap<K, V> extends HashMap<String, V> implements Serializable {

	private static final long serialVersionUID = 6581518754047669620L;

	public BasicMap() {}

	public BasicMap(V... args) {
		if (args != null) {
			// Steps two at a time and stops when no value follows, so (a, 1, b) stores a=1 and
			// drops b; keys come from String.valueOf.
			for (int i = 0; i < args.length && i + 1 < args.length; i++, i++) {
				put(String.valueOf(args[i]), args[i + 1]);
			}
		}
	}

	/**
	 * Non-String keys are turned into text first, so get(5) finds an entry stored under "5".
	 */
	public V get(Object key) {
		return (key != null) ? super.get(String.valueOf(key).toLowerCase()) : super.get(key);
	}

	public V put(String key, V value) {
		return (key != null) ? super.put(key.toLowerCase(), value) : super.put(key, value);
	}

	public void putAll(Map<? extends String, ? extends V> m) {
		BasicMap<K, V> icm = new BasicMap<>();
		if (m != null) {
			for (String key : m.keySet()) {
				icm.put(key.toLowerCase(), m.get(key));
			}
		}
		super.putAll(icm);
	}

	public boolean containsKey(Object key) {
		return key == null ? super.containsKey(null) : super.containsKey(String.valueOf(key).toLowerCase());
	}

	public V remove(Object key) {
		return key == null ? super.remove(null) : super.remove(String.valueOf(key).toLowerCase());
	}

	public BasicMap<String, Object> clone() {
		BasicMap<String, Object> rtn = new BasicMap<>();
		// HashMap.clone is shallow, so the copy shares its value objects with this map.
		HashMap<String, V> hm = (HashMap<String, V>) super.clone();
		rtn.putAll(hm);
		return rtn;
	}


	/**
	 * 比较两个map中除排除字段外的键值是否一致，
	 * 会强制比对属性值，不会进行属性值是否为空的判断
	 * @param excludeUpdateSqlField 排除比较的字段
	 */
	public boolean isEquals(List<String> excludeUpdateSqlField, BasicMap<String, Object> other) {
		// A null other gives false; the exclusion list must not be null, since it is walked for
		// every key.
		boolean rtn = false;
		if (other != null) {
			TreeSet<String> s1 = new TreeSet<>();
			for (String key1 : keySet()) {
				boolean f = true;
				for (String field : excludeUpdateSqlField) {
					if (key1.equalsIgnoreCase(field)) {
						f = false;
					}
				}

				if (f) {
					s1.add(key1 + "=" + get(key1));
				}
			}

			TreeSet<String> s2 = new TreeSet<>();
			for (String key2 : other.keySet()) {

				boolean f = true;
				for (String field : excludeUpdateSqlField) {
					if (key2.equalsIgnoreCase(field)) {
						f = false;
					}
				}

				if (f) {
					s2.add(key2 + "=" + other.get(key2));
				}
			}

			// Sorted sets make entry order irrelevant: {a=1, b=2} and {b=2, a=1} both print as
			// [a=1, b=2]; values compare as text, so 1 and "1" match.
			rtn = s1.toString().equals(s2.toString());
		}

		return rtn;
	}
	
	/**
	 * 获取值的字符串
	 * @param key 值的唯一标识
	 * @return  字符串
	 */
	public String getString(String key){
		return StringUtil.toString(get(key));
	}

	/**
	 * 获取值的字符串
	 */
	public String getEmptyString(String key){
		return StringUtil.toEmptyString(get(key));
	}

	
}
