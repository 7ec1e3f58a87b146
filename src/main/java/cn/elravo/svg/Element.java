/*
 * Base of compiled SVG elements, with a thin layer of drawing calls over Canvas, Matrix, Paint,
 * Path and Shader. renderTo is the entry point: it runs ensureInit once, then draw, which hands
 * its arguments to render. render, the three init hooks and getPadding do nothing here, so an
 * Element used as it is paints nothing and reports no padding. The obtain, recycle and release
 * helpers keep the shape of a pooling API, but each one only allocates a new object or calls the
 * empty finish.
 */
package cn.elravo.svg;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Looper;

/**
 * A compiled SVG: its design size, its layer colour table and a draw(Canvas, Looper, Rect) that
 * paints it with the helpers below. Matrix helpers pre-multiply, in the order the SVG lists its
 * transforms; every obtained matrix, paint and path is a new object.
 */
public class Element {
    /**
     * Design size in SVG units. SvgDrawable divides its bounds by these values and draws nothing
     * when either one is zero or less.
     */
    protected int width, height;
    /** 0 plain; 3 stretchable: draw lays its outline out on the Rect it is given. */
    protected int type;
    protected int mode, opacity, pivot, originX, offsetX, startOffset;
    protected int padding, anchor, flags, strokeScale, originY, offsetY, state, background;
    /** Layer colour table: layer N is colors[N]. */
    protected int[] colors;
    /**
     * Paint resources that stay null unless the init hooks fill them.
     */
    protected Shader[] shaders;
    protected PathEffect[] pathEffects;
    protected MaskFilter[] maskFilters;
    protected Shadow[] shadows;
    /** Stretch size of a type 3 element, in canvas units. */
    protected Rect bounds;
    /** The scale the renderer applied to the canvas (arguments 3 and 4 of scaleBounds). */
    protected float baseWidth = 1f, baseHeight = 1f;

    /**
     * Read and set only inside the synchronized ensureInit, so the hooks run at most once per
     * instance even when several threads draw.
     */
    private boolean initialized;

    /** args: Canvas, Looper, Rect (viewport). */
    public void draw(Object... args) {
        // Passes the argument array on unchanged, in the order Canvas, Looper, Rect.
        render(args);
    }

    /**
     * Empty, so draw paints nothing unless render is overridden.
     */
    public void render(Object... args) {
    }

    protected void initShaders() {
    }

    protected void createShaders() {
    }

    protected void initResources() {
    }

    public boolean getPadding(Rect out) {
        // False means "no padding of its own"; SvgDrawable then falls back to the Drawable
        // default.
        return false;
    }

