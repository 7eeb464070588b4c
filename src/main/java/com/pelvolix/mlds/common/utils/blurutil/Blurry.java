/*
 * Blurs a snapshot of a View into an ImageView through a two-step builder. with() makes a Composer
 * that holds the radius, sampling, tint colour and async flag, and capture() pairs it with the
 * source view in an ImageComposer. into() draws the view into a downscaled bitmap on the calling
 * thread, then blurs and tints it. It sets the result on the target either inline or from a worker
 * thread whose result is posted back to the main looper.
 */
package com.pelvolix.mlds.common.utils.blurutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pelvolix.mlds.common.utils.FastBlur;

/**
 * 把一个 View 的画面模糊后放进 ImageView：
 * Blurry.with(ctx).radius(25).sampling(1).color(c).async().capture(view).into(imageView)
 */
public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private int color = Color.TRANSPARENT;
        private boolean async;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            // Values below 1 become 1, so the later divisions by sampling never divide by zero and
            // never enlarge the bitmap.
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public Composer async() {
            this.async = true;
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(this, view);
        }
    }

    public static class ImageComposer {
        private final Composer composer;
        private final View capture;

        ImageComposer(Composer composer, View capture) {
            this.composer = composer;
            this.capture = capture;
        }

        public void into(final ImageView target) {
            // Integer division shrinks the snapshot: a 300x200 view with sampling 2 gives a
            // 150x100 bitmap.
            int width = capture.getWidth() / composer.sampling;
            int height = capture.getHeight() / composer.sampling;
            // A view that is not laid out yet, or is narrower or shorter than sampling, gives a
            // zero size; the method then returns and leaves the target untouched.
            if (width <= 0 || height <= 0) {
                return;
            }
            final Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            // Scaling the canvas by 1/sampling (0.5 for sampling 2) makes the whole view fit the
            // smaller bitmap.
            canvas.scale(1f / composer.sampling, 1f / composer.sampling);
            // The view is drawn here on the calling thread even in async mode; only the blur moves
            // off it.
            capture.draw(canvas);
            if (composer.async) {
                // The handler on the main looper brings the finished bitmap back, so
                // setImageBitmap runs on the UI thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap blurred = blur(source);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                target.setImageBitmap(blurred);
                            }
                        });
                    }
                }).start();
            } else {
                target.setImageBitmap(blur(source));
            }
        }

        private Bitmap blur(Bitmap source) {
            Bitmap blurred = FastBlur.doBlur(source, composer.radius, true);
            // SRC_ATOP paints the colour only over pixels already present, so transparent areas
            // stay transparent; the default TRANSPARENT skips tinting entirely.
            if (composer.color != Color.TRANSPARENT) {
                new Canvas(blurred).drawColor(composer.color, PorterDuff.Mode.SRC_ATOP);
            }
            return blurred;
        }
    }
}
