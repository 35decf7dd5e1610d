/*
 * Finds classpath resources whose paths match simple wildcard filters, and loads classes from
 * whole packages. getClasses turns package names into "*.class" filters, passes them to
 * getResources, and loads each top-level class found. getResources asks the context class loader
 * for the fixed part of each filter, then scans jar entries or walks directories. It matches paths
 * against a regex built from the filter and collects the matched text.
 */
package com.normenix.comm.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUitl {
    
    /**
     * 获取指定包名下的类
     * @param String packages 格式如下   (package1,package2)
     * @return Set<Class<?>>
     */
    public static Set<Class<?>> getClasses(final String packages) {
        String s = packages.replaceAll("\\.", "/");
        StringBuffer filters = new StringBuffer();
        for(String f : s.split(",")) {
            filters.append(f + "/*.class");
            filters.append(",");
        }
        if(filters.length() > 0) {
            filters.deleteCharAt(filters.length() - 1); 
        }
        Set<String> sets = ResourceUitl.getResources(filters.toString());
        Set<Class<?>> rtn = new HashSet<Class<?>>();
        for(String str : sets) {
            // Names containing $ belong to nested or anonymous classes and are left out.
            if(str.contains("$")) {
                continue;
            }
            // "com/a/Foo.class" becomes "com.a.Foo". Class.forName loads and initializes it, and a
            // class that cannot be found is printed and skipped.
            String classname = str.replaceAll("\\/", ".").replace(".class", "");
            try {
                Class<?> clazz = Class.forName(classname);
                rtn.add(clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return rtn;
    }
    
    /**
     * classpath:
     * 默认是 classpath 路径
     * 
     * 可以使用通配符:
     * * 只代表一层路径下文本
     * com/normenix/comm/*.java     OK
     * com/normenix/comm/**.java    没做递归，所以不会出来结果
     * 
     * 可传递多个条件，使用 , 分隔符
     * com/normenix/comm/** . java,com / normenix/sftp/** . java
     * @param String filters
     * @return Set<String>
     */
    public static Set<String> getResources(final String filters) {
        Set<String> rtn = new HashSet<String>();
        if(filters == null) {
            return rtn;
        }
        for (String filter : filters.split(",")) {
            if(filter.contains("classpath:")) {
                filter = filter.replace("classpath:", "");
            }
            try {
                StringBuffer mainpack = new StringBuffer();
                String[] packitems = filter.split("/");
                for(String p : packitems) {
                    if(p.contains("*") ) {
                        break;
                    }
                    mainpack.append(p);
                    mainpack.append("/");
                }
                if(mainpack.length() > 0 && mainpack.charAt(mainpack.length() - 1) == '/') {// 删除最后的 /
                    mainpack.deleteCharAt(mainpack.length() - 1);
                }
                // Each * becomes [^/]*, so a wildcard never crosses a directory boundary.
                final String regexp = filter.replaceAll("\\*", "[^/]*").replaceAll("/", "\\/");
                Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(mainpack.toString());
                while(urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if("jar".equals(url.getProtocol())) {
                        JarFile jar =((JarURLConnection) url.openConnection()).getJarFile();
                        Enumeration<JarEntry> entries = jar.entries();
                        while(entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            Pattern p = Pattern.compile(regexp);  
                            Matcher m = p.matcher(entry.getName());
                            if(entry.getName().split("/").length == packitems.length && m.find()) {
                                rtn.add(m.group());
                            }
                        }   
                    }
                    if("file".equals(url.getProtocol())) {
                        // Directories start at level 1, with the filter's segment count as the
                        // depth limit.
                        getResource(new File(url.getPath()), regexp, rtn, 1, packitems.length);
                    }
                }
            } catch (IOException e) {}
        }
        return rtn;
    }
    
    /**
     * Recurses while lvl is below max, so for a three-segment filter rooted at com/a it reads the
     * root's entries and one level below. Each file's path is searched with the regex, and only
     * the matched part is kept.
     */
    private static void getResource(final File file, final String regexp, final Set<String> resources, int lvl, final int max) {
        if(file.isDirectory() && lvl < max) {
            for(File f : file.listFiles()) {
                getResource(f, regexp, resources, lvl + 1, max);
            }
        }else if(!file.isDirectory()) {
            Pattern p = Pattern.compile(regexp);  
            // Backslashes become / so Windows paths can match: C:\out\com\a\Foo.class yields
            // "com/a/Foo.class".
            String path = file.getPath().replaceAll("\\\\", "/");
            Matcher m = p.matcher(path);
            if(m.find()) {
                String res = m.group(); 
                resources.add(res);
            }
        }
    }

}
