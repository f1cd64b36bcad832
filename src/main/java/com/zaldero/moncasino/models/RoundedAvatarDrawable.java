/*
 * Draws a bitmap clipped to a circle through a shader-backed paint. onBoundsChange fits the circle
 * and positions the shader, and draw then fills that oval, so bounds must be set before anything
 * shows; until then mRectF is empty.
 */
package com.zaldero.moncasino.models;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Dessine un bitmap dans un cercle (avatar). Le bitmap est centré et mis à l'échelle pour remplir
 * les bornes du drawable.
 */
@UseA4S
public class RoundedAvatarDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final BitmapShader mShader;
    private final RectF mRectF = new RectF();

    public RoundedAvatarDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setShader(mShader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The circle is the largest square centred in the bounds; the bitmap is scaled to cover it.
        float size = Math.min(bounds.width(), bounds.height());
        mRectF.set(bounds.exactCenterX() - size / 2, bounds.exactCenterY() - size / 2,
                bounds.exactCenterX() + size / 2, bounds.exactCenterY() + size / 2);
        // Scaling by the shorter bitmap side makes the image cover the square. For bounds 100x200
        // and a 50x80 bitmap: size 100, scale 2, image 100x160 shifted down 20 so it spans y 20 to
        // 180 around the circle at 50 to 150.
        float scale = size / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(mRectF.centerX() - mBitmap.getWidth() * scale / 2,
                mRectF.centerY() - mBitmap.getHeight() * scale / 2);
        mShader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(mRectF, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Repainting is requested only when the alpha really changes.
        if (mPaint.getAlpha() != alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The area outside the circle stays transparent, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the unscaled bitmap, not the circle.
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }
}
