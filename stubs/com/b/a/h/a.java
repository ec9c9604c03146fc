// Stand-in for the HTTP request library's logging interceptor: logs each request and response.
package com.b.a.h;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class a implements Interceptor {
	/** How much to log: a none, b basic, c headers, d body. */
	public enum a_2 {
		a, b, c, d
	}

	private final Logger logger;
	private a_2 level = a_2.a;
	private Level logLevel = Level.INFO;

	public a(String tag) {
		this.logger = Logger.getLogger(tag);
	}

	public void a(a_2 level) {
		this.level = level;
	}

	public void a(Level level) {
		this.logLevel = level;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		if (level == a_2.a)
			return chain.proceed(chain.request());
		logger.log(logLevel, "--> " + chain.request().method() + " " + chain.request().url());
		Response response = chain.proceed(chain.request());
		logger.log(logLevel, "<-- " + response.code() + " " + response.request().url());
		return response;
	}
}
