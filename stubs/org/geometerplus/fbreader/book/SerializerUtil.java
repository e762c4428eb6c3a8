package org.geometerplus.fbreader.book;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Stand-in for the reader library's SerializerUtil: a book travels between the screens and the
 * library service as its file's path, which is all that a stand-in book holds.
 */
public abstract class SerializerUtil {
	public static String serialize(Book book) {
		// Only the path here; the library's serializer writes all of a book's fields as XML.
		return book.File.getPath();
	}

	public static Book deserialize(String book) {
		return new Book(new ZLFile(book));
	}

	public static List<Book> deserializeBookList(List<String> books) {
		List<Book> list = new ArrayList<Book>();
		for (String book : books) {
			list.add(deserialize(book));
		}
		return list;
	}
}
