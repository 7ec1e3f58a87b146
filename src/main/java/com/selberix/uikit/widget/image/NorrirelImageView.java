/*
 * Reports each BitmapDrawable passed to setImageDrawable to an optional OnLoadImageListener, after
 * the superclass has applied it. setImageResource raises skipNextDrawable, and the next
 * notifyImageLoaded call consumes that flag, suppressing exactly one report.
 */
package com.selberix.uikit.widget.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NorrirelImageView extends AppCompatImageView {

    public interface OnLoadImageListener{

        void onImageLoaded(ImageView imageView, Drawable result);
    }

    private OnLoadImageListener onLoadImageListener;
    /**
     * Shared between setImageResource, which sets it, and notifyImageLoaded, which clears it on
     * its next run.
     */
    private boolean skipNextDrawable = false;

    /**
     * @deprecated please use <code>NorrirelImageView(Context context, AttributeSet attrs)</code> instead
     */
    @Deprecated
    public NorrirelImageView(Context context) {
        super(context);
    }

    public NorrirelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NorrirelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadImageListener(OnLoadImageListener listener) {
        this.onLoadImageListener = listener;
    }

    @Override
    public void setImageResource(int resId) {
        skipNextDrawable = true;
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable result) {
        super.setImageDrawable(result);
        notifyImageLoaded(result);
    }

   private void notifyImageLoaded(@Nullable Drawable result){
       // The flag is cleared even when the skipped drawable is not a bitmap. Null and non-bitmap
       // drawables are never reported, and nothing happens without a listener.
       if (skipNextDrawable) {
           skipNextDrawable = false;
       } else if (result instanceof BitmapDrawable) {
           if (onLoadImageListener != null) {
               onLoadImageListener.onImageLoaded(this, result);
           }
       }
   }
}
