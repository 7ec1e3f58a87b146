package cn.elravo.svg;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Element under its one-letter names: the fields and hooks of the icons that extend it, and the
 * helpers of Element by their short names.
 */
public abstract class e extends Element {
    /** type */
    protected int p_2;
    /** width, height */
    protected int g, h;
    protected int s;
    /** layer colour table */
    protected int[] j;
    protected Shader[] l;
    protected PathEffect[] n;
    /** stretch size */
    protected Rect i_3;
    /** render scale */
    protected float q = 1f, r = 1f;

    public abstract void a(Object... args);

    protected void j() {
    }

    public boolean a(Rect padding) {
        return false;
    }

    public int g() {
        return p_2;
    }

    @Override
    public void draw(Object... args) {
        a(args);
    }

    @Override
    protected void initShaders() {
        j();
    }

    @Override
    public boolean getPadding(Rect out) {
        return a(out);
    }

    @Override
    public int getFlags() {
        return g();
    }

    @Override
    public int getWidth() {
        return g;
    }

    @Override
    public int getHeight() {
        return h;
    }

    @Override
    public int getType() {
        return p_2;
    }

    @Override
    public int[] getColors() {
        return j;
    }

    @Override
    public void setColors(int[] colors) {
        j = colors;
    }

    @Override
    public void setRenderScale(float scaleX, float scaleY) {
        q = scaleX;
        r = scaleY;
    }

    protected Matrix d(Looper looper) {
        return newMatrix(looper);
    }

    protected Paint b(Looper looper) {
        return newPaint(looper);
    }

    protected Path c(Looper looper) {
        return newPath(looper);
    }

    protected Paint a(Looper looper, Paint src) {
        return copyPaint(looper, src);
    }

    protected void e(Looper looper) {
        finish(looper);
    }

    protected void a(Canvas canvas) {
        save(canvas);
    }

    protected void b(Canvas canvas) {
        restore(canvas);
    }

    protected void a(Canvas canvas, Matrix matrix) {
        concat(canvas, matrix);
    }

    protected void a(Canvas canvas, Path path, Paint paint) {
        drawPath(canvas, path, paint);
    }

    protected void a(Canvas canvas, String text, float x, float y, Paint paint) {
        drawText(canvas, text, x, y, paint);
    }

    protected void a(Matrix matrix, float dx, float dy) {
        translate(matrix, dx, dy);
    }

    protected void b(Matrix matrix, float sx, float sy) {
        scale(matrix, sx, sy);
    }

    protected void a(Matrix matrix, float degrees) {
        rotate(matrix, degrees);
    }

    protected void a(Matrix matrix, float degrees, float px, float py) {
        rotate(matrix, degrees, px, py);
    }

    protected void a(Matrix matrix, float[] values) {
        setValues(matrix, values);
    }

    protected void a(Matrix dst, Matrix src) {
        concatMatrix(dst, src);
    }

    protected void a(Shader shader, Matrix matrix) {
        setLocalMatrix(shader, matrix);
    }

    protected void a(Paint paint, int flags) {
        setFlags(paint, flags);
    }

    protected void b(Paint paint, int color) {
        setColor(paint, color);
    }

    protected void a(Paint paint, float strokeWidth) {
        setStrokeWidth(paint, strokeWidth);
    }

    protected void b(Paint paint, float textSize) {
        setTextSize(paint, textSize);
    }

    protected void a(Paint paint, Paint.Style style) {
        setStyle(paint, style);
    }

    protected void a(Paint paint, Paint.Cap cap) {
        setStrokeCap(paint, cap);
    }

    protected void a(Paint paint, Paint.Join join) {
        setStrokeJoin(paint, join);
    }

    protected void a(Paint paint, Shader shader) {
        setShader(paint, shader);
    }

    protected void a(Paint paint, PathEffect effect) {
        setPathEffect(paint, effect);
    }

    protected void a(Path path, float x, float y) {
        moveTo(path, x, y);
    }

    protected void c(Path path, float x, float y) {
        lineTo(path, x, y);
    }

    protected void a(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        cubicTo(path, x1, y1, x2, y2, x3, y3);
    }

    protected void a(Path path) {
        close(path);
    }

    protected void a(Path path, Path.FillType fillType) {
        setFillType(path, fillType);
    }

    protected Shader a(float x0, float y0, float x1, float y1, int[] colors, float[] positions, Shader.TileMode tile) {
        return createGradient(x0, y0, x1, y1, colors, positions, tile);
    }

    protected Shader a(float cx, float cy, float radius, int[] colors, float[] positions, Shader.TileMode tile) {
        return radialGradient(cx, cy, radius, colors, positions, tile);
    }

    protected PathEffect a(float[] intervals, float phase) {
        return dashPathEffect(intervals, phase);
    }

    protected void a(Rect viewport, Rect out, float scaleX, float scaleY) {
        scaleBounds(viewport, out, scaleX, scaleY);
    }
}
