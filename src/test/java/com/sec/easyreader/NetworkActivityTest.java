/*
 * Builds NetworkActivity fresh for each test and finds its views by position: a frame holding the
 * WebView and a loading overlay, then a toolbar of five slots. Page loads are faked through the
 * shadow WebView, which records history and fires the client callbacks. This lets the toolbar
 * states, the overlay and the back key be checked against that history.
 */
package com.sec.easyreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NetworkActivityTest {
	private static final String STORE = "https://play.google.com/store/books";

	private NetworkActivity mBrowser;
	private WebView mWebView;
	private View mOverlay;
	private Button mBack, mForward, mRefresh, mOpen, mClose;

	@Before
	public void startBrowser() {
		mBrowser = Robolectric.buildActivity(NetworkActivity.class).setup().get();
		// The casts follow the layout's order: the content's first child holds the web frame at
		// index 0 and the toolbar at index 1, so reordering the layout breaks them.
		ViewGroup screen = (ViewGroup) ((ViewGroup) mBrowser.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup web = (ViewGroup) screen.getChildAt(0);
		mWebView = (WebView) web.getChildAt(0);
		mOverlay = web.getChildAt(1);
		ViewGroup toolbar = (ViewGroup) screen.getChildAt(1);
		Button[] buttons = new Button[5];
		for (int i = 0; i < 5; i++) {
			// Each toolbar slot is a ViewGroup whose first child is the button, giving back,
			// forward, refresh, open and close in that order.
			buttons[i] = (Button) ((ViewGroup) toolbar.getChildAt(i)).getChildAt(0);
		}
		mBack = buttons[0];
		mForward = buttons[1];
		mRefresh = buttons[2];
		mOpen = buttons[3];
		mClose = buttons[4];
	}

	/** Loads the page as a WebView does: started and finished callbacks, and an entry in history. */
	private void load(String url) {
		ShadowWebView webView = shadowOf(mWebView);
		// The callbacks are armed before loadUrl so that the shadow fires page started and
		// finished for this load, and the pushed entry gives back and forward somewhere to go.
		webView.performSuccessfulPageLoadClientCallbacks();
		webView.pushEntryToHistory(url);
		mWebView.loadUrl(url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheStorePageAndWalksItsHistory() {
		assertEquals(STORE, shadowOf(mWebView).getLastLoadedUrl());
		load("https://example.org/a");
		load("https://example.org/b");
		mBack.performClick();
		assertEquals("https://example.org/a", mWebView.getUrl());
		mForward.performClick();
		assertEquals("https://example.org/b", mWebView.getUrl());
		// History holds only a and b, because the STORE load pushed no entry. The first back press
		// steps from b to a instead of finishing; the second, with nothing behind a, finishes.
		mBrowser.onBackPressed();
		assertFalse(mBrowser.isFinishing());
		mBrowser.onBackPressed();
		assertTrue(mBrowser.isFinishing());
	}

	@Test
	public void buttonsWaitForAPageAndForHistory() {
		// Before any faked load there is no page and no history, so only close is enabled.
		assertFalse(mBack.isEnabled() || mForward.isEnabled() || mRefresh.isEnabled() || mOpen.isEnabled());
		assertTrue(mClose.isEnabled());
		load("https://example.org/a");
		assertTrue(mRefresh.isEnabled() && mOpen.isEnabled());
		assertFalse(mBack.isEnabled() || mForward.isEnabled());
		load("https://example.org/b");
		assertTrue(mBack.isEnabled());
		assertFalse(mForward.isEnabled());
	}

	@Test
	public void overlayShowsOnlyWhileAPageLoads() {
		// The chrome client is called directly; 40 stands for a partial load, and 100 hides the
		// overlay with GONE.
		mWebView.getWebChromeClient().onProgressChanged(mWebView, 40);
		assertEquals(View.VISIBLE, mOverlay.getVisibility());
		mWebView.getWebChromeClient().onProgressChanged(mWebView, 100);
		assertEquals(View.GONE, mOverlay.getVisibility());
	}

	@Test
	public void openHandsTheCurrentPageToAnotherApp() {
		load("https://example.org/a");
		mOpen.performClick();
		Intent intent = shadowOf(mBrowser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/a", intent.getDataString());
	}

	@Test
	public void closeClosesTheBrowser() {
		mClose.performClick();
		assertTrue(mBrowser.isFinishing());
	}
}
