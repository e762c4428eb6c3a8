package org.geometerplus.zlibrary.core.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the reader library's ZLResource: the English words of the menus, read from
 * en.properties beside this class, each under its group and key ("menu.library").
 */
public class ZLResource {
	private static Properties sWords;

	private final String mName;

	private ZLResource(String name) {
		mName = name;
	}

	public static ZLResource resource(String name) {
		return new ZLResource(name);
	}

	public ZLResource getResource(String key) {
		return new ZLResource(mName + "." + key);
	}

	public String getValue() {
		return words().getProperty(mName, "???");
	}

	private static synchronized Properties words() {
		if (sWords == null) {
			sWords = new Properties();
			// Only English, from a properties file here; the library reads per-language XML
			// resources.
			try (InputStream stream = ZLResource.class.getResourceAsStream("en.properties")) {
				sWords.load(stream);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return sWords;
	}
}
