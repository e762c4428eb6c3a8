package org.geometerplus.zlibrary.core.filesystem;

/**
 * Stand-in for the reader library's ZLFile: a book file known by its path.
 */
public class ZLFile {
	private final String mPath;

	/**
	 * Public here; the library's ZLFile is abstract and made by createFileByPath.
	 */
	public ZLFile(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	/**
	 * The file's name, without its folder.
	 */
	public String getShortName() {
		return mPath.substring(mPath.lastIndexOf('/') + 1);
	}

	/**
	 * What follows the name's last dot ("epub"), or "" for a name without one.
	 */
	public String getExtension() {
		String name = getShortName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
