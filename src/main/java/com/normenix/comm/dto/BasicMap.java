/*
 * A string-keyed HashMap that lowercases every non-null key in put, putAll and get, and the text
 * form of any non-null key in containsKey and remove, so lookups ignore case. The varargs
 * constructor reads alternating key/value arguments. The typed getters pass the stored value
 * through StringUtil or NumberUtil. isEquals compares two maps as key=value text after dropping
 * excluded fields.
 */
package com.normenix.comm.dto;

import com.normenix.comm.utils.NumberUtil;
import com.normenix.comm.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class BasicMap<K,V> extends HashMap<String, V> implements Serializable
{
	
	private static final long serialVersionUID = 6581518754047669620L;
	

	public BasicMap() {
		super();
	}

	/**
	 * Arguments are read as key/value pairs, and a trailing odd argument is dropped. For example,
	 * ("INDEXPAGE", 666) stores the key "indexpage" with the value 666.
	 */
	public BasicMap(V... args) {
		super();
		if(args!=null)
		{
			for(int i=0;i<args.length;i++,i++)
			{
				if(i+1<args.length)
				{
					put(String.valueOf(args[i]),args[i+1]);
				}
			}
		}
	}

	@Override
	public V get(Object key) {
		if (key != null) {
			// Non-String keys are turned to text first, so get(5) looks up "5".
			return super.get(String.valueOf(key).toLowerCase());
		} else {
			return super.get(key);
		}
	}
	

	public String getString(String key)
	{
		return StringUtil.toEmptyString(get(key));
	}
	
	public int getInt(String key) {
		return NumberUtil.toInt(get(key));
	}
	
	public long getLong(String key) {
		return NumberUtil.to_long(get(key));
	}

	public double getDouble(String key) {
		return NumberUtil.to_double(get(key));
	}



	@Override
	public V put(String key, V value) {
		if (key != null) {
			return super.put(key.toLowerCase(), value);
		} else {
			return super.put(key, value);
		}
	}

	@Override
	public void putAll(Map<? extends String, ? extends V> m) {
		// HashMap.putAll does not go through put, so the keys are lowercased here into a temporary
		// map first. A null key in m throws NullPointerException.
		BasicMap<K,V> icm = new BasicMap<>();
		if (m != null) {
			for (String key : m.keySet()) {
				icm.put(key.toLowerCase(), (V) m.get(key));
			}
		}
		super.putAll(icm);
	}

	@Override
	public boolean containsKey(Object key) {
		return key == null ? super.containsKey(null) : super.containsKey(String.valueOf(key).toLowerCase());
	}

	@Override
	public V remove(Object key) {
		return key == null ? super.remove(null) : super.remove(String.valueOf(key).toLowerCase());
	}

	@Override
	public BasicMap<String, Object> clone() {
		BasicMap<String, Object> rtn = new BasicMap<>();
		// The shallow copy's keys are already lowercase; it is copied into a fresh BasicMap so the
		// result keeps the case-insensitive lookups.
		HashMap<String, V> hm = (HashMap<String, V>) super.clone();
		rtn.putAll(hm);
		return rtn;
	}

	/**
	 * 对比相同值
	 * 
	 * @param excludeUpdateSqlField
	 *            比对时须要排除的字段
	 * @param other
	 *            map
	 * @return
	 */
	public boolean isEquals(List<String> excludeUpdateSqlField, BasicMap<String, Object> other) {
		// Returns false for a null other, and excludeUpdateSqlField must be non-null. Fields are
		// excluded case-insensitively, and each map's remaining entries are compared as sorted
		// key=value texts, whatever either map's iteration order. For example, {a=1,b=2}
		// excluding "B" gives [a=1].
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
			rtn = s1.toString().equals(s2.toString());
		}
		return rtn;
	}

}
