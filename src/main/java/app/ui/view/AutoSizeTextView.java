/*
 * A TextView that shrinks its font at draw time so its text fits the width it was last measured
 * with, minus a margin. onMeasure stores that width. onDraw sums the per-character widths at the
 * current size and scales the size down in proportion when the text is too wide. It then clamps
 * the size between the minimum and maximum before drawing. The bounds and margin come from dp
 * defaults, optional XML attributes or the setters.
 */
package app.ui.view;

import app.util.AppLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.bbgjj.vivo.R;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * These defaults are replaced in every constructor by initAttributes with dp-based values.
     */
    private float minTextSize=4f;
    private float maxTextSize=10f;
    /**
     * Set in onMeasure, and zero until the first measure pass.
     */
    private int availableWidth;
    private float margin=6;

    public AutoSizeTextView(Context context) {
        // Chains to the two- and three-argument constructors, and each also runs initAttributes,
        // so the same values are computed up to three times.
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = TextViewHelper.dpToPx(context, 8f);
        maxTextSize = TextViewHelper.dpToPx(context, 14f);
        margin = TextViewHelper.dpToPx(context, 6f);
        if (attrs != null) {
            // The indices given to getDimension follow this array's order: 0 for margin, 1 for
            // maximum, 2 for minimum. Reordering the array means changing those indices too.
            TypedArray t = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.textMargin,
                    R.attr.maxTextSize,
                    R.attr.minTextSize});
            minTextSize = t.getDimension(2, minTextSize);
            maxTextSize = t.getDimension(1, maxTextSize);
            margin = t.getDimension(0, margin);
            t.recycle();
        }

    }




    /**
     * Sums each character's width rounded up to a whole pixel, so the total can exceed
     * Paint.measureText. For example, widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives
     * 0.
     */
    public int measureTextWidth(Paint paint, String str) {

        int iRet = 0;

        if (str != null && str.length() > 0) {

            int len = str.length();

            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }


        return iRet;

    }

    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }



    @Override
    public void onDraw(Canvas canvas) {
        float textSize = this.getTextSize();
        float textWidth = measureTextWidth(this.getPaint(), getText().toString());
        if (textWidth > availableWidth) {
            // Scales the size by the ratio of available width to text width. A 40px size measuring
            // 200px in a 150px space becomes 150 / (200 / 40) = 30px. An availableWidth of zero
            // gives 0, and the minimum clamp then takes over.
            textSize = availableWidth / (textWidth / textSize);
        }
        // Clamping happens after scaling, so the minimum can leave text wider than the space.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                Base64DecryptUtils.decrypt(new byte[]{}, 191) + textSize);
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                HexDecryptUtils.decrypt(new byte[]{}, 154) + maxTextSize);
        // The unit is pixels, so the next draw measures the text at this new size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec's size less the margin, not the measured width. A 300px spec with an 18px
        // margin leaves 282px, truncated toward zero.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * 设置文本边距
     */
    public void setMargin(float margin) {
        // Takes effect at the next measure or draw, because no redraw is requested here.
        this.margin = margin;
    }

    /**
     * 设置最大文本大小
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * 设置最小文本大小
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

}
