package org.geometerplus.android.fbreader.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.geometerplus.zlibrary.core.resources.ZLResource;

/**
 * Stand-in for the reader library's settings screen: it shows its title.
 */
public class PreferenceActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		// Shows only this word, not the reader library's settings list.
		view.setText(ZLResource.resource("menu").getResource("preferences").getValue());
		setContentView(view);
	}
}
