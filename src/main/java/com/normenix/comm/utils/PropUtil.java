package com.normenix.comm.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropUtil {

	private Properties prop;
	private URL url;
	private long lastModified = -1;

	private PropUtil() {
	}

	private PropUtil(String propertiesPath) {
		prop = new Properties();
		url = this.getClass().getClassLoader().getResource(propertiesPath);
		this.load();
	}

	// Loads the properties once, then again only when the file has been modified since the last
	// load; a file inside a jar reports 0 and is read through its URL
	private void load() {
		if (url != null) {
			File file = new File(url.getPath());
			if (lastModified != file.lastModified()) {
				lastModified = file.lastModified();
				InputStream is = null;
				try {
					is = url.openStream();
					prop.load(is);
				} catch (Exception e) {
				} finally {
					try {
						if (is != null) is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public String getProperty(String key, String defaultValue) {
		this.load();
		return prop.getProperty(key, defaultValue);
	}

	public static PropUtil getInstance(String propertiesPath) {
		return new PropUtil(propertiesPath);
	}

}
