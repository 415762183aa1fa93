/*
 * Lays out text in the view at a fixed width and records where each character is drawn. It does
 * this through a Canvas that only captures drawText, grouping x positions by baseline y, so each
 * list holds one line's characters. One test checks that a short line ending a paragraph keeps its
 * natural spacing. The other checks that a line wrapped after an indent stays inside the view.
 */
package com.syberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Native graphics mode gives real text measurement, so the line breaks and the measureText width
 * used below match the drawn glyphs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SybeRixViewTest {

    @Test
    public void aShortParagraphBeforeTheLastLineIsNotSpreadAcrossTheWidth() {
        SybeRixView view = new SybeRixView(RuntimeEnvironment.getApplication());
        view.setText("First paragraph here.\nOk\nThe last line");
        view.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        assertEquals(3, view.getLayout().getLineCount());

        // where each character is drawn, line by line
        Map<Float, List<Float>> lines = new LinkedHashMap<>();
        // Keying by y puts each line's x values into one list in the order they are drawn, and
        // LinkedHashMap keeps lines in the order they are first drawn, so index 1 is the second
        // line.
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lines.computeIfAbsent(y, k -> new ArrayList<>()).add(x);
            }
        });
        // Three entries are "O", "k" and the newline. The last lies below 300, half the 600 width,
        // only if the line was left at its natural spacing rather than stretched to the edge.
        List<Float> xs = new ArrayList<>(lines.values()).get(1); // "Ok\n"
        assertEquals(3, xs.size());
        assertTrue("the line's last character at x " + xs.get(2), xs.get(2) < 300);
    }

    @Test
    public void anIndentedLineOfOneCharacterLeavesTheNextLinesOnTheView() {
        SybeRixView view = new SybeRixView(RuntimeEnvironment.getApplication());
        // the first line wraps after "  a ", which holds one character once its indent is taken off
        view.setText("  a bbbbbbbbbb\nThe last line");
        // The width holds the ten b's plus 2 px, so "a " and the b's cannot share a line and the
        // text breaks after "  a ", giving three lines with "The last line".
        int width = (int) Math.ceil(view.getPaint().measureText("bbbbbbbbbb")) + 2;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        assertEquals(3, view.getLayout().getLineCount());
        assertEquals("  a ", view.getText().subSequence(view.getLayout().getLineStart(0), view.getLayout().getLineEnd(0)).toString());

        Map<Float, List<Float>> lines = new LinkedHashMap<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lines.computeIfAbsent(y, k -> new ArrayList<>()).add(x);
            }
        });
        // Each x of the wrapped line must lie in 0 to width; a negative or too large value would
        // place a character off the view.
        for (float x : new ArrayList<>(lines.values()).get(1)) { // "bbbbbbbbbb\n"
            assertTrue("a character of the second line at x " + x, x >= 0 && x < width);
        }
    }
}
