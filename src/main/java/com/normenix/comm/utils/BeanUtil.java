/*
 * Converts between beans and maps. bean2Map reads public get/is methods by reflection into a
 * BasicMap, so the keys end up lowercase. The map2Bean overloads pass a map, with its keys
 * optionally rewritten, to fastjson's JSONObject.toJavaObject. setJavaBeanProperty finds a
 * one-argument setter, casts the value with fastjson TypeUtils to the setter's generic parameter
 * type, and then invokes it.
 */
package com.normenix.comm.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.normenix.comm.dto.BasicMap;
import com.normenix.comm.dto.Paginate;
import com.normenix.comm.dto.ResultList;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeanUtil {

    /**
     * javabean转map
     * @param javaBean
     * @return BasicMap
     */
    public static BasicMap<String, Object> bean2Map(Object javaBean) {
        return bean2Map(javaBean, null);
    }

    /**
     * map转javabean
     * @param map
     * @param clazz
     * @param <T>
     * @return T
     */
    public static <T> T map2Bean(Map<String, Object> map, Class<T> clazz) {
        return new JSONObject(map).toJavaObject(clazz);
    }

    /**
     * map转javabean(转换后默认map的key全部变为小写,此方法mapkey需满足驼峰命名规则)
     * @param map
     * @param clazz 转换后的javabean类型
     * @param fieldPrefix 需要删除map的key的前缀
     * @return <T> T
     */
    public static <T> T map2Bean(Map<String, Object> map, Class<T> clazz,String fieldPrefix) {
        Map<String,Object> tmpMap=new BasicMap<>();
        for(String key:map.keySet()){
            // The prefix is a regex matched case-insensitively, and it is removed only at the start
            // of the key: "F_name" with "f_" becomes "name", "name_f_x" stays. tmpMap is a
            // BasicMap, so each key is lowercased again on put.
            String k=key.replaceFirst("(?i)^"+fieldPrefix,"");
            tmpMap.put(k,map.get(key));
        }
        return new JSONObject(tmpMap).toJavaObject(clazz);
    }
    /**
     * map转javabean(转换后默认map的key全部变为小写,此方法mapkey需满足驼峰命名规则)
     * @param map
     * @param clazz 转换后的javabean类型
     * @param hump true则根据驼峰规则转换成对应的javabean属性(user_name=>userName) false则按照原值赋值
     * @return <T> T
     */
    public static <T> T map2Bean(Map<String, Object> map, Class<T> clazz, boolean hump) {
        Map<String,Object> tmpMap=new BasicMap<>();
        for(String key:map.keySet()){
            if(hump) {
                // getHumpString turns "user_name" into "userName", but tmpMap lowercases it to
                // "username" on put.
                String k = getHumpString(key);
                tmpMap.put(k, map.get(key));
            }else{
                tmpMap.put(key, map.get(key));
            }
        }
        return new JSONObject(tmpMap).toJavaObject(clazz);
    }

    /**
     * 下划线命名转驼峰命名(user_name=>userName)
     * @param string
     * @return String
     */
    public static String getHumpString(String string){
        // Input for which Util.isEmpty holds is returned unchanged.
        if(Util.isEmpty(string)){
            return string;
        }
        // The input is lowercased, split on underscores, and every part after the first is
        // capitalised: "app_name_test" gives "appNameTest".
        String arr[] = string.toLowerCase().split("\\_");
        StringBuffer rtn=new StringBuffer();
        for(int i=0;i<arr.length;i++){
            if(i==0){
                rtn.append(arr[i]);
            }else {
                rtn.append(StringUtil.toFirstUpperCase(arr[i]));
            }
        }
        return rtn.toString();
    }

    /**
     * map转javabean(转换后默认map的key全部变为小写,此方法mapkey需满足驼峰命名规则)
     * 适合泛型转换 例: 转换成ResultList<BasicMap<String,Object>>类型
     * @param map
     * @param typeReference 转换后的javabean类型 例:new TypeReference<ResultList<BasicMap<String,Object>>>(){}
     * @return <T> T
     */
    public static <T> T map2Bean(Map<String, Object> map, TypeReference<T> typeReference) {
        return new JSONObject(map).toJavaObject(typeReference);
    }

    /**
     * javabean转map
     * @param javaBean
     * @param fieldPrefix map的key前缀
     * @return BasicMap
     */
    public static BasicMap<String, Object> bean2Map(Object javaBean, String fieldPrefix) {
        BasicMap<String, Object> rtn = new BasicMap<>();
        if (javaBean != null) {
            Method[] methods = javaBean.getClass().getMethods();
            for (Method method : methods) {
                // getMethods includes inherited public methods, and getClass is skipped so no
                // Class value is stored.
                if (!"getClass".equals(method.getName()) && (method.getName().matches("get.*") || method.getName().matches("is.*")) && method.getParameterTypes().length == 0) {
                    Object obj = null;
                    try {
                        obj = method.invoke(javaBean);
                    } catch (Exception e) {
                        // A getter that throws is printed, and its key is still stored with a null
                        // value.
                        e.printStackTrace();
                    }
                    if (fieldPrefix == null) {
                        fieldPrefix = "";
                    }
                    // Removes the first "get" or "is" in the name and prepends the prefix;
                    // BasicMap then lowercases the key, so getIndexPage becomes "indexpage".
                    rtn.put(fieldPrefix + (method.getName().replaceFirst("get|is", "")), obj);
                }
            }
        }
        return rtn;
    }

    /**
     * 为javabean通过反射的方式赋值（使用省略get/set的方法）
     * @param bean
     * @param property
     * @param obj
     */
    public static void setJavaBeanProperty(Object bean, String property, Object obj) {
        // For the property indexPage the setter searched for is setIndexPage. The first
        // one-argument match that succeeds ends the search, while a failing overload is printed
        // and the next one is tried. If no setter matches, nothing happens.
        String setter = "set" + StringUtil.toFirstUpperCase(property);
        Method[] methods = bean.getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                try {
                    Parameter parameter = method.getParameters()[0];
                    Type type = parameter.getParameterizedType();
                    Object value = TypeUtils.cast(obj, type, ParserConfig.getGlobalInstance());
                    method.invoke(bean, value);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) {
        String ss="f_Abcdef";
        // Prints "Abcdef", because the case-insensitive pattern removes "f_".
        System.out.println(ss.replaceFirst("(?i)F_",""));
        Integer i = 666;
        Paginate paginate = BeanUtil.map2Bean(new BasicMap<String, Object>("INDEXPAGE", i), Paginate.class);
        ResultList<BasicMap<String, Object>> list = BeanUtil.map2Bean(new BasicMap<String, Object>("INDEXPAGE", i), new TypeReference<ResultList<BasicMap<String, Object>>>() {
        });
        List<Object> list1=new ArrayList<>();
        list1.add(new BasicMap("INDEXPAGE", i));
        list1.add(new BasicMap("INDEXPAGE", 777));

        String s="app_name_test";
        System.out.println(getHumpString(s));
    }
}
