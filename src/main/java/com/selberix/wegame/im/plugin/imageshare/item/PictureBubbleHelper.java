/*
 * Binds a picture message to the ImageView of a chat bubble: it resolves the PictureMessageInfo,
 * sizes the view from the stored pixel dimensions and loads the image with rounded corners. Both
 * the sent and the received holders call bindPicture on every bind.
 */
package com.selberix.wegame.im.plugin.imageshare.item;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.imageshare.PictureMessageInfo;

public final class PictureBubbleHelper {

    public static void bindPicture(final ImageView imageView, MessageInfo info) {
        final PictureMessageInfo picture;
        if (info.getTag() instanceof PictureMessageInfo) {
            picture = (PictureMessageInfo) info.getTag();
        } else {
            picture = JsonUtils.fromJson(info.getContent(), PictureMessageInfo.class);
            // The parsed info is cached as the message tag, so later binds reuse it instead of
            // parsing again.
            info.setTag(picture);
        }
        if (picture != null && picture.width > 0 && picture.height > 0
                && imageView.getLayoutParams() != null) {
            applySize(imageView, picture);
        }
        final float radius = imageView.getResources().getDimension(R.dimen.im_bubble_radius_s);
        ImageHelper.display(null, imageView, radius);
        imageView.setTag(picture);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                String path = null;
                if (picture != null) {
                    // A local filePath takes precedence over url, so the sender's own picture
                    // loads from disk. Received info has no filePath because that field is never
                    // deserialized.
                    path = picture.filePath != null ? picture.filePath : picture.url;
                }

                ImageHelper.display(path, imageView, radius);
            }
        });
    }

    /**
     * Fits the view between im_chat_picture_min_size and im_chat_picture_max_size, keeping the
     * aspect ratio where it can. It needs a positive width and height, which bindPicture checks,
     * so scale is never zero or infinite.
     */
    private static void applySize(ImageView imageView, PictureMessageInfo picture) {
        Resources res = imageView.getResources();

        int minW = res.getDimensionPixelSize(R.dimen.im_chat_picture_min_size);
        int minH = minW;
        int maxW = res.getDimensionPixelSize(R.dimen.im_chat_picture_max_size);
        int maxH = maxW;

        int newW;
        int newH;

        float scale = (float) picture.width / (float) picture.height;
        // Worked example for a landscape or square picture, with min 100 and max 300: 250x200
        // keeps its size, 600x400 (scale 1.5, not above 300/100) becomes 300x200, and 1000x200
        // becomes 500x100 before the clamp.
        if (scale >= 1) {
            //太矮扩高
            if (picture.height < minH) {
                newW = (int) (minH * scale);
                newH = minH;
            } else if (picture.width < maxW) {
                newW = picture.width;
                newH = picture.height;
            } else {
                if (scale <= (float) maxW / (float) minH) {
                    newW = maxW;
                    newH = (int) (maxW / scale);
                    //太宽缩高
                } else {
                    newW = (int) (minH * scale);
                    newH = minH;
                }
            }
        } else {
            //太窄扩宽
            if (picture.width < minW) {
                // Mirrors the landscape branch with the axes swapped, so 50x200 becomes 100x400
                // before the clamp.
                newW = minW;
                newH = (int) (minW / scale);
            } else if (picture.height < maxH) {
                newW = picture.width;
                newH = picture.height;
            } else {
                if (scale >= (float) minW / (float) maxH) {
                    newW = (int) (maxH * scale);
                    newH = maxH;
                    //太高缩宽
                } else {
                    newW = minW;
                    newH = (int) (minW / scale);
                }
            }
        }

        // The final clamp caps both sides at the maximum, so 1000x200 ends at 300x100.
        if (newW > maxW) {
            newW = maxW;
        }
        if (newH > maxH) {
            newH = maxH;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = newW;
        lp.height = newH;
        imageView.setLayoutParams(lp);
    }


}
