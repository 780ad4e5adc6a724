/*
 * Clips each frame to a rounded rectangle and then lets the normal image drawing run inside it, so
 * the bitmap, its scale type and any tint all stay within the corners.
 */
package com.telvaro.course.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telvaro.course.utils.DensityUtil;

/**
 * 圆角图片: the image is clipped to a rectangle with 8dp corners.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted once at construction: at density 2.0 the 8dp radius becomes (int) (8 * 2 +
        // 0.5) = 16 pixels.
        radius = DensityUtil.dp2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so a resize needs no extra
        // handling; reset stops earlier shapes from piling up.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
