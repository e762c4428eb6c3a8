package org.geometerplus.android.fbreader.library;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Stand-in for the reader library's library screen: the book files in the Books folder of
 * external storage, by title; a tapped one opens in the reader.
 */
public class LibraryActivity extends Activity implements AdapterView.OnItemClickListener {
	private final List<Book> mBooks = new ArrayList<Book>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lists only files directly in Books, sorted by path, unlike the reader library's screen,
		// which browses catalogs such as authors, series and the file tree.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Books").listFiles();
		List<String> titles = new ArrayList<String>();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile()) {
					Book book = new Book(new ZLFile(file.getPath()));
					mBooks.add(book);
					titles.add(book.getTitle());
				}
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FBReader.openBookActivity(this, mBooks.get(position), null);
	}
}
