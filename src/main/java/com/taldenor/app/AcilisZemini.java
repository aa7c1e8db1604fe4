/*
 * Draws an opaque splash background as a radial gradient. The shader is rebuilt on each bounds
 * change, so draw only fills the current bounds with the prepared paint.
 */
package com.taldenor.app;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Acilis ekrani zemini: ortasi hafif renkli, kenarlara dogru beyaza donen
 * radyal bir gradyan cizer.
 */
public class AcilisZemini extends Drawable {

    private static final int ORTA = 0xFFFAF6FF;
    private static final int KENAR = 0xFFFFFFFF;

    private final Paint boya = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    @Override
    public void onBoundsChange(Rect bounds) {
        final float w = bounds.width(), h = bounds.height();
        final float enBuyuk = Math.max(w, h);
        // The radius is 0.9 of the longer side, so bounds of 1000x2000 give 1800. The center sits
        // mid-width and 42% down, here (500, 840). The centre colour holds until 58% of the
        // radius, then turns to white at the rim.
        final float cap = enBuyuk * 0.9f;
        final float mx = bounds.left + w * 0.5f, my = bounds.top + h * 0.42f;
        final RadialGradient radyal = new RadialGradient(mx, my, cap,
            new int[]{ ORTA, KENAR, KENAR },
            new float[]{ 0f, 0.58f, 1f }, Shader.TileMode.CLAMP);
        // Gradyani dikeyde basarak merkez etrafinda yatay bir elipse cevirir.
        final Matrix matris = new Matrix();
        // The vertical factor is 0.7/0.9, about 0.78, whatever the bounds, since the longest side
        // cancels out.
        matris.setScale(1f, (enBuyuk * 0.7f) / cap, mx, my);
        radyal.setLocalMatrix(matris);
        boya.setShader(radyal);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), boya);
    }

    @Override
    public void setAlpha(int alpha) {
        boya.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        boya.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports opaque even after setAlpha lowers the paint alpha.
        return PixelFormat.OPAQUE;
    }

}
