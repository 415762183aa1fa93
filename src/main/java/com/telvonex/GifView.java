/*
 * Plays an animated GIF through android.graphics.Movie, scaled to the size the view is measured at
 * and centred inside it. onMeasure derives scaleX, scaleY and the scaled movie size from the movie
 * and the measure specs; onLayout turns that size into centring offsets. onDraw chooses the frame
 * from elapsed uptime modulo the movie duration and invalidates itself while playing is true.
 * movie, paint and playing are public and set from outside, and paint is used whenever a movie is
 * drawn.
 */
package com.telvonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/**
 * GifView
 *
 * 使用 Movie 播放 gif 动图，按控件尺寸缩放并居中绘制
 **/

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;
    /**
     * Scaled movie size, set in onMeasure and used by onLayout for centring.
     */
    public int movieWidth, movieHeight;
    /**
     * Uptime of the first drawn frame. Zero means not started, so setting it back to 0 restarts
     * from the first frame.
     */
    public long movieStart;
    public boolean playing;

    public Paint paint;
    public float scaleX, scaleY;
    public float offsetX, offsetY;

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (playing) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {   // first time
                movieStart = now;
            }
            if (movie != null) {
                paint.setAntiAlias(true);

                int dur = movie.duration();
                if (dur == 0) {
                    // A zero duration is replaced by 1000 ms so the modulo below never divides by
                    // zero.
                    dur = 1000;
                }
                // For example, 2500 ms into a 1000 ms movie shows the frame at 500 ms.
                int relTime = (int) ((now - movieStart) % dur);

                movie.setTime(relTime);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }
                canvas.scale(scaleX, scaleY);
                // The offsets are in view pixels, so they are divided by the scale to land in the
                // same place after canvas.scale. For example, offsetX 20 at scaleX 2 draws at 10.
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();

                // Invalidating from onDraw schedules the next frame, so animation continues while
                // playing is true and a movie is set.
                invalidate();   // force redraw
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // These offsets are 0 when the view gets exactly its measured size, and negative when it
        // is laid out smaller than the movie.
        offsetX = (getWidth() - movieWidth) / 2f;
        offsetY = (getHeight() - movieHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;

        int widthSize, heightSize;
        if (movie != null) {
            int gifWidth = movie.width();
            int gifHeight = movie.height();

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Unless the mode is UNSPECIFIED, the width is stretched or shrunk to the offered
            // size; for example, a 100 px GIF offered 250 px gets scaleX 2.5. Width and height
            // scale independently.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                if (gifWidth > widthSize) {
                    scaleX = widthSize / (float) gifWidth;
                } else {
                    scaleX = widthSize / (float) gifWidth;
                }
            } else {
                scaleX = 1f;
            }

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                if (gifHeight > heightSize) {
                    scaleY = heightSize / (float) gifHeight;
                } else {
                    scaleY = heightSize / (float) gifHeight;
                }
            } else {
                scaleY = 1f;
            }

            // The int cast truncates, and the result becomes both the measured size and the size
            // used for centring.
            measuredWidth = (int) (gifWidth * scaleX);
            measuredHeight = (int) (gifHeight * scaleY);

            movieWidth = measuredWidth;
            movieHeight = measuredHeight;

        } else {
            // Without a movie, the view takes only its suggested minimum size.
            measuredWidth = getSuggestedMinimumWidth();
            measuredHeight = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
