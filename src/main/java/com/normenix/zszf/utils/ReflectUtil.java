/*
 * Copies data between objects and maps by reflection. bean2Map(Object) reads public getters.
 * bean2Map(Basic, prefix) reads each non-final declared field up the class chain and prefixes its
 * key unless the field is declared in Basic. map2Bean works the other way: it creates the bean
 * with its no-argument constructor and fills each non-final field found in the map under its plain
 * or prefixed name, converting numbers, booleans and date strings through NumberUtil, BooleanUtil
 * and DateUtil.
 */
package com.normenix.zszf.utils;

import com.normenix.zszf.dto.Basic;
import com.normenix.zszf.dto.BasicMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {
    /**
     * A null bean gives an empty map.
     */
    public static Map<String, Object> bean2Map(Object javaBean) {
        Map<String, Object> rtn = new HashMap<>();
        if (javaBean != null) {
            Method[] ms = javaBean.getClass().getMethods();
            for (Method m : ms) {
                // getMethods includes inherited public methods. Any zero-argument method whose
                // name starts with "get" is used, except getClass.
                if (!"getClass".equals(m.getName()) && m.getName().matches("get.*")
                        && m.getParameterTypes().length == 0) {
                    Object o = null;
                    try {
                        // If the call throws, the stack trace is printed and the key is still
                        // stored, with a null value.
                        o = m.invoke(javaBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // strip only the leading "get" prefix
                    rtn.put(StringUtil.toFirstLowerCase(m.getName().substring(3)), o);
                }
            }
        }
        return rtn;
    }
    /**
     * The Basic class, not the prefix, decides which fields go unprefixed. For example, with
     * prefix "t_", a subclass field name becomes "t_name".
     */
    public static BasicMap<String ,Object> bean2Map(Basic javaBean,String fieldPrefix){
        BasicMap<String,Object> rtn=new BasicMap<>();
        _bean2map(rtn, javaBean, javaBean.getClass(),fieldPrefix);
        return rtn;
    }
    /**
     * Recurses from the bean's own class up to Object, whose null superclass ends the walk.
     */
    private static void _bean2map(BasicMap basicMap, Basic javaBean, Class clazz,String fieldPrefix) {
        if (clazz != null) {
            Field[] fs = clazz.getDeclaredFields();
            for (Field f : fs) {
                // Final fields are skipped, so constants are left out.
                if (Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object obj = f.get(javaBean);
                    // Fields are read in subclass-first order, so a superclass field with the same
                    // name as a subclass field overwrites its entry.
                    if(clazz==Basic.class)
                        basicMap.put(f.getName(), obj);
                    else
                        basicMap.put(fieldPrefix + f.getName(), obj);
                } catch(Exception ex){

                }
                f.setAccessible(false);
            }
            // Fields that fail to read are skipped silently before moving to the superclass.
            _bean2map(basicMap, javaBean, clazz.getSuperclass(),fieldPrefix);
        }
    }
    public static <T> T map2Bean(Map<String, Object> map, Class<T> javaBeanClass) {
        return map2Bean(map,javaBeanClass,"");
    }
    /**
     * Returns null for a null class, and also when the class cannot be instantiated or its
     * constructor cannot be reached.
     */
    public static <T> T map2Bean(Map<String, Object> map, Class<T> javaBeanClass,String fieldPrefix) {
        if (javaBeanClass != null) {
            T rtn = null;
            try {
                // When the map is already an instance of exactly the requested class, it is
                // returned as is.
                if (map.getClass() == javaBeanClass)
                    return (T)map;
                // For any other Map target, the entries are copied into a new BasicMap.
                if (Map.class.isAssignableFrom(javaBeanClass)) {
                    BasicMap<String,Object> bm=new BasicMap<>();
                    bm.putAll(map);
                    return (T) bm;
                }
                // Requires an accessible no-argument constructor.
                rtn =  javaBeanClass.newInstance();
                reflectAllField(map, rtn, javaBeanClass,fieldPrefix);
            } catch (java.lang.InstantiationException e) {

            } catch (IllegalAccessException e) {

            }
            return rtn;
        }
        return null;
    }

    private static void reflectAllField(Map<String, Object> map, Object obj, Class clazz, String fieldPrefix) {
        if (clazz != null) {
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                String fieldName = f.getName();
                // Fields without either key are left at their initial value. With an empty prefix,
                // both lookups use the same key.
                if (!map.containsKey(fieldName) && !map.containsKey(fieldPrefix + fieldName)) {
                    continue;
                }
                f.setAccessible(true);
                // The plain name takes precedence. The prefixed key is used only when the plain
                // value is null, and a field whose two values are both null is left unchanged.
                Object v = map.get(fieldName);
                if (v == null) {
                    v = map.get(fieldPrefix + fieldName);
                }
                if(v==null)
                    continue;
                try {
                    // The choice is made by the field's type name, so each primitive and its
                    // wrapper share one converter.
                    if("java.lang.Long".equals(f.getType().getName())||"long".equals(f.getType().getName()))
                        f.set(obj, NumberUtil.toLong(v));
                    else if("java.lang.Integer".equals(f.getType().getName())||"int".equals(f.getType().getName()))
                        f.set(obj, NumberUtil.toInteger(v));
                    else if("java.lang.Double".equals(f.getType().getName())||"double".equals(f.getType().getName()))
                        f.set(obj, NumberUtil.toDouble(v));
                    else if("java.lang.Float".equals(f.getType().getName())||"float".equals(f.getType().getName()))
                        f.set(obj, NumberUtil.toFloat(v));
                    else if("java.lang.String".equals(f.getType().getName()))
                        f.set(obj, v);
                    else if("java.lang.Boolean".equals(f.getType().getName())||"boolean".equals(f.getType().getName()))
                        f.set(obj, BooleanUtil.toBoolean(v));
                    else if(f.getType()==Date.class&&v instanceof String){
                        if(v!=null)
                            f.set(obj,DateUtil.toDate(v.toString(),null));
                    }else{
                        // Any other type must already be an instance of the field's type.
                        f.set(obj,f.getType().cast(v));
                    }
                    f.setAccessible(false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassCastException e){
                    // A cast failure is rethrown with the field name, the field type, the value
                    // and the value's class, which stops the whole copy.
                    throw new ClassCastException(fieldName+" is "+f.getType().getName()+", this value = "+v+" is "+v.getClass().getName());
                }
            }
            // Superclass fields are filled after the class's own fields, so the same map entry can
            // set a field at each level of the chain.
            reflectAllField(map, obj, clazz.getSuperclass(),fieldPrefix);
        }
    }
}
