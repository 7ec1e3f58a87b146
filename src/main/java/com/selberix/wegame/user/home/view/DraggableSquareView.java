/*
 * Keeps six photo slots in a three-column grid, each slot an ImageView bound to a PhotoItem. After
 * each insert or removal the slots are rebuilt from the list of filled slots, which packs them
 * from the front and renumbers each item's index to its slot. Every change goes through bindSlot,
 * which picks the image and its dimming from the item's state. Slot clicks go to the
 * PhotoActionListener. Changes made through the public methods go to the ImageChangesListener and
 * set the changed flag.
 */
package com.selberix.wegame.user.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.cards.PhotoActionListener;
import com.selberix.wegame.user.home.model.pojo.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile editor's photo grid: six square slots, filled from the front. An empty slot asks to
 * add a photo, a failed upload asks to upload again, a loaded photo asks to replace or delete it.
 * Slots are not dragged here; setSwitchPhoto only records whether reordering is allowed.
 */
public class DraggableSquareView extends GridLayout {

    public interface ImageChangesListener {
        void onImageAdded(PhotoItem item);

        void onImageEdited(PhotoItem item);

        void onImageDeleted(PhotoItem item);

        void onImageDragSwitch();
    }

    private static final int SLOT_COUNT = 6;

    /**
     * slots[i] is shown by slotViews[i]; an item with an empty photoUrl marks an empty slot.
     */
    private final PhotoItem[] slots = new PhotoItem[SLOT_COUNT];
    private final ImageView[] slotViews = new ImageView[SLOT_COUNT];
    private ImageChangesListener imageChangesListener;
    private PhotoActionListener photoItemListener;
    /**
     * Set by an edit, add or remove and never cleared here.
     */
    private boolean photoChanged;
    private boolean switchPhoto;

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        // 100 dp per side in pixels, e.g. 300 px at density 3.
        int size = (int) (getResources().getDisplayMetrics().density * 100);
        for (int i = 0; i < SLOT_COUNT; i++) {
            final int index = i;
            slots[i] = emptySlot(i);
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the slot at click time, so the listener gets the item currently there,
                    // not the one bound at construction.
                    onSlotClick(slots[index]);
                }
            });
            slotViews[i] = view;
            addView(view, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
            bindSlot(i);
        }
    }

    public void setImageChangesListener(ImageChangesListener listener) {
        this.imageChangesListener = listener;
    }

    public void setPhotoItemListener(PhotoActionListener listener) {
        this.photoItemListener = listener;
    }

    /**
     * The slot capacity, not the number of photos; getPhotoCount gives that.
     */
    public int getImageSetSize() {
        return SLOT_COUNT;
    }

    /**
     * Puts the item in the slot of its index. Replacing one photo by another counts as a change;
     * filling an empty slot (as when the saved photos are shown) does not.
     */
    public void updatePhotoItem(PhotoItem item) {
        // Items with no valid slot index are ignored.
        if (item == null || item.index < 0 || item.index >= SLOT_COUNT) {
            return;
        }
        PhotoItem old = slots[item.index];
        slots[item.index] = item;
        // A slot holding a.jpg given b.jpg counts as an edit; an empty slot given a.jpg, or a.jpg
        // given again with a new state, does not.
        if (!isEmpty(old) && !TextUtils.equals(old.photoUrl, item.photoUrl)) {
            photoChanged = true;
            if (imageChangesListener != null) {
                imageChangesListener.onImageEdited(item);
            }
        }
        bindSlot(item.index);
    }

    /**
     * Inserts the item at the position among the photos; the photos after it move one slot on and
     * the last one drops out when all slots are full.
     */
    public void addPhotoItem(int position, PhotoItem item, boolean notify) {
        List<PhotoItem> photos = getPhotoItemList();
        // Position is clamped to 0 through the photo count: -1 inserts first, and 10 with four
        // photos appends as the fifth. With six photos, setPhotos drops the seventh entry.
        photos.add(Math.min(Math.max(position, 0), photos.size()), item);
        setPhotos(photos);
        photoChanged = true;
        if (notify && imageChangesListener != null) {
            imageChangesListener.onImageAdded(item);
        }
    }

    public void removePhotoItem(PhotoItem item) {
        List<PhotoItem> photos = getPhotoItemList();
        // Removes first by equality with a listed photo, then the photo in the item's slot; an
        // empty slot there removes nothing and nothing is reported.
        if (photos.remove(item) || (item != null && photos.remove(slotAt(item.index)))) {
            setPhotos(photos);
            photoChanged = true;
            if (imageChangesListener != null) {
                imageChangesListener.onImageDeleted(item);
            }
        }
    }

    /**
     * The filled slots in order.
     */
    public List<PhotoItem> getPhotoItemList() {
        List<PhotoItem> photos = new ArrayList<>();
        for (PhotoItem slot : slots) {
            if (!isEmpty(slot)) {
                photos.add(slot);
            }
        }
        return photos;
    }

    public int getPhotoCount() {
        return getPhotoItemList().size();
    }

    public boolean isPhotoChanged() {
        return photoChanged;
    }

    public void setSwitchPhoto(boolean switchPhoto) {
        this.switchPhoto = switchPhoto;
    }

    private PhotoItem slotAt(int index) {
        return index >= 0 && index < SLOT_COUNT ? slots[index] : null;
    }

    private void setPhotos(List<PhotoItem> photos) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (i < photos.size()) {
                slots[i] = photos.get(i);
                // Renumbers each kept photo to its new slot, so the index of an item passed in
                // changes as photos move.
                slots[i].index = i;
            } else {
                slots[i] = emptySlot(i);
            }
            bindSlot(i);
        }
    }

    private void onSlotClick(PhotoItem item) {
        if (photoItemListener == null) {
            return;
        }
        // Empty slots ask to add, failed ones are passed as selected and loaded ones as deleted;
        // clicks on items in any other state, such as loading, do nothing.
        if (isEmpty(item)) {
            photoItemListener.onAddPhoto();
        } else if (item.state == PhotoItem.STATE_LOAD_FAIL) {
            photoItemListener.onPhotoSelected(item);
        } else if (item.state == PhotoItem.STATE_LOADED) {
            photoItemListener.onPhotoDeleted(item);
        }
    }

    private void bindSlot(int index) {
        PhotoItem item = slots[index];
        ImageView view = slotViews[index];
        if (isEmpty(item)) {
            view.setImageDrawable(DrawableHelper.loadDrawable(getContext(), R.raw.profile_add_avatar_img));
        } else if (item.state == PhotoItem.STATE_LOAD_FAIL) {
            view.setImageDrawable(DrawableHelper.loadDrawable(getContext(), R.raw.userinfo_img_icon_retry));
        } else {
            ImageHelper.display(item.photoUrl, view, R.drawable.img_def);
        }
        // Half opacity marks a photo in the loading state; every other case is drawn fully opaque.
        view.setAlpha(!isEmpty(item) && item.state == PhotoItem.STATE_LOADING ? 0.5f : 1f);
    }

    private static boolean isEmpty(PhotoItem item) {
        // A null item and an empty photoUrl both count as an empty slot.
        return item == null || TextUtils.isEmpty(item.photoUrl);
    }

    private static PhotoItem emptySlot(int index) {
        PhotoItem item = new PhotoItem();
        item.index = index;
        return item;
    }
}
