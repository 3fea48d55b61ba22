/*
 * ImageView that, while isActivate is true, clips its drawing to a rectangle with 8 dp corners
 * covering the whole view; otherwise it draws as a plain ImageView.
 */
package cc.galdetix.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners. The corners are clipped only while isActivate is true, i.e.
 * once the caller has a real picture loaded; the placeholder is drawn as it is.
 */
public class XCRoundRectImageView extends ImageView {

    /**
     * Set by the caller: false before a load starts, true once the picture has loaded.
     */
    public boolean isActivate = false;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is 8 dp in pixels, for example 24 px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A plain field read at draw time, so changing it takes effect at the next redraw.
        if (!isActivate) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // Rebuilt on every draw from the current size, so a resize needs no extra handling.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this image, so later drawing on the canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
