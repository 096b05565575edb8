/*
 * Reads the flag and the serialized model from the launching intent, casts the model to the class
 * that flag names and loads its URL into the WebView; the back button finishes the activity. Any
 * flag other than the recipe and news flags is read as a MessageInfor.
 */
package com.obdarex.intelligentrobot.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdarex.intelligentrobot.R;
import com.obdarex.intelligentrobot.constant.ChatUtils;
import com.obdarex.intelligentrobot.model.CaiPuModel;
import com.obdarex.intelligentrobot.model.MessageInfor;
import com.obdarex.intelligentrobot.model.NewsModel;

/**
 * Shows the page of a link reply (flag "1"), a recipe (flag "2") or a news entry (flag "3"),
 * handed in under "model".
 */
public class WebShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_show);
		Bundle bundle = getIntent().getExtras();
		String flag = bundle.getString("flag");
		String url;
		if (ChatUtils.FLAG_CAIPU.equals(flag)) {
			url = ((CaiPuModel) bundle.getSerializable("model")).getUrl();
		} else if (ChatUtils.FLAG_NEWS.equals(flag)) {
			url = ((NewsModel) bundle.getSerializable("model")).getUrl();
		} else {
			url = ((MessageInfor) bundle.getSerializable("model")).getUrl();
		}
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);

		findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
