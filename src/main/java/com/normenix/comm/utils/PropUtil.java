package com.normenix.comm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

public class PropUtil {

	private Properties prop;
	private URL url;
	private long lastModified = 0;

	private PropUtil() {
	}

	private PropUtil(String propertiesPath) {
		prop = new Properties();
		url = this.getClass().getClassLoader().getResource(propertiesPath);
		this.load();
	}

	// Reloads the properties only when the file has been modified since the last load
	private void load() {
		if (url != null) {
			File file = new File(url.getPath());
			if (lastModified != file.lastModified()) {
				lastModified = file.lastModified();
				FileInputStream is = null;
				try {
					is = new FileInputStream(file);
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
