/*
 * Builds a payment page around a WebView. The constructor inflates the layout, enables JavaScript
 * and related settings, and exposes a PayJSInterface under the name "nsdk" that carries the
 * activity and amount. loadPayPage then installs a WebViewClient that keeps same-host links in the
 * view and sends other schemes and hosts to the system, plus a WebChromeClient that shows JS
 * alerts as dialogs, toggles the close button from the page title, and drives the progress bar.
 * releaseWebView tears the view down and nulls the field, so loadPayPage must not be called after
 * it.
 */
package com.game.sdk.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.helper.LoadingHelper;
import com.game.sdk.pay.PayJSInterface;
import com.game.sdk.util.MResource;

public class ChargeWebView extends BaseChargePage {

	private Context mContext;
	private ImageView closeView;
	private TextView backView;
	private WebView webView;
	private ProgressBar progressBar;
	private WebSettings webSettings;
	
	/**
	 * The bridge is added before any page loads, so every page loaded later by loadPayPage can
	 * reach nsdk. Back and close first point at this page's empty onClick, so they do nothing
	 * until setButtonListener replaces the listeners.
	 */
	public ChargeWebView(final Activity activity, double money) {
		this.mContext = activity;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		view = inflater.inflate(MResource.getIdByName(mContext, "layout", "charge_activity_web_koyou_yk"),null);
		// 加载WebView
		webView = view.findViewById(MResource.getIdByName(mContext, "id", "wb_charge"));
		// 进度条
		progressBar = view.findViewById(MResource.getIdByName(mContext, "id", "pg_loading"));
		//返回
		backView = view.findViewById(MResource.getIdByName(mContext, "id", "tv_back"));
		//关闭
		closeView = view.findViewById(MResource.getIdByName(mContext, "id", "iv_close"));
		//进入WebView添加属性
		webSettings = webView.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		// 设置允许JS弹窗
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置允许访问内容数据
		webSettings.setAllowContentAccess(true);
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		// 单列布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 关闭webview中的缓存
		webSettings.setAppCacheEnabled(false);
		//关闭内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 开启插件支持(播放视频等)
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		backView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		//启动接口业务
		webView.addJavascriptInterface(new PayJSInterface(activity, money), "nsdk");
	}

	/**
	 * 加载支付页面
	 */
	public void loadPayPage(final Activity activity, final String url) {
		
		WebViewClient webViewClient = new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
				boolean result = true;
				if (overrideUrl == null) {
					result = false;
				} else {
					try {
						if (overrideUrl.startsWith("weixin://")
								|| overrideUrl.startsWith("alipays://")
								|| overrideUrl.startsWith("mailto:")
								|| overrideUrl.startsWith("tel:")
								|| overrideUrl.startsWith("dianping://")
								// 只有支付页面同一站点的页面在本页打开（可调用nsdk），其余交给系统
								|| !TextUtils.equals(Uri.parse(overrideUrl).getHost(), Uri.parse(url).getHost())) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(overrideUrl));
							activity.startActivity(intent);
							return result;
						}
					} catch (Exception e) {
						Toast.makeText(activity, "未找到可打开的应用", Toast.LENGTH_SHORT).show();
						return result;
					}
					// Same-host pages are loaded explicitly in this view so they keep access to
					// the nsdk interface; the method still returns true because the load was
					// started here.
					view.loadUrl(overrideUrl);
					System.out.println("urllll:" + overrideUrl);
				}
				return result;
			}
		};
		// The client is set before the first loadUrl, so redirects of the initial page already go
		// through the host check above.
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(url);
		// 处理js弹窗、页面标题和加载进度
		webView.setWebChromeClient(new WebChromeClient() {

			// Returning true takes over the alert. The page's script stays blocked until
			// result.confirm runs, and the dialog is not cancelable, so the OK button is the only
			// way to release it.
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity)
						.setTitle("123").setMessage(message)
						.setPositiveButton("ok",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				mBuilder.setCancelable(false);
				mBuilder.create();
				mBuilder.show();
				return true;

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A title containing either payment-status phrase hides the close button both here
				// and through LoadingHelper; any other title shows it again, so the state follows
				// every title change.
				if (title.indexOf("支付成功") > -1 || title.indexOf("支付状态") > -1) {
					closeView.setVisibility(View.GONE);
					LoadingHelper.setCloseVisible(false, activity);
				} else {
					closeView.setVisibility(View.VISIBLE);
					LoadingHelper.setCloseVisible(true, activity);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only 100 hides the bar. Any lower value, for example 40, makes it visible and
				// sets its progress to 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}

			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.game.sdk.charge.BaseChargePage#getView()
	 */
	@Override
	public View getView() {
		return view;
	}

	/**
	 * Replaces the listeners set in the constructor for both back and close.
	 */
	public void setButtonListener(View.OnClickListener listener) {
		backView.setOnClickListener(listener);
		closeView.setOnClickListener(listener);
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Loading an empty page first stops the current content, and clearing history drops back
	 * navigation. The view is then detached from its parent, which must still exist for the cast,
	 * before destroy. Nulling the field makes a second call do nothing.
	 */
	public void releaseWebView() {
		if(webView != null) {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup)webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
	

}
