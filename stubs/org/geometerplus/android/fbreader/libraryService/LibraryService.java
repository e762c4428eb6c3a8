package org.geometerplus.android.fbreader.libraryService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.SerializerUtil;

/**
 * Stand-in for the reader library's library service: it keeps the recent books, newest first, in
 * SharedPreferences, so the list outlasts the app's runs.
 */
public class LibraryService extends Service {
	/**
	 * Recent books are newline-joined paths under one preference here, where the reader library's
	 * service keeps its books in a SQLite database.
	 */
	private static final String RECENT_BOOKS = "recentBooks";

	/**
	 * Puts the book first on the recent list; the reader calls this for every book it opens.
	 */
	public static void addToRecentBooks(Context context, Book book) {
		List<String> books = recentBooks(context);
		String serialized = SerializerUtil.serialize(book);
		books.remove(serialized);
		books.add(0, serialized);
		saveRecentBooks(context, books);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("library", Context.MODE_PRIVATE);
	}

	private static List<String> recentBooks(Context context) {
		String books = preferences(context).getString(RECENT_BOOKS, "");
		return books.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(books.split("\n")));
	}

	private static void saveRecentBooks(Context context, List<String> books) {
		preferences(context).edit().putString(RECENT_BOOKS, TextUtils.join("\n", books)).commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LibraryInterface.Stub() {
			@Override
			public List<String> recentBooks() {
				return LibraryService.recentBooks(LibraryService.this);
			}

			@Override
			public void removeBook(String book, boolean deleteFile) {
				List<String> books = LibraryService.recentBooks(LibraryService.this);
				books.remove(book);
				saveRecentBooks(LibraryService.this, books);
				if (deleteFile) {
					new File(SerializerUtil.deserialize(book).File.getPath()).delete();
				}
			}
		};
	}
}
