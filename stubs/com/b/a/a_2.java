// Stand-in for the HTTP request library that the splash-ad library calls under these short
// names; it sends the request with okhttp3. Only the members the library calls are here.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.c.c;
import com.b.a.i.d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class a_2 {
	private a_2() {
	}

	/** A POST request to url. */
	public static <T> Post<T> a(String url) {
		return new Post<T>(url);
	}

	public static final class Post<T> {
		private final String url;
		private OkHttpClient client = new OkHttpClient();
		private Object tag;
		private String json = "";

		Post(String url) {
			this.url = url;
		}

		/** Cache mode: the stand-in never caches. */
		public Post<T> a(com.b.a.b.b mode) {
			return this;
		}

		public Post<T> a(OkHttpClient client) {
			this.client = client;
			return this;
		}

		public Post<T> a(Object tag) {
			this.tag = tag;
			return this;
		}

		/** Drops the JSON body set so far. */
		public Post<T> b() {
			this.json = "";
			return this;
		}

		/** The JSON body. */
		public Post<T> a(String json) {
			this.json = json;
			return this;
		}

		/** Sends the request; the callback runs on the main thread. */
		public void a(final c callback) {
			okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag)
					.post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")))
					.build();
			final Handler main = new Handler(Looper.getMainLooper());
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.a(new d<String>(null, e));
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String body = response.body().string();
					final int code = response.code();
					response.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							if (code >= 200 && code < 300)
								callback.b(new d<String>(body, null));
							else
								callback.a(new d<String>(body, new IOException("HTTP " + code)));
						}
					});
				}
			});
		}
	}
}
