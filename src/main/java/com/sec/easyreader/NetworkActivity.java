/*
 * Shows a full-screen in-app browser that opens the Google Play books page, with a bottom toolbar
 * of back, forward, refresh, open-externally and close buttons. initView builds the whole view
 * tree in code and attaches a WebViewClient and a WebChromeClient. Their callbacks enable the
 * toolbar buttons and show or hide a centered spinner as pages load. goBack and goForward consult
 * the WebView's own history, so the back key walks back through pages before it leaves the
 * activity.
 */
package com.sec.easyreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class NetworkActivity extends Activity {
	private static final String URL_STRING_GOOGLE = "https://play.google.com/store/books";
	private static final String URL_STRING_BAIDU = "http://www.baidu.com/s?wd=%E5%B0%8F%E8%AF%B4";

	private WebView mWebView;
	private Button mBackButton;
	private Button mForwardButton;
	private Button mRefreshButton;
	private Button mEjectButton;
	private Button mCloseButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before initView calls setContentView, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
	}

	/**
	 * The root is vertical: a frame holding the WebView with a spinner overlay fills the free
	 * space, and a horizontal toolbar below it has five equal cells, each centering one 40 by 40
	 * dp button.
	 */
	private void initView() {
		final LinearLayout outlayout = new LinearLayout(this);
		final FrameLayout framelayout = new FrameLayout(this);
		LinearLayout toolbar = new LinearLayout(this);
		LinearLayout backlayout = new LinearLayout(this);
		LinearLayout forwardlayout = new LinearLayout(this);
		LinearLayout refreshlayout = new LinearLayout(this);
		LinearLayout ejectlayout = new LinearLayout(this);
		LinearLayout closelayout = new LinearLayout(this);
		mBackButton = new Button(this);
		mForwardButton = new Button(this);
		mRefreshButton = new Button(this);
		mEjectButton = new Button(this);
		mCloseButton = new Button(this);

		final LinearLayout progressLayout = new LinearLayout(this);
		progressLayout.setGravity(Gravity.CENTER);
		progressLayout.setVisibility(View.GONE);
		ProgressBar progressBar = new ProgressBar(this);
		LinearLayout.LayoutParams loadlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progressLayout.addView(progressBar, loadlayoutParams);

		mWebView = new WebView(this);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Refresh and open-externally stay disabled until the first page starts, since
				// until then there is no URL to reload or hand off.
				mRefreshButton.setEnabled(true);
				mEjectButton.setEnabled(true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Back and forward availability is recomputed only when a page finishes, once the
				// WebView history includes the new entry.
				mBackButton.setEnabled(mWebView.canGoBack());
				mForwardButton.setEnabled(mWebView.canGoForward());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every followed link inside this
				// WebView instead of letting the system choose another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any progress report shows the overlay, and a report of 100 hides it again in the
				// same call, so a finished page leaves it gone.
				progressLayout.setVisibility(View.VISIBLE);
				if (newProgress == 100
						&& progressLayout.getVisibility() == View.VISIBLE) {
					progressLayout.setVisibility(View.GONE);
				}
			}
		});
		// An initial scale of 25 percent combined with the wide viewport shows pages zoomed out to
		// their full width; built-in zoom lets the user enlarge them.
		mWebView.setInitialScale(25);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);

		// One listener serves all five buttons and dispatches by comparing the clicked view with
		// each field by identity.
		View.OnClickListener imagebuttonlistener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view == mBackButton) {
					goBack();
				} else if (view == mForwardButton) {
					goForward();
				} else if (view == mRefreshButton) {
					mWebView.reload();
				} else if (view == mEjectButton) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(mWebView.getUrl()));
					startActivity(intent);
				} else if (view == mCloseButton) {
					finish();
				}
			}
		};
		backlayout.setGravity(Gravity.CENTER);
		forwardlayout.setGravity(Gravity.CENTER);
		refreshlayout.setGravity(Gravity.CENTER);
		ejectlayout.setGravity(Gravity.CENTER);
		closelayout.setGravity(Gravity.CENTER);

		// dip2px converts dp to pixels for this screen, e.g. at density 2.0 the 40 dp button
		// becomes 80 px and the 4 dp top margin 8 px.
		int width = dip2px(this, 40);
		int height = dip2px(this, 40);
		int topmargin = dip2px(this, 4);
		LinearLayout.LayoutParams backlayoutParams = new LinearLayout.LayoutParams(
				width, height);
		LinearLayout.LayoutParams forwardlayoutParams = new LinearLayout.LayoutParams(
				width, height);
		LinearLayout.LayoutParams refreshlayoutParams = new LinearLayout.LayoutParams(
				width, height);
		LinearLayout.LayoutParams ejectlayoutParams = new LinearLayout.LayoutParams(
				width, height);
		LinearLayout.LayoutParams closelayoutParams = new LinearLayout.LayoutParams(
				width, height);

		backlayoutParams.setMargins(0, topmargin, 0, 0);
		forwardlayoutParams.setMargins(0, topmargin, 0, 0);
		refreshlayoutParams.setMargins(0, topmargin, 0, 0);
		ejectlayoutParams.setMargins(0, topmargin, 0, 0);
		closelayoutParams.setMargins(0, topmargin, 0, 0);

		backlayout.addView(mBackButton, backlayoutParams);
		forwardlayout.addView(mForwardButton, forwardlayoutParams);
		refreshlayout.addView(mRefreshButton, refreshlayoutParams);
		ejectlayout.addView(mEjectButton, ejectlayoutParams);
		closelayout.addView(mCloseButton, closelayoutParams);

		// Close is the only button enabled from the start; the WebView callbacks enable the others
		// once a page or history exists.
		mBackButton.setEnabled(false);
		mForwardButton.setEnabled(false);
		mRefreshButton.setEnabled(false);
		mEjectButton.setEnabled(false);

		mBackButton.setOnClickListener(imagebuttonlistener);
		mForwardButton.setOnClickListener(imagebuttonlistener);
		mRefreshButton.setOnClickListener(imagebuttonlistener);
		mEjectButton.setOnClickListener(imagebuttonlistener);
		mCloseButton.setOnClickListener(imagebuttonlistener);

		mBackButton.setBackgroundDrawable(newSelector(this,
				R.drawable.btn_back_normal, R.drawable.btn_back_pressed,
				R.drawable.btn_back_pressed, R.drawable.btn_back_disable));
		mForwardButton.setBackgroundDrawable(newSelector(this,
				R.drawable.btn_forward_normal, R.drawable.btn_forward_pressed,
				R.drawable.btn_forward_pressed, R.drawable.btn_forward_disable));
		mRefreshButton.setBackgroundDrawable(newSelector(this,
				R.drawable.btn_refresh_normal, R.drawable.btn_refresh_pressed,
				R.drawable.btn_refresh_pressed, R.drawable.btn_refresh_disable));
		mEjectButton.setBackgroundDrawable(newSelector(this,
				R.drawable.btn_eject_normal, R.drawable.btn_eject_pressed,
				R.drawable.btn_eject_pressed, R.drawable.btn_eject_disable));
		mCloseButton.setBackgroundDrawable(newSelector(this,
				R.drawable.btn_close_normal, R.drawable.btn_close_pressed,
				R.drawable.btn_close_pressed, R.drawable.btn_close_disable));

		toolbar.setBackgroundResource(R.drawable.bar_bg);
		// Width 0 with weight 1 on each of the five cells splits the toolbar width into equal
		// fifths.
		toolbar.addView(backlayout, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		toolbar.addView(forwardlayout, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		toolbar.addView(refreshlayout, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		toolbar.addView(ejectlayout, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		toolbar.addView(closelayout, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		toolbar.setOrientation(LinearLayout.HORIZONTAL);

		framelayout.addView(mWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Added after the WebView, so the FrameLayout draws the spinner overlay on top of the
		// page.
		framelayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mWebView.loadUrl(URL_STRING_GOOGLE);

		// add to view
		outlayout.setBackgroundColor(Color.WHITE);
		outlayout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the browser frame all vertical space the toolbar's wrapped
		// height leaves over.
		outlayout.addView(framelayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		outlayout.addView(toolbar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(outlayout);

	}

	@Override
	public void onBackPressed() {
		// The back key goes through goBack, so it steps back through page history and only leaves
		// the activity when no earlier page remains.
		goBack();
	}

	/**
	 * The toolbar button and the back key share this; with no history it finishes the activity
	 * rather than doing nothing.
	 */
	private void goBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	private void goForward() {
		if (mWebView.canGoForward()) {
			mWebView.goForward();
		}
	}

	/**
	 * Ids of -1 give a null image. StateListDrawable uses the first entry whose states all match,
	 * so pressed-and-enabled is listed before plain enabled, or a pressed button would show its
	 * normal image. A disabled button matches no enabled entry and reaches the window-focused
	 * entry, which shows its disable image, and then the empty catch-all.
	 */
	private StateListDrawable newSelector(Context context, int idNormal,
			int idPressed, int idFocused, int idUnable) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : context.getResources()
				.getDrawable(idNormal);
		Drawable pressed = idPressed == -1 ? null : context.getResources()
				.getDrawable(idPressed);
		Drawable focused = idFocused == -1 ? null : context.getResources()
				.getDrawable(idFocused);
		Drawable unable = idUnable == -1 ? null : context.getResources()
				.getDrawable(idUnable);
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		bg.addState(
				new int[] { android.R.attr.state_enabled,
						android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	private int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 4 dp at density 1.5
		// gives 6.5, which truncates to 6.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
