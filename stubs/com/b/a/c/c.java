// Stand-in for the HTTP request library's string callback.
package com.b.a.c;

import com.b.a.i.d;

public abstract class c {
	/** Success. */
	public abstract void b(d<String> response);

	/** Error. */
	public void a(d<String> response) {
	}
}
