package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The welcome screen the engine opens: the welcome page (setting welcome_url) for one screen index.
 * Its links tell the engine what the player touched: game:iap/ITEM buys, game:close closes, any
 * other link is a touch. While it is wanted, welcomeRequested is set and the game reopens it on
 * resume.
 */
public class SplashScreenActivity extends Activity {
	public static boolean welcomeRequested = false;

	public static void cacheAndStart(int index) {
		welcomeRequested = true;
		Intent intent = new Intent(UNOFGame.instance, SplashScreenActivity.class);
		intent.putExtra("index", index);
		UNOFGame.instance.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WelcomeClient());
		setContentView(webView);
		webView.loadUrl(getString(R.string.welcome_url) + "?index=" + getIntent().getIntExtra("index", 0));
	}

	@Override
	public void onBackPressed() {
		close("");
	}

	private void close(String reason) {
		welcomeRequested = false;
		UNOFGame.splashScreenFuncQuit(reason);
		finish();
	}

	/**
	 * Handles one link of the welcome page.
	 */
	final boolean onLink(String url) {
		Uri uri = Uri.parse(url);
		if (!"game".equals(uri.getScheme())) {
			return false;
		}
		String target = uri.getSchemeSpecificPart();
		if (target.startsWith("iap/")) {
			UNOFGame.splashScreenFuncIAP(target.substring(4));
		} else if (target.equals("close")) {
			close(target);
		} else {
			welcomeRequested = false;
			UNOFGame.splashScreenFunc(target);
			finish();
		}
		return true;
	}

	final class WelcomeClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return onLink(url);
		}
	}
}
