/*
 * Stand-in for the GifView library (no registry serves it): a View that plays a GIF resource with
 * the platform's Movie decoder, or shows its first frame where the decoder is not available.
 */
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private Movie movie;
    private Bitmap firstFrame;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        try {
            movie = Movie.decodeStream(getResources().openRawResource(resId));
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            movie = null;
        }
        if (movie == null || movie.duration() <= 0) {
            firstFrame = BitmapFactory.decodeResource(getResources(), resId);
        }
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie != null && movie.duration() > 0) {
            movie.setTime((int) ((SystemClock.uptimeMillis() - start) % movie.duration()));
            canvas.save();
            canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            postInvalidateDelayed(100);
        } else if (firstFrame != null) {
            canvas.save();
            canvas.scale((float) getWidth() / firstFrame.getWidth(), (float) getHeight() / firstFrame.getHeight());
            canvas.drawBitmap(firstFrame, 0, 0, null);
            canvas.restore();
        }
    }
}
