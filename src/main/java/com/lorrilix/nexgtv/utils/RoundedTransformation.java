package com.lorrilix.nexgtv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation rounding the corners of an image (radius in pixels) inside a margin. The top and the
 * bottom corners can be kept square: thumbnails with a caption strip below round only their top.
 */
public class RoundedTransformation implements Transformation {

    private final int radius;
    private final int margin;
    private final boolean roundTop;
    private final boolean roundBottom;

    public RoundedTransformation(int radius, int margin) {
        this(radius, margin, true, true);
    }

    public RoundedTransformation(int radius, int margin, boolean roundTop, boolean roundBottom) {
        this.radius = radius;
        this.margin = margin;
        this.roundTop = roundTop;
        this.roundBottom = roundBottom;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float right = source.getWidth() - margin;
        float bottom = source.getHeight() - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay unrounded
        if (!roundTop) {
            canvas.drawRect(margin, margin, right, Math.min(bottom, margin + radius), paint);
        }
        if (!roundBottom) {
            canvas.drawRect(margin, Math.max(margin, bottom - radius), right, bottom, paint);
        }
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ", top=" + roundTop + ", bottom=" + roundBottom + ")";
    }
}
