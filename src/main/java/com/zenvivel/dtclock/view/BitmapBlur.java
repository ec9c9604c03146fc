/*
 * Blurs a mutable ARGB copy of a bitmap by averaging each channel over a window of 2r + 1 pixels,
 * first along rows and then down columns. The source bitmap is only read.
 */
package com.zenvivel.dtclock.view;

import android.graphics.Bitmap;

/** A box blur, run once across and once down. */
public final class BitmapBlur {
	public static Bitmap blur(Bitmap source, int radius) {
		Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = out.getWidth(), h = out.getHeight();
		int[] px = new int[w * h];
		out.getPixels(px, 0, w, 0, 0, w, h);
		// The inner pass walks rows (step 1, next row w apart). The outer pass walks columns (step
		// w, next column 1), with length and line count swapped.
		px = pass(pass(px, w, h, radius, 1, w), h, w, radius, w, 1);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	/** Averages along lines of length n; step moves along a line, next to the next line. */
	private static int[] pass(int[] px, int n, int lines, int r, int step, int next) {
		int[] out = new int[px.length];
		for (int line = 0; line < lines; line++) {
			int base = line * next;
			for (int i = 0; i < n; i++) {
				int a = 0, red = 0, g = 0, b = 0, count = 0;
				// The window is clipped at both ends, so edge pixels average fewer values: with r
				// 2, pixel 0 averages pixels 0 to 2, count 3.
				for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++, count++) {
					int c = px[base + k * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | b / count;
			}
		}
		return out;
	}
}
