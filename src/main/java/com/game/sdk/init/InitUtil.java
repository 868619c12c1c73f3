/*
 * Runs the SDK startup network calls and stores their results in static YTAppService fields.
 * sdkInit shows a loading dialog and sends the signed install request through init. On success it
 * copies fields a to d and the contact info, messages the handler with SUCCESS_WHAT, and schedules
 * the notice fetch 30 seconds later; a failure retries after one second up to MAX_RETRY attempts.
 * sdkInitNotice fetches the notice through initNotice and displays it with showNotice. getCityId
 * resolves a city id for the client IP returned by install. All state is static and shared between
 * calls.
 */
package com.game.sdk.init;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.NoticeInfo;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.helper.LoadingHelper;
import com.game.sdk.util.ActivityStackManager;
import com.game.sdk.util.ApiUtil;
import com.game.sdk.util.CacheHolder;
import com.game.sdk.util.LoadingDialog;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MessageUtil;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitUtil {

	public static final int SUCCESS_WHAT = 1;
	private static final String NET_UTIL_TAG = "NetUtil";

	/**
	 * Set when the singleton is built or whenever it is still null. getCityId and getCityIdFromAli
	 * use it instead of their own arguments, so getInstance must have run before them.
	 */
	private static Context appContext;
	/**
	 * Counts total attempts. Fail counts 1 and 2 retry, and count 3 reaches the limit, resets to 0
	 * and shows the error, so at most three requests go out per round.
	 */
	private static final int MAX_RETRY = 3;
	/**
	 * Shared across sdkInit rounds and reset only when the limit is reached, never on success.
	 */
	public static int initFailCount = 0;
	public static int retryCount = 0;
	private static int cityFailCount = 0;

	private static boolean initFlag = false;
	private static boolean noticeFlag = false;
	private static boolean debugFlag = false;

	private static InitUtil instance;

	private InitUtil(Context context) {
		appContext = context;
	}

	/**
	 * Lazily creates the single instance. A later context is stored only if appContext is still
	 * null; otherwise it is ignored.
	 */
	public static InitUtil getInstance(Context context) {
		if (instance == null) {
			instance = new InitUtil(context);
		}
		if (appContext == null) {
			appContext = context;
		}
		return instance;
	}

	/**
	 * sdk初始化
	 * 
	 * @param context
	 */
	public static void sdkInit(final Context context, final Handler handler) {
		Logger.msg("--------------InitUtil--------sdkInit----------------------");
		// Retries re-enter sdkInit while the earlier attempt's dialog may still be showing, so a
		// second dialog is not opened.
		if (!LoadingDialog.isShowing()) {
			LoadingDialog.show(context, "loading...");
		}
		// The cache is cleared and init is marked not done before the request, so nothing reads
		// stale results while it is in flight.
		CacheHolder.cached = null;
		LoadingHelper.setInitState(false, context);

		InitUtil.getInstance(context).init(context, new NetCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onInitSuccess(ResultCode code) {
				try {
					// The dialog is dismissed before the alive check, so it does not linger even
					// when the context is gone.
					LoadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!ActivityStackManager.getInstance().isAlive(context)) {
					return;
				}

				JSONObject jsonObject = null;
				try {
					// Non-JSON data sends control to onInitFail, which counts it as a failed
					// attempt and may retry. In that case the success message is never sent.
					jsonObject = new JSONObject(code.data);
					Logger.msg("sdkInit:" + jsonObject.toString());
					YTAppService.initState = jsonObject.optInt("a");
					YTAppService.clientIp = jsonObject.optString("b");
					YTAppService.initSwitch = jsonObject.optInt("c");
					YTAppService.initExtra = jsonObject.optString("d");
					LoadingHelper.setInitState(true, context);

					// Sent only after the a to d fields are stored, so the handler's receiver sees
					// them.
					handler.sendEmptyMessage(SUCCESS_WHAT);

					// 发送消息30秒后弹窗公告
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							InitUtil.sdkInitNotice(context);
						}
					}, 30 * 1000);

				} catch (JSONException e) {
					e.printStackTrace();
					onInitFail(code);
					return;
				}

				try {
					// optString returns "" when f is absent, and optJSONObject returns null when f
					// is not an object, so both cases leave the contact fields untouched. An
					// exception here resets the init state even though SUCCESS_WHAT was already
					// sent.
					if (!"".equals(jsonObject.optString("f"))) {
						JSONObject contactUs = jsonObject
								.optJSONObject("f");
						if (contactUs != null) {
							YTAppService.qq = contactUs
									.optString("qq");
							YTAppService.wx = contactUs
									.optString("wx");
							YTAppService.qqGroup = contactUs
									.optString("qqgroup");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LoadingHelper.setInitState(false, context);
				}

			}

			@Override
			public void onInitFail(ResultCode code) {
				Logger.msg("--------------InitUtil--------sdkInit------onInitFail----------------");
				LoadingHelper.setInitState(false, context);
				InitUtil.initFailCount++;
				if (InitUtil.initFailCount >= MAX_RETRY) {
					InitUtil.initFailCount = 0;
					if (LoadingDialog.isShowing()) {
						try {
							LoadingDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The loading dialog stays up between retries and is dismissed only here, on
					// the final failure.
					MessageUtil.showError(context, "请检查您的网络", code);
				} else {
					// Each retry runs sdkInit from the start, which clears the cache and resets
					// the init state again.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							InitUtil.sdkInit(context, handler);
						}
					}, 1000);
				}
			}
		});

	}

	/**
	 * sdk安装
	 * 
	 * @param context
	 * @param callBack
	 */
	public void init(Context context, final NetCallBack callBack) {
		Logger.msg("------------------InitUtil----init----------------------");

		// Without a network the callback is never called, so sdkInit neither retries nor counts a
		// failure.
		if (NetworkUtils.isNetworkAvailable(context)) {
			String requestStr = getInitParams();
			Logger.msg("init requestStr" + "请求参数:" + requestStr);
			new NetTask() {

				@Override
				protected void onPostExecute(Object result) {
					handleResult((String) result);
				}

				@SuppressWarnings({ "unchecked" })
				protected void handleResult(String data) {
					// An empty or unparsable response reaches onInitFail with null. A parsed
					// response succeeds only when code equals 1; any other code is passed to
					// onInitFail as is.
					if (TextUtils.isEmpty(data)) {
						callBack.onInitFail(null);
					} else {
						JSONObject resultJson;
						try {
							resultJson = new JSONObject(data);
							Logger.msg("init " + "json返回参数" + resultJson);
							ResultCode code = new ResultCode();
							code.parseCommJson(resultJson);
							if (code.code == 1) {
								callBack.onInitSuccess(code);
							} else {
								callBack.onInitFail(code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.onInitFail(null);
						}

					}
				}
			}.execute(context, "https://api.game-sdk.example/api/system/install", requestStr, false, false, false, false);
		} else {
			try {
				MessageUtil.showError(context, "请检查网络", null);
				LoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sdk公告接口
	 * 
	 * @param context
	 */
	public static void sdkInitNotice(final Context context) {

		// The failure callback is empty, so a failed notice request is silent and not retried.
		InitUtil.getInstance(context).initNotice(context, new NetCallBack() {

			@Override
			public void onInitSuccess(ResultCode code) {
				if (!ActivityStackManager.getInstance().isAlive(context)) {
					try {
						LoadingDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				} else {
					String data = code.data;
					if (!TextUtils.isEmpty(data)) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							NoticeInfo noticeInfo = new NoticeInfo();
							// isNull is also true for a missing key, so an absent title or content
							// becomes "".
							noticeInfo.id = jsonObject.optInt("id");
							noticeInfo.title = jsonObject
									.isNull("title") ? "" : jsonObject
									.getString("title");
							noticeInfo.content = jsonObject.isNull("content") ? ""
									: jsonObject.getString("content");
							// The stored notice is replaced only when the id changes. A response
							// with the same id keeps the earlier object, even if its title or
							// content differs.
							if (YTAppService.notice == null) {
								YTAppService.notice = noticeInfo;
							} else {
								if (YTAppService.notice.id != noticeInfo.id) {
									YTAppService.notice = noticeInfo;
								}
							}
							// Runs on every successful fetch with data, so the notice is shown
							// again even when the id is unchanged.
							InitUtil.showNotice(context,
									LayoutInflater.from(context), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			public void onInitFail(ResultCode code) {

			}
		});

	}


	/**
	 * 显示公告
	 * 
	 * @param context
	 */
	public static void showNotice(final Context context,
			LayoutInflater inflater, final DismissCallback callback) {

		// With no notice stored, the callback fires at once so the caller continues as if a dialog
		// had been closed.
		if (YTAppService.notice != null) {
			final Dialog dialog = new Dialog(context,
					MResource.getIdByName(context, "style", "customDialog"));
			if (inflater == null) {
				inflater = LayoutInflater.from(context);
			}
			View v = inflater.inflate(MResource.getIdByName(context, "layout", "sdk_notice_yk"),null);
			TextView titleView = v.findViewById(MResource.getIdByName(context, "id","tv_notic_title"));
			TextView contentView = v.findViewById(MResource.getIdByName(context, "id","tv_notice_content"));

			Button gameButton = v.findViewById(MResource.getIdByName(context, "id", "btn_goin"));
			titleView.setText(YTAppService.notice.title);

			contentView.setText(YTAppService.notice.content);
			CharSequence text = contentView.getText();
			// URLSpans exist only when the TextView holds its text as a Spannable; otherwise the
			// content stays plain.
			if (text instanceof Spannable) {
				int end = text.length();
				final Spannable spannable = (Spannable) contentView.getText();
				// The spans are read from the original text because style's spans are cleared
				// next. Each URL is then re-added as a ClickableSpan over the same range that
				// opens a browser chooser.
				URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(
						text);
				style.clearSpans();
				for (final URLSpan span : urls) {
					style.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(span.getURL());
							intent.setData(content_url);
							context.startActivity(Intent.createChooser(intent,
									"请选择浏览器"));
						}
					}, spannable.getSpanStart(span), spannable.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				contentView.setText(style);
			}

			gameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Touches outside are ignored, so the dialog closes through the button or the back
			// key; either way the dismiss listener runs.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(v);
			dialog.show();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (callback != null) {
						callback.onDismissed();
					}
				}
			});
		} else {

			if (callback != null) {
				callback.onDismissed();
			}
		}
	}

	public static void getCityId(final Context context, final Handler handler) {
		// Network availability is checked on appContext, not on the context argument.
		if (NetworkUtils.isNetworkAvailable(appContext)) {
			getCityIdFromAli(new NetCallBack() {

				@Override
				public void onInitSuccess(ResultCode code) {
					if (!ActivityStackManager.getInstance().isAlive(context)) {
						try {
							LoadingDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					} else {
						String data = code.data;
						if (!TextUtils.isEmpty(data)) {
							try {
								JSONObject jsonObject = new JSONObject(data);
								// An empty city_id is stored as "". A missing key makes getString
								// throw, which is caught and leaves cityId unchanged.
								YTAppService.cityId = TextUtils
										.isEmpty(jsonObject.getString("city_id")) ? ""
										: jsonObject.getString("city_id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							YTAppService.cityId = "";
							MessageUtil.showError(context, "获取城市代号失败了", code);
						}
					}

				}

				@Override
				public void onInitFail(ResultCode code) {
					// Each failure clears cityId and retries at once with no delay. On the third
					// failure the counter resets to 0 and no further request is made.
					cityFailCount++;
					YTAppService.cityId = "";
					if (cityFailCount >= MAX_RETRY) {
						cityFailCount = 0;
					} else {
						handler.post(new Runnable() {

							@Override
							public void run() {
								getCityId(context, handler);
							}
						});

					}
				}
			});
		} else {
			try {
				MessageUtil.showError(appContext, "请检查网络", null);
				LoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sdk公告接口
	 * 
	 * @param context
	 */
	public void initNotice(final Context context, final NetCallBack callBack) {

		if (NetworkUtils.isNetworkAvailable(context)) {
			String requestStr = getNoticeParamsObj().toString();
			Logger.msg("initNotice" + "请求参数：" + requestStr);
			new NetTask() {

				@Override
				protected void onPostExecute(Object result) {
					handleResult((String) result);
				}
				protected void handleResult(String response) {
					Logger.msg("initNotice" + "响应参数：" + response);
					MessageUtil.handleResponse(SUCCESS_WHAT, response, callBack);
				}
			}.execute(context, "https://api.game-sdk.example/api/notice/get_notice", requestStr, false, false, false, false);
		} else {
			try {
				MessageUtil.showError(context, "请检查网络", null);
				LoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 返回sdk安装参数[requestJson]
	 * 
	 * @return
	 */
	public static String getInitParams() {

		// params_key signs the map of every field set before it, together with appKey, so it must
		// stay the last field set; a field added afterwards would not be covered. api_token signs
		// the action name "install" with the current time.
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appId);
		json.setImei(YTAppService.device.imei);
		json.setFrom("1");
		json.setUserua(YTAppService.device.userUa);
		json.setDeviceinfo(YTAppService.device.deviceInfo);
		json.setCode("" + ApiUtil.offset);
		json.setClient_id(""+YTAppService.clientId);
		
		json.setApi_token(ApiUtil.signWithDate("install", System.currentTimeMillis(),
				YTAppService.appKey));
		json.setVersion("400");
		json.setDeviceId(YTAppService.device.deviceId);
		json.setParams_key(ApiUtil.signParams(json.getParamsMap(), YTAppService.appKey, null));
		return json.getParamsString();
	}

	/**
	 * 获取公告请求参数[requestJson]
	 * 
	 * @return
	 */
	public static String getNoticeParamsObj() {

		// Sends a smaller field set than install, signed in the same order with params_key last.
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appId);
		json.setFrom("1");
		json.setCode("" + ApiUtil.offset);
		json.setClient_id(""+ YTAppService.clientId);
		
		json.setApi_token(ApiUtil.signWithDate("get_notice", System.currentTimeMillis(),
				YTAppService.appKey));
		json.setParams_key(ApiUtil.signParams(json.getParamsMap(), YTAppService.appKey, null));
		return json.getParamsString();
	}

	/**
	 * The lookup URL embeds YTAppService.clientIp, which is set by a successful sdkInit, so the
	 * result depends on that having run first.
	 */
	public static void getCityIdFromAli(final NetCallBack callBack) {
		new NetTask() {

			@Override
			protected void onPostExecute(Object result) {
				handleResult((String) result);
			}
			protected void handleResult(String response) {
				MessageUtil.handleResponse(0, response, callBack);
			}
		}.execute(appContext, "http://ip.taobao.com/service/getIpInfo.php?ip="
				+ YTAppService.clientIp, null, false,
				false, false, false);
	}

	/**
	 * Called once the notice dialog is dismissed, or immediately when there is no notice.
	 */
	public interface DismissCallback {
		public void onDismissed();
	}
}
