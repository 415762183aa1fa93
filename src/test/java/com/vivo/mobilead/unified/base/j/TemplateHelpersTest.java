/*
 * Checks the express width ratio from VafParseUtils and two behaviours of RoundCornerTextImage.
 * Drawing must leave the canvas save count as it found it. A higher max line count must not make
 * one line of text taller.
 */
package com.vivo.mobilead.unified.base.j;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.j.d.VafParseUtils;
import com.vivo.mobilead.unified.base.j.e.RoundCornerTextImage;
import com.vivo.mobilead.util.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void expressWidthIsClampedBetweenTheStylesMinimumAndTheScreen() {
        int screenDp = DensityUtils.px2dp(context, context.getResources().getDisplayMetrics().widthPixels);
        float ratio = VafParseUtils.getWidthRatio(new AdParams.Builder("p").build(), context, 7);
        // The expected ratio clamps the screen width in dp to between 131 and 360 and divides by
        // that width: a 400 dp screen gives 360 / 400 = 0.9, a 320 dp screen gives 1.0.
        assertEquals(Math.max(131, Math.min(360, screenDp)) / (float) screenDp, ratio, 0.001f);
        assertEquals(1.0f, VafParseUtils.getWidthRatio(null, context, 7), 0f);
    }

    @Test
    public void roundedDrawingRestoresTheCanvas() {
        RoundCornerTextImage view = new RoundCornerTextImage(context);
        view.setBorderTopLeftRadius(8);
        // The raw 100s carry no mode bits, so they act as UNSPECIFIED measure specs with size 100.
        view.measure(100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        int saves = canvas.getSaveCount();
        view.draw(canvas);
        assertEquals(saves, canvas.getSaveCount());
    }

    @Test
    public void maxLinesCapsShortTextInsteadOfSettingItsHeight() {
        RoundCornerTextImage view = new RoundCornerTextImage(context);
        view.setText("short");
        int widthSpec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        view.setMaxLines(1);
        view.measure(widthSpec, heightSpec);
        int oneLine = view.getMeasuredHeight();

        view.setMaxLines(3);
        view.measure(widthSpec, heightSpec);
        // "short" fits on one 300 px line, so raising the limit from 1 to 3 must leave the
        // measured height unchanged.
        assertEquals(oneLine, view.getMeasuredHeight());
    }
}
