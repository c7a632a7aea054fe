/*
 * Finds a reachable server address: it fetches a JSON endpoint list from a fixed set of entry
 * hosts, parses its wss host list, resolves one host to an IP through an HTTP DNS query,
 * health-checks that host, and reports the IP or a failure to an HttpDnsListener. Network calls
 * run one at a time on a single background thread, and their results are posted to a main-looper
 * Handler, which continues the chain on the main thread. mWssList, mCurrentIndex and
 * mOkReqeustIndex carry the state between these steps. Callers set the listener first and then
 * call getCurrentEvaluatingUrls or updateWssUrl.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.sp.PreferencesManager;
import com.xs.utils.JsonUtils;
import com.xs.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDNS {

	/**
	 * A single thread runs every HTTP request one after another, in the order they were submitted.
	 */
	private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
	private static final String TAG = "HttpDns";
	/**
	 * Fixed to false, so the release host list is the one used, both for the starting mWssList and
	 * for fetching the endpoint list.
	 */
	private static final boolean IS_DEBUG = false;
	
	public static final String[] NATIVE_URLS_RELEASE = {
			"entry.sample.example",
			"gate-01.entry.sample.example",
			"gate-02.entry.sample.example",
			"gate-03.entry.sample.example",
			"203.0.113.10",
			"203.0.113.20"
	};

	private static final String[] NATIVE_URLS_DEBUG = {
			"entry.sample.example",
			"gate-01.entry.sample.example",
			"gate-02.entry.sample.example",
			"gate-03.entry.sample.example",
			"203.0.113.10",
			"203.0.113.20",
			"trial.entry.sample.example"
	};
	/**
	 * The HTTP DNS server asked to resolve a host name; the account id becomes the first path
	 * segment of the query.
	 */
	private final String SERVER_IP = "203.107.1.1";
	/**
	 * Message codes posted to mHandler: the first carries a resolved IP, the second carries the
	 * endpoint-list JSON, or an empty string on failure.
	 */
	private static final int HANDLE_GET_IP = 10000;
	private static final int HANDLE_GET_NEW_URLS = 10001;

	/**
	 * Position in mWssList of the next entry to resolve. It wraps to 0 and is reset when a new
	 * list is loaded.
	 */
	private int mCurrentIndex;
	/**
	 * Counts failed health checks; once it reaches the list size, one failure is reported.
	 */
	private int mOkReqeustIndex;
	private Context mContext;
	/**
	 * Starts with the built-in hosts and is replaced by the wss list parsed from the endpoint
	 * JSON.
	 */
	private ArrayList<String> mWssList = new ArrayList<String>();
	private HttpDnsListener mHttpDnsListener;
	private String mAccountId;
	private String mAppKey;
	private Handler mHandler;

	public HttpDNS(Context context, String appkey, String accountId) {
		mContext = context;
		mAccountId = accountId;
		mAppKey = appkey;
		mCurrentIndex = 0;
		// The default list has to be filled before anything reads mWssList. The handler is bound
		// to the main looper, so its messages are handled on the main thread whatever thread
		// builds this object.
		initDefaultUrls();
		initHttpDns(context, accountId);
		initHandler();
	}

	public void setHttpDnsListener(HttpDnsListener httpDnsListener) {
		mHttpDnsListener = httpDnsListener;
	}

	/**
	 * Resolves the current entry, then moves on round-robin. With 6 entries and index 5, entry 5
	 * is resolved and the index wraps from 6 back to 0.
	 */
	public void updateWssUrl() {
		if (mWssList != null && mWssList.size() > 0) {
			httpDnsReqeust(getCurrentUrl());
			mCurrentIndex++;
			if (mCurrentIndex >= mWssList.size()) {
				mCurrentIndex = 0;
			}
		}
	}

	public void getCurrentEvaluatingUrls() {
		// isHaveNewEvaluatingUrls always returns false, so the endpoint list is always fetched
		// over the network rather than read from preferences.
		if (isHaveNewEvaluatingUrls()) {
			String nativeUrls = PreferencesManager.getInstance(mContext).readBasicUrlsJson();
			sendHandleMessage(HANDLE_GET_NEW_URLS, nativeUrls);
		} else {
			getNewEvaluatingUrls();
		}
	}

	private void initDefaultUrls() {
		String[] arrayResource = IS_DEBUG ? NATIVE_URLS_DEBUG : NATIVE_URLS_RELEASE;
		Collections.addAll(mWssList, arrayResource);
	}

	private void initHttpDns(final Context context, String accountId) {
	}

	private void initHandler() {
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLE_GET_IP:
						String ip = (String) msg.obj;
						HttpDNS.this.getIp(ip);
						break;
					case HANDLE_GET_NEW_URLS:
						String currentUrls = (String) msg.obj;
						HttpDNS.this.getNewUrls(currentUrls);
						break;
				}
			}
		};
	}

	/**
	 * Health-checks the entry of mWssList that was just resolved. The ip is passed to the listener only when the
	 * body is exactly "OK". Otherwise the next entry is tried, until mOkReqeustIndex runs past the
	 * list size. Then it resets to 0 and a single failure is reported.
	 */
	private void getIp(String ip) {
		int size = mWssList.size();
		// updateWssUrl has already advanced mCurrentIndex, so this steps back one place to reach
		// the host that was just resolved. With size 6 and mCurrentIndex wrapped to 0, (0 + 6 - 1)
		// % 6 = 5.
		String checkUrl = size > 0 ? "https://" + mWssList.get((mCurrentIndex + size - 1) % size) + "/healthy_check" : "";
		basicReqeust(checkUrl, new ResponseCallback() {
			@Override
			public void responseSuccess(String response) {
				LogUtil.w(TAG, "OkReqeust responseSuccess");
				if ("OK".equals(response) && !TextUtils.isEmpty(ip)) {
					if (mHttpDnsListener != null) {
						mHttpDnsListener.httpDNSDataSuccess(ip);
					}
				} else {
					responseFail();
				}
			}

			@Override
			public void responseFail() {
				LogUtil.w(TAG, "OkReqeust responseFail");
				if (mOkReqeustIndex >= mWssList.size()) {
					mOkReqeustIndex = 0;
					httpDNSDataFail();
				} else {
					mOkReqeustIndex++;
					// Moves on to resolve and check the next host in the list.
					updateWssUrl();
				}
			}
		});
	}

	/**
	 * An empty string, a JSON parse that returns null, a missing endpoints object, or an empty wss
	 * list each ends in one failure report.
	 */
	private void getNewUrls(String currentUrls) {
		if (!TextUtils.isEmpty(currentUrls)) {
			LogUtil.w(TAG, "HANDLE_GET_NEW_URLS: " + currentUrls);
			BasicUrlsEntity basicUrlsEntity = JsonUtils.parseBasicJson(currentUrls);
			if (basicUrlsEntity == null) {
				httpDNSDataFail();
			} else {
				GingerEndpointsEntity gingerEndpointsEntity = basicUrlsEntity.getGingerEndpoints();
				if (gingerEndpointsEntity == null) {
					httpDNSDataFail();
				} else {
					ArrayList<String> wss = gingerEndpointsEntity.getWss();
					if (wss != null && wss.size() > 0) {
						// The index is reset before the list is swapped, so resolution starts at
						// the first new entry and never indexes past the end of the shorter list.
						mCurrentIndex = 0;
						mWssList = wss;
						updateWssUrl();
					} else {
						httpDNSDataFail();
					}
				}
			}
		} else {
			httpDNSDataFail();
		}
	}

	private String getCurrentUrl() {
		String originalUrl = "";
		if (mWssList != null && mWssList.size() > 0) {
			// Returns an empty string when the index is out of range. new URL("") then throws in
			// httpDnsReqeust, which reports a failure.
			if (mCurrentIndex >= mWssList.size()) return "";
			String url = mWssList.get(mCurrentIndex);
			originalUrl = "https://" + url + "/healthy_check";
		}
		return originalUrl;
	}

	private void sendHandleMessage(int what, String obj) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	private boolean isHaveNewEvaluatingUrls() {
		return false;
	}

	/**
	 * Tries each built-in host in turn. The first body that comes back is saved to preferences and
	 * posted. If every host fails, an empty string is posted, which getNewUrls turns into a
	 * failure.
	 */
	private void getNewEvaluatingUrls() {
		String[] currentNativeUrls = IS_DEBUG ? NATIVE_URLS_DEBUG : NATIVE_URLS_RELEASE;
		recursionGetEvaluatingUrls(0, currentNativeUrls, new ResponseCallback() {
			@Override
			public void responseSuccess(String response) {
				PreferencesManager.getInstance(mContext).writeBasicUrlsJson(response);
				sendHandleMessage(HANDLE_GET_NEW_URLS, response);
			}

			@Override
			public void responseFail() {
				sendHandleMessage(HANDLE_GET_NEW_URLS, "");
			}
		});
	}

	private void recursionGetEvaluatingUrls(final int i, final String[] currentNativeUrls, final ResponseCallback responseCallback) {
		Log.w(TAG, "recursion i:" + i + " urls: " + Arrays.toString(currentNativeUrls));
		// Single-element arrays, so the anonymous callbacks can change a value captured from this
		// scope.
		final int[] index = {i};
		final String[] url = {""};
		// Stop case: every host has been tried.
		if (i >= currentNativeUrls.length) {
			if (responseCallback != null) {
				responseCallback.responseFail();
			}
		} else {
			try {
				String basicUrl = "https://" + currentNativeUrls[i] + "/entry_param_config?application_id=" + mAppKey + "&client_type=app";
				basicReqeust(basicUrl, new ResponseCallback() {
					@Override
					public void responseSuccess(String response) {
						url[0] = response;
						if (responseCallback != null) {
							responseCallback.responseSuccess(response);
						}
					}

					@Override
					public void responseFail() {
						// Failures come back on the executor thread. The retry only queues the
						// next request, so the call stack stays shallow.
						index[0]++;
						recursionGetEvaluatingUrls(index[0], currentNativeUrls, responseCallback);
					}
				});
			} catch (Exception e) {
				// Covers exceptions thrown while the request is being built or submitted, before
				// any callback runs; the next host is then tried.
				index[0]++;
				recursionGetEvaluatingUrls(index[0], currentNativeUrls, responseCallback);
			}
		}
	}

	private void httpDNSDataFail() {
		if (mHttpDnsListener != null) {
			mHttpDnsListener.httpDNSDataFail();
		}
	}

	private void httpDnsReqeust(final String originalUrl) {
		LogUtil.d(TAG,"httpDnsReqeust originalUrl: " + originalUrl);
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(originalUrl);
					String host = url.getHost();
					// Only the host part of the URL is sent for resolution; the scheme and path
					// are dropped.
					String queryHttpDnsUrl = "http://" + SERVER_IP + "/" + mAccountId + "/d?host=" + host;
					URL urlHttpDns = new URL(queryHttpDnsUrl);
					HttpURLConnection conn = (HttpURLConnection) urlHttpDns.openConnection();
					// Ten-second timeouts here, while the health-check and endpoint-list requests
					// use one second.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);

					int statsusCode = conn.getResponseCode();
					if (statsusCode == 200) {
						InputStream in = conn.getInputStream();
						BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						StringBuilder responseStrBuilder = new StringBuilder();

						String inputStr;
						// Lines are joined without line breaks. This does not matter for JSON.
						while ((inputStr = streamReader.readLine()) != null)
							responseStrBuilder.append(inputStr);

						JSONObject json = new JSONObject(responseStrBuilder.toString());
						// getJSONArray throws if the key is missing, and the catch below turns
						// that into a failure.
						JSONArray ips = json.getJSONArray("ips");

						if (ips == null || ips.length() == 0) {
							httpDNSDataFail();
						} else {
							// Only the first IP is used. It is posted to the main thread, where
							// the health check begins.
							String ip = ips.getString(0);
							Log.d(TAG, "httpDns ip: " + ip);
							sendHandleMessage(HANDLE_GET_IP, ip);
						}
					} else {
						httpDNSDataFail();
					}
				} catch (Exception e) {
					httpDNSDataFail();
				}
			}
		});
	}

	/**
	 * Each request that is rejected here reports a failure directly to the listener, and the
	 * callback is never called.
	 */
	private void basicReqeust(String originalUrl, ResponseCallback responseCallback) {
		if (TextUtils.isEmpty(originalUrl)) {
			httpDNSDataFail();
			return;
		}
		// https has to be tested first, because every https URL also contains "http". The match
		// can be anywhere in the string, not only at the start.
		if (originalUrl.contains("https")) {
			httpsReqeust(originalUrl, responseCallback);
		} else if (originalUrl.contains("http")) {
			httpReqeust(originalUrl, responseCallback);
		} else {
			httpDNSDataFail();
		}
	}

	private void httpReqeust(final String originalUrl, final ResponseCallback responseCallback) {
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(originalUrl);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(1000);

					// getInputStream throws for error status codes, so a non-success reply goes to
					// responseFail.
					DataInputStream dis = new DataInputStream(conn.getInputStream());
					byte[] buff = new byte[1024 * 4];
					int length = 0;
					StringBuilder stringBuilder = new StringBuilder();
					// Reads the body in 4 KB chunks and decodes each chunk with the platform's
					// default charset.
					while ((length = dis.read(buff)) != -1) {
						stringBuilder.append(new String(buff, 0, length));
					}
					LogUtil.w(TAG, "Response: " + stringBuilder.toString());
					if (responseCallback != null) {
						responseCallback.responseSuccess(stringBuilder.toString());
					}
				} catch (Throwable throwable) {
					Log.w(TAG, "normal request failed.", throwable);
					if (responseCallback != null) {
						responseCallback.responseFail();
					}
				}
			}
		});
	}

	private void httpsReqeust(final String originalUrl, final ResponseCallback responseCallback) {
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(originalUrl);

					// The cast holds only for https URLs; basicReqeust sends only those here.
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					conn.setConnectTimeout(1000);
					conn.setReadTimeout(1000);
					LogUtil.w(TAG, "originalUrl: " + originalUrl);

					DataInputStream dis = new DataInputStream(conn.getInputStream());
					byte[] buff = new byte[1024 * 4];
					int length = 0;
					StringBuilder stringBuilder = new StringBuilder();
					while ((length = dis.read(buff)) != -1) {
						stringBuilder.append(new String(buff, 0, length));
					}
					LogUtil.w(TAG, "Response: " + stringBuilder.toString());
					if (responseCallback != null) {
						responseCallback.responseSuccess(stringBuilder.toString());
					}
				} catch (Throwable throwable) {
					Log.w(TAG, "normal request failed.", throwable);
					if (responseCallback != null) {
						responseCallback.responseFail();
					}
				}
			}
		});
	}
}
