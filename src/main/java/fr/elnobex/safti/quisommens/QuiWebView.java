/*
 * Shows one web page in a full-screen WebView with a progress bar. The page address comes from
 * string resources chosen by the "from_where" extra. qui_webviewAPI always starts loading first,
 * and a matching "schedule" or "policy" value then replaces it with its own URL. myWebClient keeps
 * followed links inside this WebView and hides the progress bar when a page finishes.
 */
package fr.elnobex.safti.quisommens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import fr.elnobex.safti.R;

public class QuiWebView extends Activity 
{

	ProgressBar progressBar;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qui_webview);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		progressBar = findViewById(R.id.qui_progress);
		webView = findViewById(R.id.qui_webview);
		

		webView.setWebViewClient(new myWebClient());
		webView.getSettings().setJavaScriptEnabled(true); 
		// This default page stays when there are no extras or the value matches none of the cases
		// below.
		webView.loadUrl(getString(R.string.qui_webviewAPI));

		Bundle extras = getIntent().getExtras(); 
		 if(extras !=null)
		 {
			 // The comparisons are exact and case-sensitive against the values QuiFragment sends.
			 if(extras.getString("from_where").equals("notice"))
			 {
				 webView.loadUrl(getString(R.string.qui_webviewAPI));
			 }
			 else if(extras.getString("from_where").equals("schedule"))
			 {
				 webView.loadUrl(getString(R.string.qui_schedule_URL));
			 }
			 else if(extras.getString("from_where").equals("policy"))
			 {
				 webView.loadUrl(getString(R.string.qui_data_protection_policy_url));
			 }

		 }
	}
	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps clicked links inside this WebView
			// rather than handing them to another app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is hidden after the first finished page, and nothing in this class makes it
			// visible again.
			progressBar.setVisibility(View.GONE);
		}
		
	}
}
