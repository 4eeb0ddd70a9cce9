/*
 * Wraps one OkHttp client in a lazily created singleton and offers form, body, multipart, GET,
 * download and image-loading calls through inner helper objects that share that client. Every
 * request, whichever helper makes it, is built by buildRequest, which stamps device, session and
 * one-shot tracking headers on it. Asynchronous results come back through enqueue or a similar
 * OkHttp callback and are posted to the main thread through mainHandler. The static timeout and
 * proxy settings are read only when the singleton's constructor runs. SslConfig can later swap the
 * client's socket factory so that a client certificate is presented.
 */
package com.renbera.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renbera.util.CodecUtil;
import com.renbera.util.DeviceUtil;
import com.renbera.util.JsonUtils;
import com.renbera.util.NetworkUtil;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.XclickBean;
import com.brivetec.yyfenqi.service.AppUpdater;
import com.brivetec.yyfenqi.service.CacheStore;
import com.brivetec.yyfenqi.util.ImageSampleUtil;
import com.brivetec.yyfenqi.util.RequestParamsHolder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpManager {

	/**
	 * Read only by the multipart builder, which prints each form parameter to standard output when
	 * this is true.
	 */
	private boolean debug = false;
	/**
	 * Volatile so that the unlocked first check in getInstance never sees a half-built object.
	 */
	private static volatile HttpManager instance;
	private static String userAgent, webViewUserAgent;

	/**
	 * Read only in the constructor: when true, the client sends all traffic through the fixed HTTP
	 * proxy below.
	 */
	private static boolean useProxy = false;
	private static String proxyHost = "172.28.15.144";
	private static int proxyPort = 8888;
	/**
	 * In milliseconds and read only when the constructor runs, so changing it after the first
	 * getInstance call has no effect on the client.
	 */
	public static int connectTimeout = 15000;
	/**
	 * 1 * 15 * 1000 = 15000 ms, the same as the connect timeout.
	 */
	public static int readTimeout = 1 * 15 * 1000;

	public static HttpManager getInstance() {
		// The first check skips the lock once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from each creating a client.
		if (instance == null) {
			synchronized (HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	private enum HttpMethod {
		PUT, GET, POST, MULTIPART, DELETE;
	}

	public static String getWebViewUserAgent() {
		return getUserAgent(0);
	}
	
	/**
	 * 获取useragent信息 0:webview,1:http请求
	 */
	public static String getUserAgent(int mode) {
		// Only mode 1 gives the HTTP-client string; any other value, not just 0, gives the webview
		// string. Each string is built once and cached in its static field, so it keeps the OS
		// release and app version seen at the first call. The two differ only in the "-client" or
		// "-webview" marker.
		if(mode == 1){
			if (userAgent == null) {
				userAgent = "Mozilla/5.0 (Linux; " + "Android "
						+ Build.VERSION.RELEASE + "; yyfq-android-" + Build.VERSION.RELEASE + "-app-"+AppUpdater.getCurrentVersion()+"-client) "
						+ "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 "
						+ "Chrome/44.0.2403.119 Mobile Safari/537.36 ";
			}
			return userAgent;
		}else{
			if (webViewUserAgent == null) {
				webViewUserAgent = "Mozilla/5.0 (Linux; " + "Android "
						+ Build.VERSION.RELEASE + "; yyfq-android-" + Build.VERSION.RELEASE + "-app-"+AppUpdater.getCurrentVersion()+"-webview) "
						+ "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 "
						+ "Chrome/44.0.2403.119 Mobile Safari/537.36 ";
			}
			return webViewUserAgent;
		}
	}

	/**
	 * Guesses the type from the file name through the platform's file-name map and falls back to
	 * octet-stream, so the multipart part always gets a media type.
	 */
	private String getMimeType(String filename) {
		String contentTypeFor = URLConnection.getFileNameMap()
				.getContentTypeFor(filename);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	/**
	 * Subclass with a concrete type argument, as in new ResultCallback<User>() { ... }. The type
	 * captured at construction decides how enqueue converts the reply body: String means the raw
	 * text, anything else goes through JsonUtils.
	 */
	public abstract static class ResultCallback<T> {

		Type responseType;

		public ResultCallback() {
			responseType = extractResponseType(getClass());
		}

		/**
		 * Looks only one level up. For new ResultCallback<User>() {}, the generic superclass is
		 * ResultCallback<User>, so argument 0 is User. A subclass that extends the raw
		 * ResultCallback gets a plain Class here and construction throws.
		 */
		static Type extractResponseType(Class<?> clazz) {
			final Type type = clazz.getGenericSuperclass();
			if (type instanceof Class) {
				throw new RuntimeException("Missing type parameter.");
			}
			ParameterizedType parameterizedType = (ParameterizedType) type;
			return parameterizedType.getActualTypeArguments()[0];
		}

		/**
		 * enqueue calls this on the caller's thread before the request is queued. onFinish runs on
		 * the main thread after either onSuccess or onError.
		 */
		public void onStart() {
		}

		public void onFinish() {
		}

		public abstract void onSuccess(T response);

		public abstract void onError(Request request, Exception e);
	}

	private OkHttpClient client;
	private Handler mainHandler;

	private HttpManager() {
		client = new OkHttpClient();
		client.setConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
		client.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
		// A failed connection is reported to the caller at once instead of being retried on
		// another route.
		client.setRetryOnConnectionFailure(false);
		// A null store makes CookieManager keep cookies in memory. They are shared by every
		// request on this client for the life of the process and accepted only from the server
		// that sets them.
		client.setCookieHandler(new CookieManager(null,
				CookiePolicy.ACCEPT_ORIGINAL_SERVER));
		// Bound to the main looper; all result delivery is posted here so callbacks may touch
		// views.
		mainHandler = new Handler(Looper.getMainLooper());
		if (useProxy) {
			client.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					proxyHost, proxyPort)));
		}
		// Delegates to the platform's default HTTPS hostname check.
		client.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String s, SSLSession sslSession) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
			}
		});

	}

	/**
	 * Settings changed on the returned client reach every helper, since all of them use this one
	 * instance.
	 */
	public OkHttpClient getClient() {
		return client;
	}

	/**
	 * Takes the text after the last slash: "dl/files/app.apk?v=2" gives "app.apk?v=2", a string
	 * with no slash comes back whole, and one ending in "/" gives "".
	 */
	private String getFileName(String url) {
		int lastindex = url.lastIndexOf("/");
		if (lastindex >= 0) {
			url = url.substring(lastindex + 1, url.length());
		}
		return url;
	}

	/**
	 * Declared as ResultCallback<String>, so its responseType is String and a reply is passed
	 * through raw with no JSON parsing; both handlers ignore the outcome. It stands in when a
	 * caller passes a null callback.
	 */
	private final ResultCallback<String> defaultCallback = new ResultCallback<String>() {
		@Override
		public void onSuccess(String response) {
		}

		@Override
		public void onError(Request request, Exception e) {
		}
	};

	/**
	 * Queues the call on OkHttp's dispatcher. Network errors and body-reading or parsing errors go
	 * to notifyFailure; parsed bodies go to notifySuccess. Both post to the main thread.
	 */
	private void enqueue(ResultCallback callback, Request req) {
		if (callback == null) {
			callback = defaultCallback;
		}
		callback.onStart();
		final ResultCallback resultCallback = callback;
		client.newCall(req).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				notifyFailure(request, e, resultCallback);
			}

			@Override
			public void onResponse(Response response) {
				// The body is read whatever the HTTP status, so 4xx and 5xx replies also reach
				// onSuccess. Only an exception while reading or parsing goes to onError.
				try {
					String body = response.body().string();
					// The identity test works because extractResponseType returns String.class
					// itself for ResultCallback<String>; a type such as List<User> is handed whole
					// to JsonUtils.
					if (resultCallback.responseType == String.class) {
						notifySuccess(body, resultCallback);
					} else {
						Object result = JsonUtils.fromJson(body,
								resultCallback.responseType);
						notifySuccess(result, resultCallback);
					}
				} catch (Exception e) {
					notifyFailure(response.request(), e, resultCallback);
				}
			}
		});
	}

	/**
	 * Runs onError and then onFinish, in that order, on the main thread.
	 */
	private void notifyFailure(final Request request, final Exception e,
			final ResultCallback callback) {

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
				callback.onFinish();
			}
		});

	}

	/**
	 * Runs onSuccess and then onFinish on the main thread; result is the raw String or the parsed
	 * object.
	 */
	private void notifySuccess(final Object result,
			final ResultCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
				callback.onFinish();
			}
		});

	}

	/**
	 * Called on whatever thread builds the request. It reads and then clears the one-shot state
	 * (X-click and RequestParamsHolder), so only the next request built, on any thread, carries
	 * it.
	 */
	private Request buildRequest(String url, RequestBody requestBody,
			HttpMethod method) {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		builder.header("User-Agent", HttpManager.getUserAgent(1));
		// Each header has its own try, so a source that throws drops only that header and the
		// request is still built.
		try {
			builder.header("X-model", Build.MODEL);
		} catch (Exception e) {
		}
		try {
			builder.header("X-product", Build.PRODUCT);
		} catch (Exception e) {
		}
		try {
			builder.header("X-manufacture", Build.MANUFACTURER + "");
		} catch (Exception e) {
		}
		try {
			// Appending "" turns any value, null included ("null"), into a string before
			// URL-encoding.
			String networkType = NetworkUtil.getNetworkType() + "";
			builder.header("X-network",
					URLEncoder.encode(networkType, ENCODE_UTF8));
		} catch (Exception e) {
		}
		try {
			builder.header("X-mc", AppPrefs.getMacAddress());
		} catch (Exception e) {
		}
		try {
			builder.header("X-imei", AppPrefs.getSystemInfo());
		} catch (Exception e) {
		}
		try {
			builder.header("token", CodecUtil.encode(DeviceUtil.getDeviceId()));
		} catch (Exception e) {
		}
		try {
			builder.header("params", ActivityStack.getApplication().getRequestParams());
		} catch (Exception e) {
		}
		try {
			builder.header("X-page", AppPrefs.getPageTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The stored click is cleared as soon as it is read, so it rides on one request only;
			// if encoding then throws, no request carries it.
			XclickBean xclick = CacheStore.getXclick();
			if (xclick != null) {
				CacheStore.saveXclick(null);
				builder.header(
						"X-click",
						URLEncoder.encode(JsonUtils.toJson(xclick),
								ENCODE_UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Sent only when the stored value is non-empty. It stays in preferences, so every
			// request carries it until it changes.
			String xaction = PrefsHelper.getString(ActivityStack.getApplication(),
					"X_ACTION_ID", "");
			if (!TextUtils.isEmpty(xaction)) {
				builder.header("X-actionId",
						URLEncoder.encode(xaction, ENCODE_UTF8));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Sent as stored, without URL-encoding, and only when non-empty.
			String ticket = PrefsHelper.getString(ActivityStack.getApplication(), "APP_TICKET_KEY",
					"");
			if (!TextUtils.isEmpty(ticket)) {
				builder.header("ticket", ticket);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			builder.header("pcd", AppPrefs.getSessionKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each non-null value is URL-encoded, so "a b" becomes "a+b". header() replaces an
		// existing header of the same name, so an entry here can override any fixed header set
		// above. Entries with null values are skipped.
		Map<String, String> params = RequestParamsHolder.getParams();
		if (params != null && params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					try {
						builder.header(entry.getKey(),
								URLEncoder.encode(entry.getValue(), ENCODE_UTF8));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Cleared even when nothing was set, so parameters placed in the holder apply to exactly
		// one built request.
		RequestParamsHolder.clear();
		// GET and MULTIPART have no case: the builder keeps its default GET and requestBody is
		// ignored. MultipartPoster passes POST, so its body is sent.
		switch (method) {
		case POST: {
			builder.post(requestBody);
			break;
		}
		case PUT: {
			builder.put(requestBody);
			break;
		}
		case DELETE: {
			builder.delete(requestBody);
			break;
		}
		}
		return builder.build();
	}

	/**
	 * A null value is sent as empty, so {"id": null} posts "id=". A null or empty map still yields
	 * a POST with an empty form body.
	 */
	private Request buildFormRequest(String url, Map<String, String> params) {

		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					builder.add(entry.getKey(), "");
				} else {
					builder.add(entry.getKey(), entry.getValue());
				}
			}
		}

		return buildRequest(url, builder.build(), HttpMethod.POST);
	}

	/**
	 * Replaces the client's socket factory; only connections opened afterwards use the new
	 * certificate.
	 */
	public void setClientCertificate(InputStream inputStream, String passwd) {
		sslConfig.setupSsl(inputStream, passwd);
	}

	public class SslConfig {

		private static final String KEYSTORE_TYPE = "PKCS12";

		/**
		 * Returns null when the stream or password is null or any step fails. sslContext.init then
		 * gets no key managers and the client presents no certificate. One password unlocks both
		 * the PKCS12 store and its key.
		 */
		public KeyManager[] loadKeyManagers(InputStream inputStream,
				String password) {
			KeyManager[] keyManagers = null;
			if (inputStream != null && password != null) {
				try {
					KeyStore clientStore = KeyStore.getInstance(KEYSTORE_TYPE);
					clientStore.load(inputStream, password.toCharArray());
					KeyManagerFactory kmf = KeyManagerFactory
							.getInstance(KeyManagerFactory
									.getDefaultAlgorithm());
					kmf.init(clientStore, password.toCharArray());
					keyManagers = kmf.getKeyManagers();
				} catch (KeyStoreException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnrecoverableKeyException e) {
					e.printStackTrace();
				} catch (CertificateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return keyManagers;
		}

		/**
		 * Checks certificates against the system's default trust store.
		 */
		public class SystemTrustManager implements X509TrustManager {

			private final X509TrustManager defaultTrustManager;

			public SystemTrustManager() throws NoSuchAlgorithmException,
					KeyStoreException {
				TrustManagerFactory factory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null keystore makes the factory use the platform's default trust store. The
				// first X509 manager is taken, and having none throws, which setupSsl catches.
				factory.init((KeyStore) null);
				X509TrustManager found = null;
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						found = (X509TrustManager) manager;
						break;
					}
				}
				if (found == null) {
					throw new KeyStoreException("No X509TrustManager available");
				}
				defaultTrustManager = found;
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTrustManager.checkClientTrusted(chain, authType);
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				defaultTrustManager.checkServerTrusted(chain, authType);
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return defaultTrustManager.getAcceptedIssuers();
			}

		}

		/**
		 * Builds a new TLS context on every call. If any step throws, the error is printed and the
		 * client keeps its previous socket factory.
		 */
		public void setupSsl(InputStream inputStream, String password) {
			try {
				KeyManager[] keyManagers = loadKeyManagers(inputStream,
						password);
				SSLContext sslContext = SSLContext.getInstance("TLS");
				TrustManager[] trustManagers = new TrustManager[] { new SystemTrustManager() };

				sslContext.init(keyManagers, trustManagers,
						new SecureRandom());
				client.setSslSocketFactory(sslContext.getSocketFactory());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Multipart form uploads: a blocking variant that returns the Response, and an asynchronous
	 * one that goes through enqueue.
	 */
	public class MultipartPoster {
		public Response postMultipart(String url, Map<String, String> files,
				Map<String, String> params) throws IOException {
			Request req = buildMultipartRequest(url, files, params);
			return client.newCall(req).execute();
		}

		public void postMultipart(String url, Map<String, String> files,
				Map<String, String> params, ResultCallback callback) {
			Request req = buildMultipartRequest(url, files, params);
			enqueue(callback, req);
		}

		private Request buildMultipartRequest(String url,
												 Map<String, String> files, Map<String, String> params) {

			// FORM makes the body multipart/form-data.
			MultipartBuilder builder = new MultipartBuilder()
					.type(MultipartBuilder.FORM);

			if (params != null && params.size() > 0) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					builder.addFormDataPart(entry.getKey(), entry.getValue());
					if (debug) {
						System.out.println("请求参数-" + entry.getKey() + ":"
								+ entry.getValue());
					}

				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					String name = entry.getKey();
					String path = entry.getValue();
					if (!TextUtils.isEmpty(path)) {
						// A value may list several paths separated by ";". For "img" ->
						// "a.jpg;b.jpg", two parts are added, both named "img", each with its own
						// file name and guessed type.
						String[] paths = path.split(";");

						for (String pathstr : paths) {
							File file = new File(pathstr);
							// Missing paths and directories are skipped silently, so an entry with
							// no usable file adds no part.
							if (file.exists() && file.isFile()) {
								String filename = file.getName();
								builder.addFormDataPart(
										name,
										filename,
										RequestBody.create(MediaType
												.parse(getMimeType(filename)),
												file));
							}
						}
					}

				}
			}
			RequestBody requestBody = builder.build();
			return buildRequest(url, requestBody, HttpMethod.POST);
		}

	}

	public class FileDownloader {
		/**
		 * Unlike enqueue, this never calls onStart and does not swap in a default callback. On
		 * success the callback receives the saved file's absolute path as a String.
		 */
		public void download(String url, String saveDir, ResultCallback callback) {
			Request request = buildRequest(url, null, HttpMethod.GET);
			final ResultCallback thiscallback = callback;
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					notifyFailure(request, e, thiscallback);
				}

				@Override
				public void onResponse(Response response) {
					InputStream inputStream = null;
					FileOutputStream outputStream = null;
					try {
						byte[] buffer = new byte[2048];
						int len = 0;
						inputStream = response.body().byteStream();
						File dir = new File(saveDir);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// Saved under saveDir with the last URL segment as its name; an existing
						// file is overwritten. The HTTP status is not checked, so an error reply
						// body is written as well.
						File file = new File(dir, getFileName(url));
						outputStream = new FileOutputStream(file);
						while ((len = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
						}
						outputStream.flush();
						notifySuccess(file.getAbsolutePath(), thiscallback);
					} catch (IOException e) {
						notifyFailure(response.request(), e, thiscallback);
					} finally {
						// Both streams are closed whatever happened, and errors from closing are
						// ignored.
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
							}
						}
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
							}
						}
					}
				}
			});
		}
	}

	public class ImageLoader {
		/**
		 * Downloads, downsamples and shows an image. All view updates are posted to the main
		 * thread, and on any failure the view shows errorResId.
		 */
		public void loadImage(final ImageView imageView, final String url,
				final int errorResId) {
			Request request = buildRequest(url, null, HttpMethod.GET);
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					showImageResource(imageView, errorResId);
				}

				@Override
				public void onResponse(Response response) {
					InputStream inputStream = null;

					try {
						inputStream = response.body().byteStream();

						// This first pass reads only the image bounds to pick a sample size and
						// consumes part of the stream, hence the reset or re-fetch below.
						int scale = ImageSampleUtil.calculateInSampleSize(
								ImageSampleUtil.decodeImageSize(inputStream),
								ImageSampleUtil.getViewImageSize(imageView));

						try {
							inputStream.reset();
						} catch (IOException e) {
							// the stream can't be rewound, so fetch the image again
							inputStream.close();
							// This runs on OkHttp's callback thread, so the blocking fetch stays
							// off the main thread. It builds a fresh request and so consumes any
							// pending one-shot headers.
							inputStream = getRequester.getSync(url).body()
									.byteStream();
						}

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						// A value of 4 decodes at about a quarter of the width and height, roughly
						// 1/16 of the pixels.
						options.inSampleSize = scale;

						final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					} catch (Exception e) {
						showImageResource(imageView, errorResId);
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		}

		/**
		 * Passes -1 as the error resource.
		 */
		public void loadImage(ImageView imageView, String url) {
			loadImage(imageView, url, -1);
		}

		private void showImageResource(final ImageView imageView,
				final int resId) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					imageView.setImageResource(resId);
				}
			});
		}
	}

	public class GetRequester {
		/**
		 * Blocks the calling thread; the request carries the same headers as every other request.
		 */
		public Response getSync(String url) throws IOException {
			Request request = buildRequest(url, null, HttpMethod.GET);
			return client.newCall(request).execute();
		}

		/**
		 * Same as getSync: blocks the calling thread, and the caller must close the Response.
		 */
		public Response get(String url) throws IOException {
			return getSync(url);
		}

		/**
		 * Asynchronous GET whose result is delivered through enqueue.
		 */
		public void get(String url, ResultCallback callback) {
			Request request = buildRequest(url, null, HttpMethod.GET);
			enqueue(callback, request);
		}
	}

	/**
	 * Charset used for every URL-encoded header value.
	 */
	private static final String ENCODE_UTF8 = "UTF-8";

	/**
	 * Methods returning Response block the calling thread and leave closing the Response to the
	 * caller. The overloads taking a callback go through enqueue.
	 */
	public class BodyPoster {

		/**
		 * Each media type carries charset=utf-8, which RequestBody.create uses when it encodes
		 * String content.
		 */
		private final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType
				.parse("application/octet-stream;charset=utf-8");

		private final MediaType MEDIA_TYPE_PLAIN_TXT = MediaType
				.parse("text/plain;charset=utf-8");

		private final MediaType MEDIA_TYPE_JSON = MediaType
				.parse("application/json;charset=utf-8");

		/**
		 * form 表单提交
		 * 
		 * @throws IOException
		 * */
		public Response postForm(String url, Map<String, String> params)
				throws IOException {
			// Same body and headers as the asynchronous postForm below, but it blocks on
			// execute().
			Request req = HttpManager.this.buildFormRequest(url, params);
			return client.newCall(req).execute();
		}

		/**
		 * Same as postForm(url, params): a blocking form POST.
		 */
		public Response post(String url, Map<String, String> params)
				throws IOException {
			return postForm(url, params);
		}

		/**
		 * form 表单异步提交
		 * */
		public void postForm(String url, Map<String, String> params,
				ResultCallback callback) {
			Request req = HttpManager.this.buildFormRequest(url, params);
			enqueue(callback, req);
		}

		/**
		 * 直接提交json数据
		 * 
		 * */
		public Response postJson(String url, String json) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
			Request request = HttpManager.this.buildRequest(url, body,
					HttpMethod.POST);
			return client.newCall(request).execute();
		}

		/**
		 * 直接提交字符串
		 * 
		 * */
		public Response postText(String url, String text) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_PLAIN_TXT, text);
			Request request = HttpManager.this.buildRequest(url, body,
					HttpMethod.POST);
			return client.newCall(request).execute();
		}

		/**
		 * Posts the string as it is, as text/plain (the same as postText).
		 */
		public Response postRaw(String url, String data) throws IOException {
			return postText(url, data);
		}

		/**
		 * 提交文件流
		 * */
		public Response postFile(String url, File file) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_OCTET_STREAM,
					file);
			Request request = HttpManager.this.buildRequest(url, body,
					HttpMethod.POST);
			return client.newCall(request).execute();
		}

		/**
		 * 直接提交字节数据
		 * */
		public Response postBytes(String url, byte[] bytes) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_OCTET_STREAM,
					bytes);
			Request request = HttpManager.this.buildRequest(url, body,
					HttpMethod.POST);
			return client.newCall(request).execute();
		}

		/**
		 * 直接提交json数据
		 * */
		public void postJson(String url, String json, ResultCallback callback) {
			// Routed through postString with the JSON media type, so the result reaches the
			// callback the same way.
			postString(url, json, MEDIA_TYPE_JSON, callback);

		}

		/**
		 * 直接提交字符数据
		 * */
		public void postString(String url, String text, MediaType mediaType,
				ResultCallback callback) {
			RequestBody rbody = RequestBody.create(mediaType, text);
			Request req = HttpManager.this
					.buildRequest(url, rbody, HttpMethod.POST);
			HttpManager.this.enqueue(callback, req);
		}

		/**
		 * 直接提交文件流
		 * */
		public void postFile(String url, File file, ResultCallback callback) {
			// Uses the same octet-stream type as MEDIA_TYPE_OCTET_STREAM, parsed again here.
			postFile(url, file, MediaType.parse(
					"application/octet-stream;charset=utf-8"),
					callback);
		}

		/**
		 * 直接提交文件流
		 * */
		public void postFile(String url, File file, MediaType mediaType,
				ResultCallback callback) {
			RequestBody rbody = RequestBody.create(mediaType, file);
			Request req = HttpManager.this
					.buildRequest(url, rbody, HttpMethod.POST);
			HttpManager.this.enqueue(callback, req);
		}

		/**
		 * 直接提交字节数据
		 * */
		public void postBytes(String url, byte[] bytes, ResultCallback callback) {
			// Uses the octet-stream type and defers to the four-argument overload.
			postBytes(url, bytes, MediaType.parse(
					"application/octet-stream;charset=utf-8"),
					callback);
		}

		/**
		 * 直接提交字节数据
		 * */
		public void postBytes(String url, byte[] bytes, MediaType mediaType,
				ResultCallback callback) {
			RequestBody rbody = RequestBody.create(mediaType, bytes);
			HttpManager.this.enqueue(callback,
					HttpManager.this.buildRequest(url, rbody, HttpMethod.POST));
		}

	}

	/**
	 * These initialisers run before the constructor body assigns client. The helpers only read
	 * client and mainHandler when their methods run, which happens after construction.
	 */
	private ImageLoader imageLoader = new ImageLoader();
	private FileDownloader fileDownloader = new FileDownloader();

	private MultipartPoster multipartPoster = new MultipartPoster();
	private BodyPoster bodyPoster = new BodyPoster();
	private GetRequester getRequester = new GetRequester();
	private SslConfig sslConfig = new SslConfig();

	/**
	 * Private accessors; outside code reaches these helpers through the static shared* methods.
	 */
	private SslConfig getSslConfig() {
		return sslConfig;
	}

	private FileDownloader getFileDownloader() {
		return fileDownloader;
	}

	private ImageLoader getImageLoader() {
		return imageLoader;
	}

	private MultipartPoster getMultipartPoster() {
		return multipartPoster;
	}

	public GetRequester getGetRequester() {
		return getRequester;
	}

	public BodyPoster getBodyPoster() {
		return bodyPoster;
	}

	/**
	 * Each shared* method goes through getInstance, so the first call creates the singleton and
	 * its client.
	 */
	public static ImageLoader sharedImageLoader() {
		return getInstance().getImageLoader();
	}

	public static FileDownloader sharedFileDownloader() {
		return getInstance().getFileDownloader();
	}

	public static MultipartPoster sharedMultipartPoster() {
		return getInstance().getMultipartPoster();
	}

	public static SslConfig sharedSslConfig() {
		return getInstance().getSslConfig();
	}

}
