/*
 * Draws a 24-unit icon: a filled circle in colors[0], then three shapes in colors[1] on top of it.
 * The three shapes are a ring, a diagonal bar and a corner-shaped head at the bar's upper right.
 * draw takes its Canvas and Looper from os and passes that same Looper to every newPaint,
 * copyPaint and newPath call and to the final finish. Later shapes cover earlier ones, so the
 * drawing order matters.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * Every path coordinate in this icon lies within 0–24, the same 24 given to width and height, so change
 * both together if the icon is resized.
 */
public class AccountIcon extends cn.elravo.svg.Element {
    public AccountIcon() {
        type = 0;
        width = 24;
        height = 24;
        background = 0;
        // colors[0] fills only the background circle and colors[1] colors all three overlay
        // shapes, so changing one entry recolors only its own part.
        colors = new int[]{
                0xff36aeff, 0xffffffff
        };
    }

    @Override
    public void draw(Object... os) {
        // os must hold a Canvas at index 0 and a Looper at index 1. Other types throw
        // ClassCastException, and fewer than two entries throw ArrayIndexOutOfBoundsException.
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        // paint1, and through it paint2, are made from this paint by copyPaint after its flags and
        // FILL style are set. No later paint in this method sets a style.
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        Paint paint1 = copyPaint(looper, paint);
        {
            setColor(paint1, colors[0]);
            //path
            Path path = newPath(looper);
            // The control offset 6.6 (18.6 − 12, or 12 − 5.4) is 0.55 × the radius of 12. That is
            // the usual cubic fit for a quarter circle, so these four curves trace a full circle
            // centered at 12,12.
            moveTo(path, 12F, 0F);
            cubicTo(path, 18.6F, 0F, 24F, 5.4F, 24F, 12F);
            cubicTo(path, 24F, 18.6F, 18.6F, 24F, 12F, 24F);
            cubicTo(path, 5.4F, 24F, 0F, 18.6F, 0F, 12F);
            cubicTo(path, 0F, 5.4F, 5.4F, 0F, 12F, 0F);
            close(path);
            //output
            drawPath(canvas, path, paint1);
        }
        {
            {
                // colors[1] is read here, so colors must keep at least two entries. Both entries have alpha
                // 0xff, so they are fully opaque.
                setColor(paint1, colors[1]);
                {
                    // paint2 is taken from paint1 only after colors[1] is set on it, and all three
                    // overlay shapes are drawn with paint2.
                    Paint paint2 = copyPaint(looper, paint1);
                    {
                        //path
                        Path path = newPath(looper);
                        // This outer loop, centered near 10.4,14.1, goes clockwise on screen, and
                        // the inner loop that follows goes the other way. Under the WINDING fill
                        // set below, the inner loop's area gets a winding count of zero and stays
                        // empty, which leaves a ring.
                        moveTo(path, 6.7F, 17.9F);
                        cubicTo(path, 4.6F, 15.8F, 4.6F, 12.4F, 6.6F, 10.4F);
                        cubicTo(path, 8.7F, 8.3F, 12.1F, 8.3F, 14.2F, 10.4F);
                        cubicTo(path, 16.3F, 12.5F, 16.3F, 15.8F, 14.2F, 17.9F);
                        cubicTo(path, 12.1F, 20F, 8.7F, 20F, 6.7F, 17.9F);
                        close(path);
                        // The inner loop has a radius of about 3.2 around 10.4,14.1 (13.6 − 10.4
                        // across, 17.3 − 14.1 down) and forms the ring's hole.
                        moveTo(path, 8.2F, 16.4F);
                        cubicTo(path, 8.8F, 17F, 9.6F, 17.3F, 10.4F, 17.3F);
                        cubicTo(path, 11.3F, 17.3F, 12.1F, 17F, 12.7F, 16.4F);
                        cubicTo(path, 13.3F, 15.8F, 13.6F, 15F, 13.6F, 14.1F);
                        cubicTo(path, 13.6F, 13.3F, 13.3F, 12.5F, 12.7F, 11.9F);
                        cubicTo(path, 12.1F, 11.3F, 11.3F, 11F, 10.4F, 11F);
                        cubicTo(path, 9.6F, 11F, 8.8F, 11.3F, 8.2F, 11.9F);
                        cubicTo(path, 7.6F, 12.5F, 7.2F, 13.3F, 7.2F, 14.1F);
                        cubicTo(path, 7.2F, 15F, 7.6F, 15.8F, 8.2F, 16.4F);
                        close(path);
                        setFillType(path, Path.FillType.WINDING);
                        //output
                        drawPath(canvas, path, paint2);
                    }
                    {
                        //path
                        Path path1 = newPath(looper);
                        // This is a four-corner bar from about 12.9,10.4, at the ring's upper
                        // right edge, out to 17.3,8.5, where the corner shape drawn next begins.
                        moveTo(path1, 16.1F, 7.2F);
                        lineTo(path1, 17.3F, 8.5F);
                        lineTo(path1, 14.2F, 11.6F);
                        lineTo(path1, 12.9F, 10.4F);
                        close(path1);
                        // This path is a single contour that does not cross itself, so EVEN_ODD
                        // fills the same area WINDING would.
                        setFillType(path1, Path.FillType.EVEN_ODD);
                        //output
                        drawPath(canvas, path1, paint2);
                    }
                    {
                        //path
                        Path path2 = newPath(looper);
                        // The two arms of this corner shape meet at 18,6.5 and end in rounded tips
                        // near 13.4,6.4 and 18.1,11.1. The shape lies over the bar's far end
                        // between 16.1,7.2 and 17.3,8.5.
                        moveTo(path2, 16.7F, 7.8F);
                        lineTo(path2, 14F, 7.3F);
                        cubicTo(path2, 13.6F, 7.2F, 13.3F, 6.8F, 13.4F, 6.4F);
                        cubicTo(path2, 13.5F, 6F, 13.9F, 5.7F, 14.3F, 5.8F);
                        lineTo(path2, 18F, 6.5F);
                        lineTo(path2, 18.7F, 10.3F);
                        cubicTo(path2, 18.8F, 10.7F, 18.5F, 11.1F, 18.1F, 11.1F);
                        cubicTo(path2, 17.7F, 11.2F, 17.3F, 11F, 17.2F, 10.5F);
                        lineTo(path2, 16.7F, 7.8F);
                        close(path2);
                        setFillType(path2, Path.FillType.WINDING);
                        //output
                        drawPath(canvas, path2, paint2);
                    }
                }
            }
        }
        // finish(looper) is called once, after every drawPath in this method.
        finish(looper);
    }
}
