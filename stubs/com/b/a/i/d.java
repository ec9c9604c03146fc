// Stand-in for the HTTP request library's response.
package com.b.a.i;

public final class d<T> {
	private final T body;
	private final Throwable error;

	public d(T body, Throwable error) {
		this.body = body;
		this.error = error;
	}

	/** The error, or null. */
	public Throwable a() {
		return error;
	}

	/** The body. */
	public T b() {
		return body;
	}
}
