package com.zaldero.moncasino.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.squareup.picasso.Transformation;

/**
 * Transformation Picasso qui arrondit les deux coins du haut de l'image (tuiles de l'accueil).
 * Le rayon est donné en dp.
 */
@UseA4S
public class TwoRoundedCornerTransformation implements Transformation {

    private final float radius;

    public TwoRoundedCornerTransformation(Context context, int radius) {
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A rounded rectangle gives the rounded top corners; the bottom part is then drawn square
        // over the bottom corners.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        canvas.drawRect(new RectF(0, Math.min(radius, height), width, height), paint);
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "TwoRoundedCornerTransformation(radius=" + radius + ")";
    }
}
