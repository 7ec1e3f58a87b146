/*
 * Paints a fixed 90 by 51 vector badge onto an Android Canvas, using the drawing helpers inherited
 * from Element. The constructor sets the box size. initShaders builds five two-stop linear
 * gradients in unit coordinates. draw picks each gradient by index and stretches it over one
 * shape's bounds before painting. draw nests canvas saves and matrix concatenations and paints
 * five shapes: four fills and one wide stroke. It closes with as many restores as saves, then
 * calls finish on the Looper it received.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class BadgeIcon extends Element {
    public BadgeIcon() {
        offsetX = 0;
        width = 90;
        height = 51;
        offsetY = 0;
    }
    
    @Override
    protected void initShaders() {
    	// Each gradient runs between two points inside a 0 to 1 unit square. draw later gives each
    	// one a local matrix that maps that square onto one shape's bounding box. The indices here
    	// must therefore match draw's use of them: 0 for the large circle, 1 for the stroke, 2 for
    	// path1, 3 for the small circle and 4 for path3.
    	shaders = new Shader[] {
    			linearGradient(0.000f, 0.000f, 1.000f, 1.000f, new int[] { 0xfffea647, 0xffff8d42 }, new float[] { 0.000f, 1.000f }, Shader.TileMode.CLAMP), 
    			linearGradient(0.000f, 0.000f, 0.700f, 1.000f, new int[] { 0xff8e71fd, 0xff7455e9 }, new float[] { 0.000f, 1.000f }, Shader.TileMode.CLAMP), 
    			linearGradient(0.300f, 0.500f, 1.000f, 0.800f, new int[] { 0xfffa6d69, 0xfff34c48 }, new float[] { 0.000f, 1.000f }, Shader.TileMode.CLAMP), 
    			linearGradient(0.200f, 0.200f, 0.700f, 0.700f, new int[] { 0xff5ea8fa, 0xff3a92f3 }, new float[] { 0.000f, 1.000f }, Shader.TileMode.CLAMP),
    			linearGradient(0.000f, 0.500f, 1.000f, 0.500f, new int[] { 0xffffc01f, 0xffff9f1a }, new float[] { 0.000f, 1.000f }, Shader.TileMode.CLAMP)
    	};
    }

	@Override
	public void draw(Object... params) {
		// params must hold a Canvas at index 0 and a Looper at index 1. Fewer entries throw
		// ArrayIndexOutOfBoundsException, and other types throw ClassCastException. The Looper is
		// passed to every allocation helper and to finish at the end.
		Canvas canvas = (Canvas) params[0];
    	Looper handler = (Looper) params[1];
    	
		Matrix matrix = newMatrix(handler);
		// matrix through matrix3 only translate, so their order does not change the total. On x,
		// -185 + 168 + 11 + 0 + 5 = -1, and on y, -554 + 268 + 144 + 140 + 1 = -1. This puts the
		// large circle's right edge at 91 - 1 = 90 and its bottom at 52 - 1 = 51, on the box
		// edges.
		translate(matrix, -185.0f, -554.0f);
		
		Matrix matrix0 = newMatrix(handler);
		translate(matrix0, 168.0f, 268.0f);
		
		Matrix matrix1 = newMatrix(handler);
		translate(matrix1, 11.0f, 144.0f);
		
		Matrix matrix2 = newMatrix(handler);
		translate(matrix2, 0.0f, 140.0f);
		
		Matrix matrix3 = newMatrix(handler);
		translate(matrix3, 5.0f, 1.0f);
		
		// -330 degrees is the same turn as +30. The rotation is bracketed by a shift to (55.3,
		// 12.2) and back, which is the middle of path1's bounds (x 49 to about 61.6, y about 6.4
		// to 17.9).
		Matrix matrix4 = newMatrix(handler);
		translate(matrix4, 55.3f, 12.2f);
		rotate(matrix4, -330.0f);
		translate(matrix4, -55.3f, -12.2f);
		
		// -345 degrees equals +15. The bracketing point (8, 8) is the centre of path3's 1.5 to
		// 14.5 square.
		Matrix matrix5 = newMatrix(handler);
		translate(matrix5, 8.0f, 8.0f);
		rotate(matrix5, -345.0f);
		translate(matrix5, -8.0f, -8.0f);
		
		Paint paint = newPaint(handler);
		// anti-alias, dither, subpixel text and dev-kern text flags
		setFlags(paint, 389);
		setStyle(paint, Paint.Style.FILL);
		
		Paint paint0 = newPaint(handler);
		setFlags(paint0, 389);
		setStyle(paint0, Paint.Style.STROKE);
		
		// paint1 is never drawn with directly; it only serves as the template that paint3 copies
		// before raising the width to 8.
		Paint paint1 = copyPaint(handler, paint0);
		setStrokeWidth(paint1, 1.0f);
		
		// Five saves open here, one per nested matrix. The five restores at the end of draw must
		// stay matched to them, while the two inner save/restore pairs balance on their own.
		save(canvas);
		concat(canvas, matrix);
		
		save(canvas);
		concat(canvas, matrix0);
		
		save(canvas);
		concat(canvas, matrix1);
		
		save(canvas);
		concat(canvas, matrix2);
		
		save(canvas);
		concat(canvas, matrix3);
		
		
		Paint paint2 = copyPaint(handler, paint);
		
		Path path = newPath(handler);
		moveTo(path, 83.0f, 36.0f);
		cubicTo(path, 87.4f, 36.0f, 91.0f, 39.6f, 91.0f, 44.0f);
		cubicTo(path, 91.0f, 48.4f, 87.4f, 52.0f, 83.0f, 52.0f);
		cubicTo(path, 78.6f, 52.0f, 75.0f, 48.4f, 75.0f, 44.0f);
		cubicTo(path, 75.0f, 39.6f, 78.6f, 36.0f, 83.0f, 36.0f);
		close(path);
		
		// The circle spans 75..91 by 36..52, so a translation of (75, 36) and a scale of 16 map
		// shader 0's unit square onto it. Every later shape repeats this translate-then-scale
		// pattern with its own bounds.
		Matrix matrix6 = newMatrix(handler);
		translate(matrix6, 75.0f, 36.0f);
		scale(matrix6, 16.0f, 16.0f);
		setLocalMatrix(shaders[0], matrix6);
		
		setShader(paint2, shaders[0]);
		drawPath(canvas, path, paint2);
		
		
		Paint paint3 = copyPaint(handler, paint1);
		setStrokeWidth(paint3, 8.0f);
		setStrokeCap(paint3, Paint.Cap.ROUND);
		setStrokeJoin(paint3, Paint.Join.ROUND);
		
		// path0 is left open and stroked rather than filled. With width 8 and round caps and
		// joins, its three points spanning 42..52 by 36..45 give the gradient scale (10, 9).
		Path path0 = newPath(handler);
		moveTo(path0, 42.0f, 36.0f);
		lineTo(path0, 47.1f, 45.0f);
		lineTo(path0, 52.0f, 41.1f);
		setFillType(path0, Path.FillType.WINDING);
		
		Matrix matrix7 = newMatrix(handler);
		translate(matrix7, 42.0f, 36.0f);
		scale(matrix7, 10.0f, 9.0f);
		setLocalMatrix(shaders[1], matrix7);
		
		setShader(paint3, shaders[1]);
		drawPath(canvas, path0, paint3);
		
		// This save confines matrix4's rotation to path1. The restore right after its draw returns
		// the canvas to matrix3's state before path2.
		save(canvas);
		
		
		// paint4 is shared by the last three fills. Each setShader replaces the previous gradient,
		// so every shader has to be set just before its own drawPath.
		Paint paint4 = copyPaint(handler, paint);
		
		concat(canvas, matrix4);
		
		Path path1 = newPath(handler);
		moveTo(path1, 57.9f, 7.8f);
		lineTo(path1, 61.2f, 13.4f);
		cubicTo(path1, 62.1f, 14.8f, 61.6f, 16.7f, 60.2f, 17.5f);
		cubicTo(path1, 59.7f, 17.8f, 59.2f, 17.9f, 58.6f, 17.9f);
		lineTo(path1, 52.0f, 17.9f);
		cubicTo(path1, 50.4f, 17.9f, 49.0f, 16.6f, 49.0f, 14.9f);
		cubicTo(path1, 49.0f, 14.4f, 49.2f, 13.9f, 49.5f, 13.4f);
		lineTo(path1, 52.8f, 7.8f);
		cubicTo(path1, 53.6f, 6.4f, 55.4f, 5.9f, 56.9f, 6.8f);
		cubicTo(path1, 57.3f, 7.0f, 57.7f, 7.4f, 57.9f, 7.8f);
		close(path1);
		
		// The box from (49, 5), 14 wide and 13 tall, reaches to 63 by 18 and encloses all of
		// path1.
		Matrix matrix8 = newMatrix(handler);
		translate(matrix8, 49.0f, 5.0f);
		scale(matrix8, 14.0f, 13.0f);
		setLocalMatrix(shaders[2], matrix8);
		
		setShader(paint4, shaders[2]);
		setFillType(path1, Path.FillType.EVEN_ODD);
		drawPath(canvas, path1, paint4);
		restore(canvas);
		
		Path path2 = newPath(handler);
		moveTo(path2, 21.0f, 24.0f);
		cubicTo(path2, 23.8f, 24.0f, 26.0f, 26.2f, 26.0f, 29.0f);
		cubicTo(path2, 26.0f, 31.8f, 23.8f, 34.0f, 21.0f, 34.0f);
		cubicTo(path2, 18.2f, 34.0f, 16.0f, 31.8f, 16.0f, 29.0f);
		cubicTo(path2, 16.0f, 26.2f, 18.2f, 24.0f, 21.0f, 24.0f);
		close(path2);
		
		// path2 is a circle of radius 5 centred at (21, 29). Its bounds of 16..26 by 24..34 give a
		// translation of (16, 24) and a scale of 10.
		Matrix matrix9 = newMatrix(handler);
		translate(matrix9, 16.0f, 24.0f);
		scale(matrix9, 10.0f, 10.0f);
		setLocalMatrix(shaders[3], matrix9);
		
		setShader(paint4, shaders[3]);
		drawPath(canvas, path2, paint4);
		
		// path3 gets its own save, so the restore just after its draw undoes matrix5's rotation.
		save(canvas);
		concat(canvas, matrix5);
		
		Path path3 = newPath(handler);
		moveTo(path3, 10.0f, 5.9f);
		lineTo(path3, 12.5f, 5.9f);
		cubicTo(path3, 13.6f, 5.9f, 14.5f, 6.8f, 14.5f, 7.9f);
		lineTo(path3, 14.5f, 8.0f);
		cubicTo(path3, 14.5f, 9.1f, 13.6f, 10.0f, 12.5f, 10.0f);
		lineTo(path3, 10.0f, 10.0f);
		lineTo(path3, 10.0f, 12.5f);
		cubicTo(path3, 10.0f, 13.6f, 9.1f, 14.5f, 8.0f, 14.5f);
		lineTo(path3, 7.9f, 14.5f);
		cubicTo(path3, 6.8f, 14.5f, 5.9f, 13.6f, 5.9f, 12.5f);
		lineTo(path3, 5.9f, 10.0f);
		lineTo(path3, 3.5f, 10.0f);
		cubicTo(path3, 2.4f, 10.0f, 1.5f, 9.1f, 1.5f, 8.0f);
		lineTo(path3, 1.5f, 7.9f);
		cubicTo(path3, 1.5f, 6.8f, 2.4f, 5.9f, 3.5f, 5.9f);
		lineTo(path3, 5.9f, 5.9f);
		lineTo(path3, 5.9f, 3.5f);
		cubicTo(path3, 5.9f, 2.4f, 6.8f, 1.5f, 7.9f, 1.5f);
		lineTo(path3, 8.0f, 1.5f);
		cubicTo(path3, 9.1f, 1.5f, 10.0f, 2.4f, 10.0f, 3.5f);
		lineTo(path3, 10.0f, 5.9f);
		close(path3);
		
		// path3 fits in 1.5..14.5, so the 1..15 box from a translation of 1 and a scale of 14
		// covers it.
		Matrix matrix10 = newMatrix(handler);
		translate(matrix10, 1.0f, 1.0f);
		scale(matrix10, 14.0f, 14.0f);
		setLocalMatrix(shaders[4], matrix10);
		
		setShader(paint4, shaders[4]);
		setFillType(path3, Path.FillType.EVEN_ODD);
		drawPath(canvas, path3, paint4);
		restore(canvas);

		// These five restores pop the five saves opened before the first shape. finish then
		// receives the same Looper used for every allocation in this call.
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		finish(handler);
	}
}
