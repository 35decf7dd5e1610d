/*
 * Static helpers for checking values, reading streams, reading a birth date out of an ID string,
 * and reshaping lists of maps. list2Tree groups flat rows by the string form of their parent
 * field, picks root rows, then recursively hangs each group under the row whose key matches.
 * tree2List walks nested maps depth-first and flattens them back into one list. While flattening
 * it strips the children entry and rewrites parent, sort and grade fields on the same map objects.
 * list2Group buckets rows by a caller-processed key and lets a callback build one result map per
 * bucket, and BaseType tests a Class against the primitive types and their wrappers.
 */
package com.normenix.comm.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.normenix.comm.dto.BasicMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {

	/**
	 * 对象是否为空
	 * @param val
	 * @return
	 */
	public static boolean isEmpty(Object val)
	{
		// Emptiness is judged on toString(), so an empty StringBuilder counts as empty while a
		// string of spaces does not.
		if(val==null || "".equals(val.toString())){
			return true;
		}
		return false;
	}
	/**
	 * 对象是否不为空
	 * @param val
	 * @return
	 */
	public static boolean isNotEmpty(Object val)
	{
		return !isEmpty(val);
	}
	/**
	 * 字符串是否json格式
	 * @param str
	 * @return
	 */
	public static boolean isJsonFormat(String str)
	{
		// Null is neither an array nor an object, so it yields false.
		return isJsonArray(str) || isJsonObject(str);
	}
	/**
	 * 字符串是否json数组格式
	 * @param str
	 * @return
	 */
	public static boolean isJsonArray(String str)
	{
		boolean rtn = false;
		// Only the first and last non-blank characters are checked and the content is never
		// parsed, so "[not json]" passes and null fails.
		if(str!=null &&  str.trim().startsWith("[") && str.trim().endsWith("]")){
			rtn = true;
		}
		return rtn;
		
	}
	/**
	 * 字符串是否json对象格式
	 * @param str
	 * @return
	 */
	public static boolean isJsonObject(String str)
	{
		boolean rtn = false;
		if(str!=null &&  str.trim().startsWith("{") && str.trim().endsWith("}")){
			rtn = true;
		}
		return rtn;
		
	}
	
	/**
	 * inputStream 转 byte[]
	 * @param is
	 * @return
	 */
	public static byte[] toByteArray(InputStream is)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The 20 KB buffer only sets the chunk size per read; the result is the same for any size.
		byte[] b = new byte[1024*20];
		try
		{
			int len = 0;
			// Only the len bytes actually read are copied, so short reads before the -1 end marker
			// are copied exactly.
			while((len = is.read(b))!=-1)
			{
				bos.write(b,0,len);
			}
		}
		catch (Exception e)
		{
			// 读取出错时返回 null，不返回已读取的部分
			return null;
		}
		finally 
		{
			try
			{
				// The stream is always closed here, including after a read error, so callers must
				// not use it afterwards.
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return bos.toByteArray();
	}


	/**
	 * 根据身份证获取年月日
	 * @param cardid
	 * @return  yyyy-MM-dd
	 */
	public static String getBirthdate(String cardid)
	{
		String rtn="";
		if(cardid==null)
		{
			return "";
		}			
		
		// Trimmed 18-character input: characters 6-9 are the year, 10-11 the month, 12-13 the day,
		// e.g. "XXXXXX19900307XXXX" gives "1990-03-07"; the digits are not validated.
		if(cardid.trim().length()==18)
		{
			rtn = cardid.trim().substring(6, 10)+"-"+cardid.trim().substring(10, 12)+"-"+cardid.trim().substring(12, 14);
		}
		
		if(cardid.trim().length()==15)
		{
			// Trimmed 15-character input has a two-digit year at 6-7 that is prefixed with "19",
			// e.g. "XXXXXX900307XXX" gives "1990-03-07"; any other length returns "".
			rtn = "19"+cardid.trim().substring(6, 8)+"-"+cardid.trim().substring(8, 10)+"-"+cardid.trim().substring(10, 12);
		}		
		
		return rtn;
	}
	
	/**
	 * 判断不少于2个对象的相等性
	 * @param objects
	 * @return
	 */
	public static boolean isEq(Object... objects) {
		// Only neighbouring pairs are compared and every pair must match: isEq("a","a","a") and
		// isEq(null,null) are true, isEq("a","a",null) is false, and a null array or fewer than
		// two arguments give false.
		boolean rtn = true;
		if(objects!=null)
		{
			if(objects.length>1)
			{
				for(int i=0;i<objects.length;i++)
				{
					if(i>0)
					{
						boolean eq=false;
						if(objects[i-1]!=null && objects[i]!=null)
						{
							// The identity check avoids calling equals when both are the same
							// object; equals is called on the earlier element.
							if(objects[i-1]==objects[i] || objects[i-1].equals(objects[i]))
							{
								eq = true;
							}
						}
						else if(objects[i-1]==objects[i])
						{
							eq = true;
						}
						
						// A mismatch does not stop the loop, but once rtn is false it stays false.
						rtn = rtn && eq;
					}
				}				
			}
			else
			{
				rtn = false;
			}
		}
		else
		{
			rtn = false;
		}
		
		
		return rtn;
	}	
	
	/**
	 * 列表结构转树状结构
	 * @param list
	 * @param pidField
	 * @param pkField
	 * @return
	 */
	public static List<BasicMap<String, Object>> list2Tree(List list,String pidField,String pkField)
	{
		return list2Tree(list,pidField,pkField,"nodes");
	}
	
	/**
	 * 列表结构转树状结构
	 * @param list
	 * @param pidField
	 * @param pkField
	 * @return
	 */
	public static List<BasicMap<String, Object>> list2Tree(List list,String pidField,String pkField,String childrenField)
	{
		// A null handle selects the built-in root rule in the full overload.
		return list2Tree(list,pidField,pkField,childrenField,null);
	}
	
	/**
	 * 列表结构转树状结构
	 * @param list
	 * @param pidField    父节点ID字段
	 * @param pkField     主键字段
	 * @param childrenField  树状子节点属性key
	 * @return
	 */
	public static List<BasicMap<String, Object>> list2Tree(List list,String pidField,String pkField,String childrenField,List2Tree handle)
	{
		// Groups are keyed by string concatenation, so a null parent goes under "null", and
		// Integer 1 and String "1" share a group.
		BasicMap<String, List<BasicMap<String, Object>>> map = new BasicMap<>();
		
		List<BasicMap<String, Object>> firstGradeList = new ArrayList<>();
		for(int i=0;i<list.size();i++)
		{
			BasicMap<String, Object> obj = null;
			if(list.get(i) instanceof Map)
			{
				// Map elements are cast straight to BasicMap, so they must be BasicMap instances;
				// other elements are converted through BeanUtil.bean2Map.
				obj = (BasicMap<String, Object>)list.get(i);
			}else
			{				
				obj = BeanUtil.bean2Map(list.get(i));	
			}
			
			// Each row lands in its parent's group in input order, and root rows are grouped too.
			if(map.get(""+obj.get(pidField))==null)
			{
				List<BasicMap<String, Object>> sub = new ArrayList<BasicMap<String,Object>>();
				sub.add(obj);
				map.put(""+obj.get(pidField), sub);	
			}
			else
			{
				map.get(""+obj.get(pidField)).add(obj);
			}
			
			if(handle==null)
			{
				// Without a handle, a row is a root when its parent value is null, blank or "-1"
				// after trimming.
				if(obj.get(pidField)==null || "-1".equals(StringUtil.toEmptyString(obj.get(pidField)).trim())  || "".equals(StringUtil.toEmptyString(obj.get(pidField)).trim()))
				{
					firstGradeList.add(obj);
				}	
			}else if (handle.isFirstNode(obj))
			{
				firstGradeList.add(obj);
			}
			
		}		
		
		// Children are attached only after every row is grouped, so rows may come in any order.
		// For example, rows {id:1,pid:-1},{id:2,pid:1},{id:3,pid:1} give groups
		// {"-1":[1],"1":[2,3]}, so node 1 gets nodes=[2,3].
		iterableList(firstGradeList,map,pkField,childrenField);

		return firstGradeList;
	}
	
	/**
	 * Each visited node removes the group keyed by its own primary key, sets it as its children
	 * list and recurses. Removal hands each group out at most once, so a repeated key only fills
	 * the first node visited and recursion cannot revisit a group. Rows whose parent is never
	 * reached are left out of the result, and leaves get no children entry.
	 */
	private static void iterableList(List<BasicMap<String, Object>> firstGradeList, BasicMap<String, List<BasicMap<String, Object>>> map,String pkField,String childrenField)
	{
		for(BasicMap<String, Object> m :firstGradeList)
		{		
			List<BasicMap<String, Object>> sublist = map.remove(""+m.get(pkField));
			if(sublist!=null)
			{
				m.put(childrenField, sublist);
				
				iterableList(sublist,map,pkField,childrenField);
			}			
		}
	}	
	
	
	/**
	 * 树状结构转列
	 * @param treeFormat
	 * @return
	 */
	public static List<Map<String, Object>> tree2List(List<? extends Map<String,Object>> treeFormat,String pidField,String pkField)
	{
		return tree2List(treeFormat,pidField,pkField,"nodes");
	}
	
	/**
	 * 树状结构转列
	 * @param treeFormat
	 * @return
	 */
	public static List<Map<String, Object>> tree2List(List<? extends Map<String,Object>> treeFormat,String pidField,String pkField,String childrenField)
	{
		return tree2List(treeFormat,pidField,pkField,null,null,childrenField,null);
	}
	
	/**
	 * 树状结构转列
	 * @param treeFormat
	 * @param pidField          父节点ID属性key
	 * @param pkField           
	 * @param sortField     
	 * @param gradeField        树状节点等级属性key
	 * @param childrenField
	 * @return
	 */
	public static List<Map<String, Object>> tree2List(List<? extends Map<String,Object>> treeFormat,String pidField,String pkField,String sortField,String gradeField,String childrenField)
	{
		return tree2List(treeFormat,pidField,pkField,sortField,gradeField,childrenField,null);
	}
	
	/**
	 * 树状结构转列
	 * @param treeFormat
	 * @param pidField
	 * @param pkField
	 * @param sortField
	 * @param gradeField
	 * @param childrenField
	 * @param tree2List
	 * @return
	 */
	public static List<Map<String, Object>> tree2List(List<? extends Map<String,Object>> treeFormat,String pidField,String pkField,String sortField,String gradeField,String childrenField,Tree2List tree2List)
	{
		// The input maps themselves are changed and returned in pre-order. Roots get sort values
		// 1, 2, 3… and grade 1, and their parent field is left as is.
		List<Map<String, Object>> rtn = new ArrayList<>();
		
		if(treeFormat!=null)
		{
			int sortValue = 1;
			for(Map<String, Object> map  : treeFormat)
			{		
				if(sortField!=null)
				{
					map.put(sortField, sortValue);
					sortValue++;
				}
				
				if(gradeField!=null)
				{
					map.put(gradeField, 1);
				}
					
				rtn.add(map); 
		
				// Children of roots start at grade 2.
				iterableList(rtn,map,pidField,pkField,sortField,gradeField,2,childrenField,tree2List);
			}
		}
		
		return rtn;
	}
	
	private static void iterableList(List<Map<String, Object>> list,Map<String, Object> firstMap,String pidField,String pkField,String sortField,String gradeField,Integer grade,String childrenField,Tree2List tree2List)
	{
		// Removing the children entry keeps nested lists out of the flat output.
		Object obj = firstMap.remove(childrenField);
		
		if(obj!=null && obj instanceof List)
		{
			List<Map<String, Object>> children = (List<Map<String, Object>>)obj;
			
			// An empty child list is treated like a leaf: the callback gets the node and a null
			// child.
			if(children==null || children.isEmpty())
			{
				if(tree2List!=null)
				{
					tree2List.processData(firstMap,null);
				}
			}
			else
			{
				// Sibling sort numbers restart at 101 under each parent, so three children get
				// 101, 102 and 103.
				int sortValue = 100+1;
				for(Map<String, Object> m :children)
				{		
					if(tree2List!=null)
					{
						// The callback sees each child before its sort, grade and parent fields
						// are overwritten.
						tree2List.processData(firstMap,m);
					}	
					
					
					if(sortField!=null)
					{
						m.put(sortField, sortValue);
						sortValue++;
					}
					
					if(gradeField!=null)
					{
						m.put(gradeField, grade);
					}
					
					// The child's parent field is replaced by the parent's key, so the flat rows
					// match the tree shape and not the old values.
					m.put(pidField, firstMap.get(pkField));
					list.add(m);	
					// With a grade field, the next level is the grade just written plus one (root
					// 1, child 2, grandchild 3); without one the grade is unused.
					Integer level = 2;
					if(gradeField!=null)
					{
						level = (Integer)m.get(gradeField);
					}
					iterableList(list,m,pidField,pkField,sortField,gradeField,level+1,childrenField,tree2List);
				}
			} 				
		}
		else
		{
			// A node whose children entry is missing or not a list is a leaf, and the callback
			// gets a null child.
			if(tree2List!=null)
			{
				tree2List.processData(firstMap,null);
			}
		}
	}
	
	/**
	 * 
	 * @param list
	 * @param groupField
	 * @param groupHandle
	 * @return
	 */
	public static List<BasicMap<String, Object>> list2Group(List list,String groupField,final GroupHandle groupHandle)
	{
		// Buckets are keyed by String.valueOf of the processed key, so a null key becomes "null"
		// and 1 and "1" merge. Every element must be a Map, and groupHandle must be non-null.
		Map<String,List<Map<String,Object>>> map = new HashMap<>();
		
		Map<String,Object> obj = null;
		
		for(int i=0;i<list.size();i++)
		{
			obj = null;
			if(list.get(i) instanceof Map)
			{
				obj = (Map<String,Object>)list.get(i);			
			}

			
			Object fieldValue = groupHandle.processGroupKey(obj.get(groupField));

			
			if(map.containsKey(String.valueOf(fieldValue)))
			{
				map.get(String.valueOf(fieldValue)).add(obj);	
			}
			else
			{
				List<Map<String, Object>> group = new ArrayList<>();
				group.add(obj);
				map.put(String.valueOf(fieldValue), group);		
			}			
		}
		
		BasicMap<String, Object> m = null;
		
		List<BasicMap<String, Object>> lists = new ArrayList<>();
		
		// HashMap iteration order is used, so group order is not tied to input order, while rows
		// inside a group keep input order; each group fills its own new BasicMap.
		for(List<Map<String, Object>> ls : map.values())
		{
			m = new BasicMap<>();
			groupHandle.processData(ls, m);
			lists.add(m);	
		}
		
		return lists;
		
	}
	
	/**
	 * Tree转List Handle
	 *
	 */
	public interface Tree2List
	{
		/**
		 * @param parent
		 * @param son
		 */
		public void processData(Map<String,Object> parent,Map<String,Object> son);
	}
	
	/**
	 * List转树 handle
	 *
	 */
	public interface List2Tree
	{
		/**
		 * 判断是否为第一个节点
		 * @param item
		 * @return
		 */
		public boolean isFirstNode(BasicMap<String, Object> item);
	}
	
	
	/**
	 * group by handle
	 *
	 */
	public interface GroupHandle
	{
		/**
		 * @param group    分组数据
		 * @param result   分组结果
		 */
		public void processData(List<Map<String,Object>> group,Map<String,Object> result);
		
		/**
		 * 处理并返回Group Key值
		 * @param keyValue
		 * @return
		 */
		public Object processGroupKey(Object keyValue);
	}

	public static class BaseType
	{	
		
		/**
		 * True for the eight primitive types and their wrappers, and for String only when
		 * incString is true.
		 */
		public static boolean isBaseType(Class<?> className,boolean incString)
		{
			boolean result=true;
			if(incString && className.equals(String.class)){
				return true;
			}
			if(!className.equals(java.lang.Integer.class)
				&& !className.equals(java.lang.Integer.TYPE)
				&& !className.equals(java.lang.Byte.class)
				&&!className.equals(java.lang.Byte.TYPE)
				&&
				!className.equals(java.lang.Long.class)&&
				!className.equals(java.lang.Long.TYPE)
				&&
				!className.equals(java.lang.Double.class)&&
				!className.equals(java.lang.Double.TYPE)
				&&
				!className.equals(java.lang.Float.class)&&
				!className.equals(java.lang.Float.TYPE)
				&&
				!className.equals(java.lang.Character.class)&&
				!className.equals(java.lang.Character.TYPE)
				&&
				!className.equals(java.lang.Short.class)&&
				!className.equals(java.lang.Short.TYPE)
				&&
				!className.equals(java.lang.Boolean.class)&&
				!className.equals(java.lang.Boolean.TYPE))
			{
				return false;
			}
			return result;
		}

		/**
		 * 是否为数字 byte int long float double short
		 * @param className
		 * @return
		 */
		public static boolean isClassNumber(Class<?> className)
		{
			// Character and Boolean are not counted as numbers.
			return isClassInteger(className) || isClassLong(className) || isClassByte(className) || isClassShort(className) || isClassDouble(className) || isClassFloat(className);
		}

		public static boolean isClassString(Class<?> className)
		{
			return className.equals(java.lang.String.class);
		}

		public static boolean isClassInteger(Class<?> className)
		{
			return className.equals(java.lang.Integer.class) || className.equals(java.lang.Integer.TYPE);
		}

		public static boolean isClassByte(Class<?> className)
		{
			return className.equals(java.lang.Byte.class) || className.equals(java.lang.Byte.TYPE);
		}

		public static boolean isClassLong(Class<?> className)
		{
			return className.equals(java.lang.Long.class) || className.equals(java.lang.Long.TYPE);
		}

		public static boolean isClassDouble(Class<?> className)
		{
			return className.equals(java.lang.Double.class) || className.equals(java.lang.Double.TYPE);
		}

		public static boolean isClassFloat(Class<?> className)
		{
			return className.equals(java.lang.Float.class) || className.equals(java.lang.Float.TYPE);
		}
		public static boolean isClassShort(Class<?> className)
		{
			return className.equals(java.lang.Short.class) || className.equals(java.lang.Short.TYPE);
		}

		public static boolean isClassChar(Class<?> className)
		{
			return className.equals(java.lang.Character.class) || className.equals(java.lang.Character.TYPE);
		}
		public static boolean isClassBoolean(Class<?> className)
		{
			return className.equals(java.lang.Boolean.class) || className.equals(java.lang.Boolean.TYPE);
		}
	}

	/**
	 * Demo that serializes a list with fastjson and reads it back, using a TypeReference so the
	 * elements come back as BasicMap.
	 */
	public static void main(String[] args) {
		List<BasicMap<String,Object>> list = new ArrayList<>();
		list.add(new BasicMap<String,Object>("a",1));
		list.add(new BasicMap<String,Object>("a",2));
		list.add(new BasicMap<String,Object>("a",3));
		System.out.println(JSON.toJSONString(list));

		List<BasicMap<String,Object>>  ls =  JSON.parseObject(JSON.toJSONString(list),new TypeReference<List<BasicMap<String, Object>>>(){});
		for(int i=0;i<ls.size();i++)
		{
			System.out.println(ls.get(i));
		}
	}
	
}
