/*
 * Draws a TextView's text itself, one character at a time, so that full lines spread across the
 * view's measured width, while paragraph-ending lines keep plain spacing. onDraw resets the shared
 * fields, reads line offsets from the TextView's own Layout, and hands each line to
 * drawJustifiedLine, drawCharacters or drawRubyLine. These helpers read and write the same fields
 * (baselineY, lineWidth, extraSpacing, lineIndex), so the gap computed for a justified line is
 * reused by the next line drawn plainly. When the last line would hold fewer than three
 * characters, the final character of the line before it is moved down to join it.
 */
package com.syberix;

import app.util.AppLogger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * SybeRixView
 *
 * 逐字绘制文字，使每行文字两端对齐
 */
@SuppressWarnings("FieldCanBeLocal")
public class SybeRixView extends TextView {

    // 属性
    private int lineHeight;
    /**
     * Set from getMeasuredWidth on every draw; justification spreads each line across this width
     * starting at x 0, with no padding subtracted.
     */
    private int viewWidth; // 控件限制的宽度
    /**
     * Current baseline y; it starts at the text size on each draw and grows by lineHeight per
     * line. drawCharacters, and the justified branch of drawRubyLine, draw at this field rather
     * than at a passed value.
     */
    private int baselineY;
    /**
     * Layout offsets of the current line; the nextLine pair is filled only when the last two lines
     * are handled together.
     */
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    /**
     * Index of the line being drawn; drawRubyLine compares it with lineCount - 1.
     */
    private int lineIndex = 0;
    private int nextLineIndex = 0;
    private float lineWidth;
    /**
     * Gap added after each character by drawCharacters. It takes the return value of
     * drawJustifiedLine, so a plain line reuses the gap of the justified line drawn before it.
     */
    private float extraSpacing = 0;
    private String lineText;
    private String nextLineText;
    private int lineCount;

    // Constructors
    public SybeRixView(Context context) {
        super(context);
    }

    public SybeRixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SybeRixView(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument TextView constructor exists only from API 21, so this constructor carries
     * the same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SybeRixView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 将画出来的每个字符按照平分后的距离向后移动
     *
     * @param canvas     画布
     * @param text       绘制的文字
     * @param textWidth  文字实际宽度
     * @param y          纵坐标
     * @param startX     起始横坐标
     * @return 每个字符需要分配的平分距离
     */
    private float drawJustifiedLine(final Canvas canvas, String text, float textWidth, int y,
                                    final float startX) {
        // 行首缩进：先绘制固定前缀，再去掉前三个字符
        float x = startX;
        // startsWithIndent needs more than three characters, so dropping three leaves at least
        // one. The prefix width is added to x so the remaining characters start after it, while
        // the gap below still uses the textWidth passed in.
        if (startsWithIndent(text)) {
            canvas.drawText(Base64DecryptUtils.decrypt(new byte[]{}, 215), x, y, getPaint());
            x += StaticLayout.getDesiredWidth(Base64DecryptUtils.decrypt(new byte[]{}, 218), getPaint());
            text = text.substring(3);
        }

        // 文字数
        int numChars = text.length() - 1;
        // 文字间隔
        float spacing = numChars > 0 ? (viewWidth - textWidth) / numChars : 0;

        // 行首两个全角空格整体绘制，不参与间隔分配
        int charStart = 0;
        // Two leading U+3000 ideographic spaces are drawn as one run and skipped by the loop, so
        // no gap is placed between them.
        if (text.length() > 2 && text.charAt(0) == '\u3000' && text.charAt(1) == '\u3000') {
            charStart = 2;
            String lineStart2 = text.substring(0, charStart);
            float widthStart2 = StaticLayout.getDesiredWidth(lineStart2, getPaint());
            canvas.drawText(lineStart2, x, y, getPaint());
            x += widthStart2;
        }

        // Each character is drawn at x, then x moves on by its own width plus spacing, where
        // spacing = (viewWidth - textWidth) / (length - 1). For example, viewWidth 300, textWidth
        // 280 and 11 characters give 20 / 10 = 2 px per gap. A single character gives a gap of 0.
        for (int i = charStart; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            float width = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, x, y, getPaint());
            x += width + spacing;
        }

        // Callers store this in extraSpacing, so the following plain line inherits it.
        return spacing;
    }

    /**
     * 重新划分划线文字宽度得出每个字符间隔距离
     *
     * @param text   画出来的文字
     * @param width  文字实际宽度
     * @param space  文字间隔距离
     * @return 新的每个字符需要间隔的距离
     */
    private float computeSpacing(String text, float width, float space) {
        // 若加上末字符宽度超出控件宽度，则缩小间隔
        if (text != null && !TextUtils.isEmpty(text)) {
            // width starts at the x offset passed in and gains every character's width plus the
            // gap, giving the x at which the line would end. The last character's width is then
            // added once more before the end is compared with viewWidth.
            String endChar = text.substring(text.length() - 1);
            float endWidth = StaticLayout.getDesiredWidth(endChar, getPaint());

            for (int i = 0; i < text.length(); i++) {
                String ch = String.valueOf(text.charAt(i));
                width += StaticLayout.getDesiredWidth(ch, getPaint()) + space;
            }

            // If that end reaches viewWidth, the gap is cut by a third, once only; for example, 6
            // becomes 4.
            if ((width + endWidth) >= viewWidth) {
                space -= space / 3;
            }

        }
        // Null or empty text returns the gap unchanged.
        return space;
    }

