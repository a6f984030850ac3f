package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftUOHM.GLUtils.SUtils;

import org.json.JSONObject;

/**
 * The promotion screen the engine opens: the promotion page (setting igp_url) in a web view, in
 * the game's language. While it is open, active is set and the game reopens it on resume.
 */
public class IGPFreemiumActivity extends Activity {
	public static boolean active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.igp_url) + "?lang=" + Game.GetIGPLanguageGame(getIntent().getIntExtra("language", 0)));
	}

	@Override
	public void onBackPressed() {
		active = false;
		finish();
	}

	/**
	 * Asks the promotion service (setting igp_url) in the background for the rewards of this game,
	 * and hands its {"state","text","extra"} answer to the callback; no answer leaves it uncalled.
	 */
	public static void retrieveItems(final int type, final String game, final UNOFGame.RetrieveItemsCallback callback) {
		final String url = SUtils.getApplicationContext().getString(R.string.igp_url) + "/items?type=" + type + "&game=" + game;
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject items = new JSONObject(UNOFGame.getHttpResponse(url));
					callback.onItems(items.getInt("state"), items.optString("text"), items.optString("extra"));
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
