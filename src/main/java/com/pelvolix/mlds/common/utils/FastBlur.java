/*
 * Blurs a bitmap by running a horizontal box blur and then a vertical one, three times over, on
 * its ARGB pixel array. boxBlur walks each row or column with a running sum, and pixel maps a line
 * and a position to an array index in either direction.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;

/**
 * 位图模糊：水平、竖直各做三次盒式模糊，近似高斯模糊
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // The input bitmap is written in place only when the caller allows it and it is mutable;
        // otherwise a mutable ARGB_8888 copy is blurred and returned.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns the bitmap unblurred, which may already be the copy.
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs rows from pix into tmp, then columns from tmp back into pix, so pix
        // holds the final result after the loop.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Channel sums are kept in longs, and the window always holds 2r+1 samples, with
            // positions past either end clamped to the edge pixel; for r = 2 at the start of a
            // line the window reads pixels 0, 0, 0, 1, 2.
            long a = 0, rr = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int p = pixel(in, w, line, Math.min(Math.max(i, 0), len - 1), horizontal);
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                int index = horizontal ? line * w + i : i * w + line;
                // Each output channel is the window's average; the window then slides one step by
                // dropping the sample at i - r and adding the one at i + r + 1, both clamped to
                // the line.
                out[index] = (int) (a / count) << 24 | (int) (rr / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                int pOut = pixel(in, w, line, Math.max(i - r, 0), horizontal);
                int pIn = pixel(in, w, line, Math.min(i + r + 1, len - 1), horizontal);
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int pixel(int[] in, int w, int line, int i, boolean horizontal) {
        return horizontal ? in[line * w + i] : in[i * w + line];
    }
}
