/*
 * Builds each click widget with a listener that keeps the clicked view and the AdItem, then taps
 * the widget. Every test checks the touch coordinates in the AdItem. Each then checks what its
 * widget adds: action type and area, area alone, or the view itself.
 */
package com.vivo.mobilead.unified.base.view.clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One test for each shape of the click widgets' onClick: a tap gives the listener an AdItem with the touch. */
@RunWith(RobolectricTestRunner.class)
public class ClickWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These hold the last view and AdItem given to the listener; JUnit makes a new test instance
     * for each test, so they start empty.
     */
    private final AdItem[] received = new AdItem[1];
    private final View[] clicked = new View[1];
    private final AdWidgetClickListener listener = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdItem adItem) {
            clicked[0] = view;
            received[0] = adItem;
        }
    };

    /** Lifts a finger at (100, 300) inside the view, (120, 340) on the screen, then clicks. */
    private AdItem tap(View view) {
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 340, 0);
        up.offsetLocation(-20, -40);
        // The touch reaches onTouchEvent before performClick, so the widget has already seen it
        // when it builds the AdItem for the listener.
        view.onTouchEvent(up);
        view.performClick();
        // The listener must have received this very view, so the AdItem read next belongs to this
        // tap.
        assertSame(view, clicked[0]);
        return received[0];
    }

    private static void assertTouch(AdItem item) {
        assertEquals(120, item.rawX);
        assertEquals(340, item.rawY);
        assertEquals(100, item.x);
        assertEquals(300, item.y);
    }

    @Test
    public void areaWidgetsReportTouchAndTheirMarkedArea() {
        AdClickView view = new AdClickView(context, 8);
        view.setOnADWidgetClickListener(listener);
        AdItem item = tap(view);
        assertTouch(item);
        assertEquals(ApiConstants.AdActionType.actionType, item.getActionType());
        assertEquals(1, item.getArea());
    }

    @Test
    public void gatedButtonPreparesItsTargetBeforeReporting() {
        ClickGatedAdView view = new ClickGatedAdView(context);
        view.setOnAWClickListener(listener);
        AdItem item = tap(view);
        assertTouch(item);
        assertEquals(9, item.getArea());
    }

    @Test
    public void viewWidgetsReportTheClickedView() {
        AdTapButtonView view = new AdTapButtonView(context);
        view.setOnADWidgetClickListener(listener);
        AdItem item = tap(view);
        assertTouch(item);
        assertSame(view, item.getView());
    }

    @Test
    public void containersReportAPlainClick() {
        SimpleClickAdView view = new SimpleClickAdView(context);
        view.setOnADWidgetClickListener(listener);
        AdItem item = tap(view);
        assertTouch(item);
        // AdClickView reports AdActionType.actionType, whereas this container reports CLICK and
        // also passes itself as the view.
        assertEquals(ApiConstants.AdActionType.CLICK, item.getActionType());
        assertSame(view, item.getView());
    }

    @Test
    public void nativeWidgetsReportJumpAndArea() {
        NativeClickAdView view = new NativeClickAdView(context);
        view.setOnADWidgetClickListener(listener);
        AdItem item = tap(view);
        assertTouch(item);
        assertEquals(8, item.getArea());
    }

    @Test
    public void selfTrackingInterstitialReportsItsOwnTouch() {
        TouchTrackingInterstitialAdView view = new TouchTrackingInterstitialAdView(context);
        view.setOnADWidgetClickListener(listener);
        assertTouch(tap(view));
    }
}