    /** Bit 8: do not cache. */
    public int getFlags() {
        return flags;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setRenderScale(float scaleX, float scaleY) {
        // ElementHolder sets this before every render, so the values match the scale of the canvas
        // for the current draw.
        baseWidth = scaleX;
        baseHeight = scaleY;
    }

    /** Builds the shaders and resources once, before the first draw. */
    public synchronized void ensureInit() {
        if (!initialized) {
            initialized = true;
            // The hooks run in a fixed order: initShaders, then createShaders, then initResources.
            initShaders();
            createShaders();
            initResources();
        }
    }

    public void renderTo(Canvas canvas, Looper looper, Rect viewport) {
        ensureInit();
        // The arguments are packed in the order draw documents: canvas, looper, viewport.
        draw(canvas, looper, viewport);
    }

    protected Matrix newMatrix(Looper looper) {
        // The looper is ignored, so every thread gets a freshly allocated Matrix.
        return new Matrix();
    }

    protected Matrix obtainMatrix(Looper looper) {
        return newMatrix(looper);
    }

    protected Paint newPaint(Looper looper) {
        return new Paint();
    }

    protected Paint obtainPaint(Looper looper) {
        return newPaint(looper);
    }

    protected Path newPath(Looper looper) {
        return new Path();
    }

    protected Path obtainPath(Looper looper) {
        return newPath(looper);
    }

    protected Paint copyPaint(Looper looper, Paint src) {
        // The copy starts with all of src's settings, and later changes to either Paint leave the
        // other unchanged.
        return new Paint(src);
    }

    /** End of a draw: nothing is pooled, so nothing is returned. */
    protected void finish(Looper looper) {
    }

    protected void recycle(Looper looper) {
        // recycle, release and releaseObjects all end in finish, which does nothing.
        finish(looper);
    }

    protected void release(Looper looper) {
        finish(looper);
    }

    protected void releaseObjects(Looper looper) {
        finish(looper);
    }

    protected void save(Canvas canvas) {
        // Each save must be paired with a restore, or later drawing keeps this element's clip and
        // transform.
        canvas.save();
    }

    protected void restore(Canvas canvas) {
        canvas.restore();
    }

    protected void concat(Canvas canvas, Matrix matrix) {
        canvas.concat(matrix);
    }

    protected void drawPath(Canvas canvas, Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }

    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    protected void translate(Matrix matrix, float dx, float dy) {
        // Pre-translation applies before the current matrix. After a 2x scale, preTranslate(5, 0)
        // maps x=0 to x=10.
        matrix.preTranslate(dx, dy);
    }

    protected void scale(Matrix matrix, float sx, float sy) {
        matrix.preScale(sx, sy);
    }

    protected void rotate(Matrix matrix, float degrees) {
        matrix.preRotate(degrees);
    }

    protected void rotate(Matrix matrix, float degrees, float px, float py) {
        // Rotates about (px, py) instead of the origin.
        matrix.preRotate(degrees, px, py);
    }

    protected void setValues(Matrix matrix, float[] values) {
        // Takes nine floats in row-major 3x3 order and replaces the whole matrix.
        matrix.setValues(values);
    }

    protected void setMatrix(Matrix dst, Matrix src) {
        dst.set(src);
    }

    protected void concatMatrix(Matrix dst, Matrix src) {
        // The result is dst × src, so src acts on points first.
        dst.preConcat(src);
    }

    protected void setFlags(Paint paint, int flags) {
        // Replaces every paint flag instead of adding to them.
        paint.setFlags(flags);
    }

    /** Called only with paint flags (0x185), so it sets the flags. */
    protected void setAlpha(Paint paint, int flags) {
        paint.setFlags(flags);
    }

    protected void setColor(Paint paint, int color) {
        // The colour's top byte also sets the paint's alpha.
        paint.setColor(color);
    }

    protected void setStyle(Paint paint, Paint.Style style) {
        paint.setStyle(style);
    }

    protected void setStrokeWidth(Paint paint, float width) {
        paint.setStrokeWidth(width);
    }

    protected void setStrokeCap(Paint paint, Paint.Cap cap) {
        paint.setStrokeCap(cap);
    }

    protected void setStrokeJoin(Paint paint, Paint.Join join) {
        paint.setStrokeJoin(join);
    }

    protected void setTextSize(Paint paint, float size) {
        paint.setTextSize(size);
    }

    protected void setShader(Paint paint, Shader shader) {
        paint.setShader(shader);
    }

    protected void setPathEffect(Paint paint, PathEffect effect) {
        paint.setPathEffect(effect);
    }

    protected void setMaskFilter(Paint paint, MaskFilter filter) {
        paint.setMaskFilter(filter);
    }

    protected void setShadowLayer(Paint paint, float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    protected void moveTo(Path path, float x, float y) {
        path.moveTo(x, y);
    }

    protected void lineTo(Path path, float x, float y) {
        path.lineTo(x, y);
    }

    protected void cubicTo(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
    }

    protected void close(Path path) {
        path.close();
    }

    protected void setFillType(Path path, Path.FillType fillType) {
        path.setFillType(fillType);
    }

    protected void setLocalMatrix(Shader shader, Matrix matrix) {
        // The local matrix maps the shader's own coordinates, so a gradient can be placed
        // independently of the path.
        shader.setLocalMatrix(matrix);
    }

    protected void setShaderMatrix(Shader shader, Matrix matrix) {
        setLocalMatrix(shader, matrix);
    }

    protected void transformShader(Shader shader, Matrix matrix) {
        setLocalMatrix(shader, matrix);
    }

    protected Shader createGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions, Shader.TileMode tile) {
        // Positions may be null, which spaces the colours evenly. With fewer than two colours the
        // LinearGradient constructor throws.
        return new LinearGradient(x0, y0, x1, y1, colors, positions, tile);
    }

    protected Shader createLinearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions, Shader.TileMode tile) {
        // This helper and the next two are aliases that build the same LinearGradient.
        return createGradient(x0, y0, x1, y1, colors, positions, tile);
    }

    protected Shader createLinearShader(float x0, float y0, float x1, float y1, int[] colors, float[] positions, Shader.TileMode tile) {
        return createGradient(x0, y0, x1, y1, colors, positions, tile);
    }

    protected Shader linearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions, Shader.TileMode tile) {
        return createGradient(x0, y0, x1, y1, colors, positions, tile);
    }

    protected Shader radialGradient(float cx, float cy, float radius, int[] colors, float[] positions, Shader.TileMode tile) {
        // RadialGradient throws when radius is not greater than zero.
        return new RadialGradient(cx, cy, radius, colors, positions, tile);
    }

    protected PathEffect dashPathEffect(float[] intervals, float phase) {
        // Intervals alternate on and off lengths and need an even count of at least two.
        return new DashPathEffect(intervals, phase);
    }

    protected MaskFilter blurMaskFilter(float radius, BlurMaskFilter.Blur style) {
        return new BlurMaskFilter(radius, style);
    }

    protected Shadow createShadow(float radius, float dx, float dy, int color) {
        // Only stores the values; a paint shows the shadow once they are passed to setShadowLayer.
        return new Shadow(radius, dx, dy, color);
    }

    /** out = the viewport's size in canvas units, the canvas being scaled by scaleX, scaleY. */
    protected void scaleBounds(Rect viewport, Rect out, float scaleX, float scaleY) {
        // A 300×150 viewport on a canvas scaled by 1.5 gives 200×100; an odd 301 at scale 2 gives
        // 150.5, which rounds to 151.
        out.set(0, 0, Math.round(viewport.width() / scaleX), Math.round(viewport.height() / scaleY));
    }
}
