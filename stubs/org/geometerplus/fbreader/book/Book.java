package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Stand-in for the reader library's Book: a book file, titled by its name.
 */
public class Book {
	public final ZLFile File;

	public Book(ZLFile file) {
		File = file;
	}

	/**
	 * The file's name without its extension.
	 */
	public String getTitle() {
		// Titled from the file name here, not from the book's metadata.
		String name = File.getShortName();
		String extension = File.getExtension();
		return extension.isEmpty() ? name : name.substring(0, name.length() - extension.length() - 1);
	}
}
