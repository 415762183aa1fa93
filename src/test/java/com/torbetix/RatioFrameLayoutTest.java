/*
 * Measures the ratio layout in both orientations with ratio 2 and checks that the unconstrained
 * side is derived from the fixed one.
 */
package com.torbetix;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatioFrameLayoutTest {

    // Orientation 1 takes the height from the width, orientation 0 the width from the height.
    @Test
    public void measuresTheOtherSideFromTheRatio() {
        RatioFrameLayout layout = new RatioFrameLayout(RuntimeEnvironment.getApplication());
        layout.setRatio(2f);

        layout.setOrientation(1);
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Width fixed at 300 and height unspecified: 300 / 2 = 150.
        assertEquals(150, layout.getMeasuredHeight());

        layout.setOrientation(0);
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // Height fixed at 100 and width unspecified: 100 * 2 = 200.
        assertEquals(200, layout.getMeasuredWidth());
    }
}
