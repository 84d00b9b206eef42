/*
 * Shows a server-chosen web page inside a fragment. The page type is passed through the
 * newInstance arguments and read in onCreate. The view is bound in onCreateView. onActivityCreated
 * then configures the WebView, fetches the URLs and loads the one matching the type, so the view
 * must be bound before that step. canGoBack and goBack let the host send the back key into the
 * page history.
 */
package tv.cylenor.x.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.data.HelpUrlVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

public class WebFragment extends Fragment {

	public WebFragment() {
	}

	/**
	 * Stores the type under the "web_type" key that onCreate reads back; the response handler acts
	 * only on "help" and "kefu".
	 */
	public static WebFragment newInstance(String webType) {
		WebFragment fragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("web_type", webType);
		fragment.setArguments(bundle);
		return fragment;
	}

	// Bound by WebFragment$$ViewInjector
	WebView webView;

	String webType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webType = this.getArguments().getString("web_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebSettings settings = webView.getSettings();
		// Cached resources are used whenever present, even if expired, and the network is used
		// only on a cache miss.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Wide viewport plus overview mode scales a page laid out for a wider screen down to the
		// view's width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every non-null URL in this handler: http and https pages
				// load in this same WebView, and any other scheme is sent to an external activity.
				if (url != null) {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
					} else {
						// Non-web schemes are handed to other apps
						Log.d("cylenor", "url:" + url);
						Intent intent = new Intent();
						intent.setData(Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);

						Intent it = new Intent(intent);
						// If no installed activity handles the scheme, the failure is only logged
						// and the WebView stays on its current page.
						try {
							view.getContext().startActivity(it);
						} catch (ActivityNotFoundException e) {
							Log.d("cylenor", "no activity for url:" + url);
						}
					}
					return true;
				} else {
					return false;
				}
			}
		});
		HttpApi.getHelpHtmlUrl(getActivity(),
				new ObjectJsonHttpResponseHandler<HelpUrlVo>(HelpUrlVo.class) {

					@Override
					public void onLogicSuccess(String rawJson, HelpUrlVo vo) {
						// A type other than help or kefu loads nothing, which leaves the view
						// blank.
						if (webType.equals("help")) {
							webView.loadUrl(vo.getHelp());
						} else if (webType.equals("kefu")) {
							webView.loadUrl(vo.getKefu());
						}
					}

					// Transport failures and server logic failures both only show the same toast,
					// and the page stays empty.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						AppUtil.showToast(getActivity(), "服务器请求失败");
					}

					@Override
					public void onLogicFail(int statusCode, String code,
							String rawJsonResponse, String msg) {
						AppUtil.showToast(getActivity(), "服务器请求失败");
					}
				});
	}
}
