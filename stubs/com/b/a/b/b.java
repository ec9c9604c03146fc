// Stand-in for the HTTP request library's cache modes.
package com.b.a.b;

public enum b {
	/** No cache. */
	b
}
