/*
 * Paints a fixed 90 by 90 vector icon onto an Android Canvas through the drawing helpers inherited
 * from Element. It first draws a disc filling the box in colors[0], then a rotated pattern in
 * colors[1] over it. draw builds its matrices and a base fill paint, nests four canvas saves and
 * draws the disc. It then opens a fifth save for the rotated pattern and ends with five restores
 * and a call to finish on the Looper it received. The pattern is three rounded square frames, each
 * with a small square inside, plus six short rounded bars filling the remaining quarter.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class DotGridIcon extends Element {
    public DotGridIcon() {
        offsetX = 0;
        width = 90;
        height = 90;
        offsetY = 0;
        // colors[0] fills the disc and colors[1] the pattern drawn over it. draw reads them by
        // index, so the array needs both entries.
        colors = new int[] {
        		0xffff5558, 
        		0xffffffff
        };
    }
    
    @Override
	public void draw(Object... params) {
		// params must hold a Canvas at index 0 and a Looper at index 1, otherwise the casts or the
		// indexing throw. The Looper is passed to every allocation helper and to finish.
		Canvas canvas = (Canvas) params[0];
    	Looper handler = (Looper) params[1];
    	
		Matrix matrix = newMatrix(handler);
		// The four nested translations cancel out. On x, -591 + 69 + 0 + 522 = 0, and on y, -1064
		// + 974 + 90 + 0 = 0, so the disc's 0..90 bounds sit exactly on the 90 by 90 box.
		translate(matrix, -591.0f, -1064.0f);
		
		Matrix matrix0 = newMatrix(handler);
		translate(matrix0, 69.0f, 974.0f);
		
		Matrix matrix1 = newMatrix(handler);
		translate(matrix1, 0.0f, 90.0f);
		
		Matrix matrix2 = newMatrix(handler);
		translate(matrix2, 522.0f, 0.0f);
		
		// matrix3 brackets a -90 degree turn with a shift to (45, 45), the disc's centre, and then
		// adds (21, 21). The pattern below is 48 units square, and (90 - 48) / 2 = 21 is the
		// margin that centres 48 units inside 90.
		Matrix matrix3 = newMatrix(handler);
		translate(matrix3, 45.0f, 45.0f);
		rotate(matrix3, -90.0f);
		translate(matrix3, -45.0f, -45.0f);
		
		translate(matrix3, 21.0f, 21.0f);
		
		Paint paint = newPaint(handler);
		// anti-alias, dither, subpixel text and dev-kern text flags
		setFlags(paint, 389);
		setStyle(paint, Paint.Style.FILL);
		
		save(canvas);
		concat(canvas, matrix);
		
		save(canvas);
		concat(canvas, matrix0);
		
		save(canvas);
		concat(canvas, matrix1);
		
		save(canvas);
		concat(canvas, matrix2);
		
		
		Paint paint0 = copyPaint(handler, paint);
		setColor(paint0, colors[0]);
		
		// Four cubic quarter-arcs of radius 45 around (45, 45) approximate a circle that touches
		// all four edges of the box.
		Path path = newPath(handler);
		moveTo(path, 45.0f, 0.0f);
		cubicTo(path, 69.9f, 0.0f, 90.0f, 20.1f, 90.0f, 45.0f);
		cubicTo(path, 90.0f, 69.9f, 69.9f, 90.0f, 45.0f, 90.0f);
		cubicTo(path, 20.1f, 90.0f, 0.0f, 69.9f, 0.0f, 45.0f);
		cubicTo(path, 0.0f, 20.1f, 20.1f, 0.0f, 45.0f, 0.0f);
		close(path);
		drawPath(canvas, path, paint0);
		
		// This fifth save scopes matrix3 to the pattern and is popped by the first of the five
		// closing restores.
		save(canvas);
		
		// paint0 is switched to colors[1] before paint1 is derived from it, and paint1 sets no
		// colour of its own. The disc was already drawn in colors[0] before this change.
		setColor(paint0, colors[1]);
		
		
		concat(canvas, matrix3);
		
		
		Paint paint1 = copyPaint(handler, paint0);
		
		// path0 holds three outer rounded squares about 21.8 by 21.9, at the top-left, top-right
		// and bottom-left of the 48-unit pattern. Each is followed by an inner contour inset by
		// 3.5 that runs the opposite way round. Under WINDING fill, their winding numbers cancel
		// inside the inner contour, so each pair paints as a frame 3.5 units wide.
		Path path0 = newPath(handler);
		moveTo(path0, 16.2f, 0.0f);
		lineTo(path0, 5.6f, 0.0f);
		cubicTo(path0, 2.5f, 0.0f, 0.0f, 2.5f, 0.0f, 5.6f);
		lineTo(path0, 0.0f, 16.3f);
		cubicTo(path0, 0.0f, 19.4f, 2.5f, 21.9f, 5.6f, 21.9f);
		lineTo(path0, 16.2f, 21.9f);
		cubicTo(path0, 19.3f, 21.9f, 21.8f, 19.4f, 21.8f, 16.3f);
		lineTo(path0, 21.8f, 5.6f);
		cubicTo(path0, 21.8f, 2.5f, 19.3f, 0.0f, 16.2f, 0.0f);
		close(path0);
		moveTo(path0, 18.3f, 16.3f);
		cubicTo(path0, 18.3f, 17.4f, 17.4f, 18.4f, 16.2f, 18.4f);
		lineTo(path0, 5.6f, 18.4f);
		cubicTo(path0, 4.4f, 18.4f, 3.5f, 17.4f, 3.5f, 16.3f);
		lineTo(path0, 3.5f, 5.6f);
		cubicTo(path0, 3.5f, 4.5f, 4.4f, 3.5f, 5.6f, 3.5f);
		lineTo(path0, 16.2f, 3.5f);
		cubicTo(path0, 17.4f, 3.5f, 18.3f, 4.5f, 18.3f, 5.6f);
		lineTo(path0, 18.3f, 16.3f);
		close(path0);
		moveTo(path0, 42.4f, 0.0f);
		lineTo(path0, 31.8f, 0.0f);
		cubicTo(path0, 28.7f, 0.0f, 26.2f, 2.5f, 26.2f, 5.6f);
		lineTo(path0, 26.2f, 16.3f);
		cubicTo(path0, 26.2f, 19.4f, 28.7f, 21.9f, 31.8f, 21.9f);
		lineTo(path0, 42.4f, 21.9f);
		cubicTo(path0, 45.5f, 21.9f, 48.0f, 19.4f, 48.0f, 16.3f);
		lineTo(path0, 48.0f, 5.6f);
		cubicTo(path0, 48.0f, 2.5f, 45.5f, 0.0f, 42.4f, 0.0f);
		close(path0);
		moveTo(path0, 44.5f, 16.3f);
		cubicTo(path0, 44.5f, 17.4f, 43.6f, 18.4f, 42.4f, 18.4f);
		lineTo(path0, 31.8f, 18.4f);
		cubicTo(path0, 30.6f, 18.4f, 29.7f, 17.4f, 29.7f, 16.3f);
		lineTo(path0, 29.7f, 5.6f);
		cubicTo(path0, 29.7f, 4.5f, 30.6f, 3.5f, 31.8f, 3.5f);
		lineTo(path0, 42.4f, 3.5f);
		cubicTo(path0, 43.6f, 3.5f, 44.5f, 4.5f, 44.5f, 5.6f);
		lineTo(path0, 44.5f, 16.3f);
		lineTo(path0, 44.5f, 16.3f);
		close(path0);
		moveTo(path0, 16.2f, 26.1f);
		lineTo(path0, 5.6f, 26.1f);
		cubicTo(path0, 2.5f, 26.1f, 0.0f, 28.6f, 0.0f, 31.7f);
		lineTo(path0, 0.0f, 42.4f);
		cubicTo(path0, 0.0f, 45.5f, 2.5f, 48.0f, 5.6f, 48.0f);
		lineTo(path0, 16.2f, 48.0f);
		cubicTo(path0, 19.3f, 48.0f, 21.8f, 45.5f, 21.8f, 42.4f);
		lineTo(path0, 21.8f, 31.7f);
		cubicTo(path0, 21.8f, 28.6f, 19.3f, 26.1f, 16.2f, 26.1f);
		close(path0);
		moveTo(path0, 18.3f, 42.4f);
		cubicTo(path0, 18.3f, 43.5f, 17.4f, 44.5f, 16.2f, 44.5f);
		lineTo(path0, 5.6f, 44.5f);
		cubicTo(path0, 4.4f, 44.5f, 3.5f, 43.5f, 3.5f, 42.4f);
		lineTo(path0, 3.5f, 31.7f);
		cubicTo(path0, 3.5f, 30.6f, 4.4f, 29.6f, 5.6f, 29.6f);
		lineTo(path0, 16.2f, 29.6f);
		cubicTo(path0, 17.4f, 29.6f, 18.3f, 30.6f, 18.3f, 31.7f);
		lineTo(path0, 18.3f, 42.4f);
		close(path0);
		setFillType(path0, Path.FillType.WINDING);
		drawPath(canvas, path0, paint1);
		
		// path1 adds a rounded square about 7 units across, centred in each frame; for the first
		// frame it spans 7.4..14.4 inside the hole at 3.5..18.3. It also adds six rounded bars
		// about 3.7 units wide and of varying length, filling the bottom-right quarter at x
		// 27.6..46.5 and y 26.4..46.9.
		Path path1 = newPath(handler);
		moveTo(path1, 13.6f, 7.5f);
		lineTo(path1, 8.3f, 7.5f);
		cubicTo(path1, 7.8f, 7.5f, 7.4f, 7.8f, 7.4f, 8.3f);
		lineTo(path1, 7.4f, 13.6f);
		cubicTo(path1, 7.4f, 14.1f, 7.8f, 14.4f, 8.3f, 14.4f);
		lineTo(path1, 13.6f, 14.4f);
		cubicTo(path1, 14.0f, 14.4f, 14.4f, 14.1f, 14.4f, 13.6f);
		lineTo(path1, 14.4f, 8.3f);
		cubicTo(path1, 14.4f, 7.8f, 14.0f, 7.5f, 13.6f, 7.5f);
		close(path1);
		moveTo(path1, 13.6f, 33.6f);
		lineTo(path1, 8.3f, 33.6f);
		cubicTo(path1, 7.8f, 33.6f, 7.4f, 33.9f, 7.4f, 34.4f);
		lineTo(path1, 7.4f, 39.7f);
		cubicTo(path1, 7.4f, 40.2f, 7.8f, 40.5f, 8.3f, 40.5f);
		lineTo(path1, 13.6f, 40.5f);
		cubicTo(path1, 14.0f, 40.5f, 14.4f, 40.2f, 14.4f, 39.7f);
		lineTo(path1, 14.4f, 34.4f);
		cubicTo(path1, 14.4f, 33.9f, 14.0f, 33.6f, 13.6f, 33.6f);
		close(path1);
		moveTo(path1, 39.7f, 7.5f);
		lineTo(path1, 34.4f, 7.5f);
		cubicTo(path1, 34.0f, 7.5f, 33.6f, 7.8f, 33.6f, 8.3f);
		lineTo(path1, 33.6f, 13.6f);
		cubicTo(path1, 33.6f, 14.1f, 34.0f, 14.4f, 34.4f, 14.4f);
		lineTo(path1, 39.7f, 14.4f);
		cubicTo(path1, 40.2f, 14.4f, 40.6f, 14.1f, 40.6f, 13.6f);
		lineTo(path1, 40.6f, 8.3f);
		cubicTo(path1, 40.6f, 7.8f, 40.2f, 7.5f, 39.7f, 7.5f);
		close(path1);
		moveTo(path1, 29.4f, 26.4f);
		cubicTo(path1, 28.4f, 26.4f, 27.6f, 27.2f, 27.6f, 28.3f);
		lineTo(path1, 27.6f, 30.5f);
		cubicTo(path1, 27.6f, 31.5f, 28.4f, 32.4f, 29.4f, 32.4f);
		cubicTo(path1, 30.5f, 32.4f, 31.3f, 31.5f, 31.3f, 30.5f);
		lineTo(path1, 31.3f, 28.3f);
		cubicTo(path1, 31.3f, 27.2f, 30.5f, 26.4f, 29.4f, 26.4f);
		close(path1);
		moveTo(path1, 29.4f, 35.9f);
		cubicTo(path1, 28.4f, 35.9f, 27.6f, 36.7f, 27.6f, 37.8f);
		lineTo(path1, 27.6f, 45.0f);
		cubicTo(path1, 27.6f, 46.1f, 28.4f, 46.9f, 29.4f, 46.9f);
		cubicTo(path1, 30.5f, 46.9f, 31.3f, 46.1f, 31.3f, 45.0f);
		lineTo(path1, 31.3f, 37.8f);
		cubicTo(path1, 31.3f, 36.7f, 30.5f, 35.9f, 29.4f, 35.9f);
		close(path1);
		moveTo(path1, 44.6f, 26.4f);
		cubicTo(path1, 43.5f, 26.4f, 42.7f, 27.2f, 42.7f, 28.3f);
		lineTo(path1, 42.7f, 32.4f);
		cubicTo(path1, 42.7f, 33.4f, 43.5f, 34.3f, 44.6f, 34.3f);
		cubicTo(path1, 45.6f, 34.3f, 46.5f, 33.4f, 46.5f, 32.4f);
		lineTo(path1, 46.5f, 28.3f);
		cubicTo(path1, 46.5f, 27.2f, 45.6f, 26.4f, 44.6f, 26.4f);
		close(path1);
		moveTo(path1, 44.6f, 35.5f);
		cubicTo(path1, 43.5f, 35.5f, 42.7f, 36.4f, 42.7f, 37.4f);
		lineTo(path1, 42.7f, 45.0f);
		cubicTo(path1, 42.7f, 46.1f, 43.5f, 46.9f, 44.6f, 46.9f);
		cubicTo(path1, 45.6f, 46.9f, 46.5f, 46.1f, 46.5f, 45.0f);
		lineTo(path1, 46.5f, 37.4f);
		cubicTo(path1, 46.5f, 36.4f, 45.6f, 35.5f, 44.6f, 35.5f);
		close(path1);
		moveTo(path1, 37.0f, 40.0f);
		cubicTo(path1, 36.0f, 40.0f, 35.1f, 40.8f, 35.1f, 41.9f);
		lineTo(path1, 35.1f, 45.0f);
		cubicTo(path1, 35.1f, 46.1f, 36.0f, 46.9f, 37.0f, 46.9f);
		cubicTo(path1, 38.1f, 46.9f, 38.9f, 46.1f, 38.9f, 45.0f);
		lineTo(path1, 38.9f, 41.9f);
		cubicTo(path1, 38.9f, 40.8f, 38.1f, 40.0f, 37.0f, 40.0f);
		close(path1);
		moveTo(path1, 37.0f, 26.4f);
		cubicTo(path1, 36.0f, 26.4f, 35.1f, 27.2f, 35.1f, 28.3f);
		lineTo(path1, 35.1f, 35.9f);
		cubicTo(path1, 35.1f, 36.9f, 36.0f, 37.8f, 37.0f, 37.8f);
		cubicTo(path1, 38.1f, 37.8f, 38.9f, 36.9f, 38.9f, 35.9f);
		lineTo(path1, 38.9f, 28.3f);
		cubicTo(path1, 38.9f, 27.2f, 38.1f, 26.4f, 37.0f, 26.4f);
		close(path1);
		setFillType(path1, Path.FillType.WINDING);
		// Both paths are drawn with paint1, so the frames, squares and bars all share colors[1].
		drawPath(canvas, path1, paint1);
		// Five restores match the four outer saves plus the one opened for matrix3. finish then
		// takes the same Looper used for every allocation here.
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		finish(handler);
	}

}
