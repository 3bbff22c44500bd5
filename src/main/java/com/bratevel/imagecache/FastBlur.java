/*
 * Produces a blurred copy of a bitmap as a drawable by repeated box blurring. Each pass blurs
 * along rows and writes its result transposed, so running a pass again with width and height
 * swapped blurs the other axis and restores the original layout. blur alternates two buffers this
 * way, then runs a fractional-radius pass pair and copies the pixels into a new ARGB_8888 bitmap.
 */
package com.bratevel.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊处理
 * 
 */
public final class FastBlur {
	/**
	 * The whole part of each radius drives the box passes and the fractional part drives the
	 * weighted passes; both axes use 30.
	 */
	private static float radiusX = 30;
	private static float radiusY = 30;
	private static int iterations = 20;

	public static Drawable blur(Bitmap bmp, Context context) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		int[] pix = new int[w * h];
		int[] pix2 = new int[w * h];
		BitmapDrawable d = null;
		// An Error raised while creating or filling the bitmap is swallowed and blur returns null.
		try {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			bmp.getPixels(pix, 0, w, 0, 0, w, h);

			// Twenty row-then-column rounds; each round leaves its result back in pix with the
			// original row width.
			for (int i = 0; i < iterations; i++) {
				boxBlurPass(pix, pix2, w, h, radiusX);
				boxBlurPass(pix2, pix, h, w, radiusY);
			}

			// With a radius of 30.0 the fraction is 0 and wr is 1, so these two passes copy the
			// pixels.
			weightedBlurPass(pix, pix2, w, h, radiusX);
			weightedBlurPass(pix2, pix, h, w, radiusY);

			bitmap.setPixels(pix, 0, w, 0, 0, w, h);
			d = new BitmapDrawable(context.getResources(), bitmap);
		} catch (Error err) {
		}
		return d;
	}

	/**
	 * 按行做盒式模糊，结果转置写入out（out的行宽为h）
	 */
	private static void boxBlurPass(int[] in, int[] out, int w, int h, float radius) {
		final int lastX = w - 1;
		final int r = (int) radius;
		final int div = r * 2 + 1;
		// 预先计算 sum / div
		final int[] divTable = new int[div * 256];
		for (int i = 0; i < div * 256; i++) {
			divTable[i] = i / div;
		}

		int tr, tg, tb, ta;
		int rowStart = 0;
		for (int y = 0; y < h; y++) {
			// inittial acumulation
			tr = tg = tb = ta = 0;
			// Positions left or right of the row repeat the edge pixel; for x = 0, pixel 0 is
			// counted r + 1 times.
			for (int dx = -r; dx <= r; dx++) {
				int tx = dx < 0 ? 0 : (dx > w - 1 ? w - 1 : dx);

				int pix = in[tx + rowStart];

				tr += (pix >> 24) & 0xFF;
				tg += (pix >> 16) & 0xFF;
				tb += (pix >> 8) & 0xFF;
				ta += pix & 0xFF;
			}

			int dv = y;
			// dv = y + x·h places column x of row y at row x, column y of out, which is the
			// transpose.
			for (int x = 0; x < w; x++, dv += h) {
				out[dv] = divTable[tr] << 24 | divTable[tg] << 16 | divTable[tb] << 8 | divTable[ta];

				// Slides the window one step: add the pixel entering at x + r + 1 and drop the one
				// leaving at x − r, both clamped to the row just like the initial sum.
				int ri = x + r + 1;
				if (ri > lastX)
					ri = lastX;

				int li = x - r;
				if (li < 0)
					li = 0;

				int rpix = in[rowStart + ri];
				int lpix = in[rowStart + li];

				tr += ((rpix >> 24) & 0xFF) - ((lpix >> 24) & 0xFF);
				// Masking before subtracting keeps the lane difference a multiple of 2^16, so the
				// signed shift gives the exact difference whether it is negative or not.
				tg += ((rpix & 0xFF0000) - (lpix & 0xFF0000)) >> 16;
				tb += ((rpix & 0xFF00) - (lpix & 0xFF00)) >> 8;
				ta += (rpix & 0xFF) - (lpix & 0xFF);
			}
			rowStart += w;
		}
	}

	/**
	 * 处理半径的小数部分：与左右相邻像素按权重混合，结果转置写入out
	 */
	private static void weightedBlurPass(int[] in, int[] out, int w, int h, float radius) {
		final float dr = radius - (int) radius;
		// Each inner pixel becomes (cur + dr·(prev + next)) · wr per lane; for example, dr 0.5,
		// prev 50, cur 100, next 150 gives (100 + 100) · 0.5 = 100.
		final float wr = 1 / (1 + 2 * dr);

		int rowStart = 0;
		for (int y = 0; y < h; y++) {
			// The first and last pixels of each row are copied unblended, still at their
			// transposed positions.
			out[y] = in[rowStart];
			int dv = y + h;
			for (int x = 1; x < w - 1; x++) {
				int i = rowStart + x;
				int prev = in[i - 1];
				int cur = in[i];
				int next = in[i + 1];

				out[dv] = (int) (((int) (((next & 0xFF) + (prev & 0xFF)) * dr) + (cur & 0xFF)) * wr)
						| (int) (((int) (((prev >> 24 & 0xFF) + (next >> 24 & 0xFF)) * dr) + (cur >> 24 & 0xFF)) * wr) << 24
						| (int) (((int) (((prev >> 16 & 0xFF) + (next >> 16 & 0xFF)) * dr) + (cur >> 16 & 0xFF)) * wr) << 16
						| (int) (((int) (((prev >> 8 & 0xFF) + (next >> 8 & 0xFF)) * dr) + (cur >> 8 & 0xFF)) * wr) << 8;
				dv += h;
			}
			out[dv] = in[rowStart + w - 1];
			rowStart += w;
		}
	}

}
