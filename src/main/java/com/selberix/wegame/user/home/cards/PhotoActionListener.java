/*
 * Callbacks for a photo list: adding a photo, selecting one, deleting one.
 */
package com.selberix.wegame.user.home.cards;

import com.selberix.wegame.user.home.model.pojo.PhotoItem;

public interface PhotoActionListener {
    void onAddPhoto();
    void onPhotoSelected(PhotoItem photo);
    void onPhotoDeleted(PhotoItem photo);
}
