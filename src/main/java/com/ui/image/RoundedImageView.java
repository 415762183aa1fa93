/*
 * Image view that paints its drawable clipped to a rounded rectangle. Each onDraw turns the
 * drawable into a bitmap and wraps it in a clamped BitmapShader scaled to cover the view. It then
 * fills the view bounds with a round rect of the current radius, without calling the superclass
 * drawing. The radius is read from a styled attribute at construction and can be changed with
 * setRadius.
 */
package com.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.yysg.bbgjj.vivo.R;

public class RoundedImageView extends AppCompatImageView {

    private BitmapShader shader;
    /**
     * Corner radius in pixels. The constructor replaces this 10 with the attribute value, or with
     * 0 when the attribute is absent, and onDraw clamps negative values to 0.
     */
    private int radius = 10;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();


    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }


        // 根据具体的属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.fpk});
        radius = typedArray.getDimensionPixelOffset(0, 0);


    }


    /**
     * A BitmapDrawable yields its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap sized by its intrinsic size, or by the view size for each side that is not positive,
     * so a drawable with no intrinsic size is drawn at the view size.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {

            int width = drawable.getIntrinsicWidth() <= 0 ? getWidth()
                    : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? getHeight()
                    : drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * No redraw is requested here; the new radius is used on the next draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (getDrawable() == null) {
            return;
        }
        if (radius < 0) {
            radius = 0;
        }
        // 将ImageView中的Drawable转换成Bitmap对象
        Bitmap bmp = toBitmap(getDrawable());

        shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // 比较Drawable的宽度和高度和ImageView的宽度和高度，谁更占优势，设置不同的缩放等级，这样就能达到平时ImageView显示的宽高范围
        float scale = 1.0f;
        // Using the larger factor makes the bitmap cover both sides, anchored at the top-left.
        // Example: a 100x50 bitmap in a 200x200 view gives scaleX 2 and scaleY 4, so scale 4
        // produces 400x200 and the right half falls outside the bounds.
        if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
            // 缩放图片的ScaleX/scaleY
            float scaleX = getWidth() * 1.0f / bmp.getWidth();
            float scaleY = getHeight() * 1.0f / bmp.getHeight();
            scale = Math.max(scaleX, scaleY);
        }
        // 设置Matrix的缩放实现图片的拉伸
        matrix.setScale(scale, scale);

        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // 执行画布作画逻辑

        RectF bounds = new RectF(0f, 0f, getWidth(), getHeight());

        // Only the rounded area is painted, so the corners stay transparent and show what lies
        // behind the view.
        canvas.drawRoundRect(bounds, radius, radius, paint);


    }

}