    /**
     *  重置状态
     */
    private void resetState() {
        // onDraw calls this first, because the fields persist between frames. Without it,
        // baselineY would keep growing and lineIndex would start past the earlier lines.
        baselineY = 0;
        extraSpacing = 0;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0;
        lineText = "";
        nextLineText = "";
        lineHeight = 0;
        lineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * Draws a numbered item such as "3.abc": the digit and dot at x 0, then the rest of the line
     * starting right after their measured width. The baseline argument places only those two
     * characters; the rest use the baselineY field, which is the value callers pass in anyway.
     */
    private void drawRubyLine(final Canvas canvas, final String line, float baseline) {
        // 前两个字符原样绘制，其余部分另行绘制
        if (line == null || line.isEmpty() || line.length() < 2) {
            return;
        }
        final String topLine = line.substring(0, 2);
        final String bottomLine = line.substring(2);
        canvas.drawText(topLine, 0, baseline, getPaint());

        // 前两个字符的宽度
        float topWidth = StaticLayout.getDesiredWidth(topLine.substring(0, 1), getPaint())
                + StaticLayout.getDesiredWidth(topLine.substring(1, 2), getPaint());
        // The rest of the line is drawn plainly when it ends in '\n', or when this is the last
        // line. Otherwise it is justified from topWidth, using the whole line's lineWidth, which
        // already includes the two leading characters, so the gaps fill the width that remains.
        if (!endsWithoutNewline(bottomLine) || (lineIndex == lineCount - 1)) {
            drawCharacters(canvas, bottomLine, topWidth);
        } else {
            extraSpacing = drawJustifiedLine(canvas, bottomLine, lineWidth, baselineY, topWidth);
        }
    }

    /**
     * Checks only that the first two characters are ASCII spaces; drawJustifiedLine still removes
     * three.
     */
    private boolean startsWithIndent(final String text) {
        // 行首两个空格
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    /**
     * 单独一个字符一个字符的进行绘制
     *
     * @param canvas     画布
     * @param content    文字
     * @param startX     内容起始横坐标
     */
    private void drawCharacters(final Canvas canvas, final String content, float startX) {
        // A justified line wider than the view yields a negative gap, which is clamped to zero
        // here before computeSpacing may shrink it.
        extraSpacing = extraSpacing < 0 ? 0 : extraSpacing;
        extraSpacing = computeSpacing(content, startX, extraSpacing);
        for (int i = 0; i < content.length(); i++) {
            String ch = String.valueOf(content.charAt(i));
            float width = StaticLayout.getDesiredWidth(ch, getPaint());
            // 开始绘制内容
            canvas.drawText(ch, startX, baselineY, getPaint());
            // The gap stays in extraSpacing for any later plain line.
            startX += width + extraSpacing;
        }
    }

    /**
     * Matches a single digit then a dot, with at least one more character. "12.x" fails because
     * its second character is a digit.
     */
    private boolean isNumberedItem(String text) {
        if (text == null)
            return false;

        // 文字不为空
        // 文字长度大于 2
        // 文字首个字符是数字
        // 文字第二个字符是 "."
        return !text.isEmpty() && text.length() > 2 && Character.isDigit(text.charAt(0)) && text.charAt(1) == '.';
    }

    /**
     * A false result marks a paragraph end, since Layout line ends include the '\n'. Callers draw
     * such lines without justification.
     */
    private boolean endsWithoutNewline(String text) {
        // 文字不为空
        // 文字最后一字不是 '\n'
        return text != null && text.length() != 0 && text.charAt(text.length() - 1) != '\n';
    }

    /**
     * super.onDraw is never called, so the text appears only through the drawing below.
     */
    @Override
    public void onDraw(Canvas canvas) {

        resetState();

        TextPaint tp = getPaint();
        // Colour and drawable state are copied onto the paint on every draw, so state-dependent
        // text colours take effect.
        tp.setColor(getCurrentTextColor());
        tp.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        // 偏移值加上字体的大小
        baselineY += getTextSize();

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 76) + (text != null ? text.length() + "" : Base64DecryptUtils.decrypt(new byte[]{}, 132)));

        Layout layout = getLayout();
        // getLayout can be null before the TextView is measured; nothing is drawn in that case.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = tp.getFontMetrics();
        // 每一行文字的高度
        lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Line height is ascent to descent rounded up, then scaled by the layout's multiplier and
        // extra spacing. For example, ascent -38 and descent 10 give 48; a multiplier of 1.2 with
        // 4 added gives (int)(57.6 + 4) = 61.
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        // 总行数
        lineCount = layout.getLineCount();

        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 177) + lineCount);

        // A single line is drawn as one string at x 0, with no justification.
        if (lineCount == 1) {
            // 单行文字，直接绘制文字
            canvas.drawText(text, 0f, baselineY, getPaint());
            return;
        }
        if (lineCount > 1) {
            final boolean flagIsNumberList = lineCount == 2;

            // 逐行绘制文字
            while (lineIndex < lineCount) {
                nextLineIndex = lineIndex + 1;
                // When the next line is the last one, this pass draws both remaining lines and
                // returns. The loop therefore always ends through that return.
                if (nextLineIndex == lineCount - 1) {

                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 37));

                    // 头一个文字的下标，尾一个文字的下标
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);

                    String s1 = HexDecryptUtils.decrypt(new byte[]{}, 251) + lineStart + HexDecryptUtils.decrypt(new byte[]{}, 101) + lineEnd;
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 8), s1);

                    String s2 = HexDecryptUtils.decrypt(new byte[]{}, 245) + nextLineStart + Base64DecryptUtils.decrypt(new byte[]{}, 63) + nextLineEnd + Base64DecryptUtils.decrypt(new byte[]{}, 183) + (nextLineEnd - nextLineStart);
                    AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 161), s2);

                    // 最后一行不足三个字符时，把本行最后一个字符移到最后一行
                    if (nextLineEnd - nextLineStart < 3) {
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 27));

                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        lineText = text.substring(lineStart, lineEnd - 1);
                        nextLineText = text.substring(nextLineStart - 1, nextLineEnd);

                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 120) + nextLineText + HexDecryptUtils.decrypt(new byte[]{}, 182) + HexDecryptUtils.decrypt(new byte[]{}, 84) + lineText + Base64DecryptUtils.decrypt(new byte[]{}, 33) + lineWidth);

                    } else {
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 43));

                        // Otherwise both lines are kept exactly as Layout split them.
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        lineText = text.substring(lineStart, lineEnd);
                        nextLineText = text.substring(nextLineStart, nextLineEnd);

                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 254) + nextLineText + HexDecryptUtils.decrypt(new byte[]{}, 245) + Base64DecryptUtils.decrypt(new byte[]{}, 137) + lineText + Base64DecryptUtils.decrypt(new byte[]{}, 211) + lineWidth);
                    }

                    // 列表有数字标志
                    if (flagIsNumberList && isNumberedItem(lineText)) {
                        AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 164));
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 188) + lineText + Base64DecryptUtils.decrypt(new byte[]{}, 241) + lineWidth + HexDecryptUtils.decrypt(new byte[]{}, 106) + baselineY);
                        drawRubyLine(canvas, lineText, baselineY);

                    } else if (!endsWithoutNewline(lineText)) {
                        // A second-to-last line that ends a paragraph is drawn with the inherited
                        // gap instead of being justified.
                        drawCharacters(canvas, lineText, 0f);
                    } else {
                        extraSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baselineY, 0f);
                    }

                    // Moves to the last line's baseline. The last line is drawn plainly, using
                    // whatever gap extraSpacing now holds.
                    baselineY += lineHeight;
                    // 最后一行普通绘制
                    drawCharacters(canvas, nextLineText, 0f);
                    return;

                } else {
                    // 头一个文字的下标，尾一个文字的下标
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);

                    lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    String s1 = Base64DecryptUtils.decrypt(new byte[]{}, 29) + (lineEnd - lineStart) + HexDecryptUtils.decrypt(new byte[]{}, 95) + lineStart + HexDecryptUtils.decrypt(new byte[]{}, 216) + lineEnd;
                    AppLogger.logTagged(Base64DecryptUtils.decrypt(new byte[]{}, 114), s1);

                    // Layout's line end includes a trailing '\n', which is what lets
                    // endsWithoutNewline detect paragraph ends.
                    lineText = text.substring(lineStart, lineEnd);
                    // 列表有数字标志
                    if (lineIndex == 0 && isNumberedItem(lineText)) {
                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 53));

                        AppLogger.logTagged(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 125) + lineText + HexDecryptUtils.decrypt(new byte[]{}, 82) + lineWidth + Base64DecryptUtils.decrypt(new byte[]{}, 81) + baselineY);
                        drawRubyLine(canvas, lineText, baselineY);

                    } else {

                        // Paragraph-ending lines are drawn with the inherited gap; other lines are
                        // justified and replace the gap.
                        if (!endsWithoutNewline(lineText) || (lineIndex == lineCount - 1)) {
                            drawCharacters(canvas, lineText, 0f);
                        } else {
                            extraSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baselineY, 0f);
                        }

                    }

                    // The baseline and the line index advance together before the next pass.
                    baselineY += lineHeight;
                    lineIndex++;

                }

            }

        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }

}
