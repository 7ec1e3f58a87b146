/*
 * Shows a list of image items as swipeable full-screen pages in a ViewPager, where each page is a
 * zoomable ImageViewTouch. Callers fill the shared items list through setImageData, which builds
 * the ImageAdapter, and can grow it with appendImageData; the adapter reads items both for its
 * page count and for each page's content. The adapter tracks whichever page is primary and sends
 * that page's taps, long presses, scrolls and finger-up drags to the listeners set on the outer
 * view. The item delegate and the drag flag are read only when a page is built, so set them before
 * setImageData if the first pages should use them.
 */
package com.selberix.wegame.business.image.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selberix.uikit.base.NGViewPager;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.imagezoom.ImageViewTouch;
import com.selberix.uikit.widget.imagezoom.ImageViewTouchBase;
import com.selberix.wegame.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryView extends RelativeLayout {

    private NGViewPager viewPager;
    private List<GalleryItem> items = new ArrayList<GalleryItem>(0);
    /**
     * Screen size from UiUtils, taken once in init; default pages give their image exactly this
     * width and height.
     */
    private Point viewSize;
    /**
     * Null until setImageData succeeds; getImageViewBase and appendImageData both check for that.
     */
    private ImageAdapter adapter;
    private OnItemClickListener itemClickListener;
    private ItemDelegate itemDelegate;
    /**
     * Copied into each page's image in instantiateItem, so a change reaches only pages built
     * afterwards.
     */
    private boolean dragEnabled = true;
    private OnDragListener dragListener;

    public ImageGalleryView(Context context) {
        super(context);
        init(context);
    }

    public ImageGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ImageGalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here: it inflates the gallery layout into this view and finds the
     * pager, so viewPager is set before any public method runs.
     */
    private void init(Context context) {
        viewSize = UiUtils.getScreenSize(context);
        LayoutInflater.from(context).inflate(R.layout.image_gallery_layout, this, true);
        viewPager = findViewById(R.id.gallery_container_vp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setDragActionEnable(boolean enable) {
        dragEnabled = enable;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Returns the image on the page the adapter last saw as primary, or null before setImageData
     * or before any page has become primary.
     */
    public ImageViewTouchBase getImageViewBase() {
        return adapter != null ? adapter.imageView : null;
    }

    public float getBackgroundAlpha() {
        return 1;
    }

    /**
     * Ignores a null or empty list or an index outside 0..size-1; with three items, index 3 is
     * rejected. The list is added to whatever items already holds, and a new adapter replaces any
     * earlier one.
     */
    public void setImageData(List<GalleryItem> datas, int index) {
        if (datas == null || datas.size() == 0 || index < 0 || index > datas.size() - 1) {
            return;
        }
        items.addAll(datas);
        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        // Swiping is allowed only when there is more than one page.
        viewPager.setPagingEnable(adapter.getCount() > 1);
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Before setImageData has run there is no adapter, so the items are only stored and appear
     * once setImageData builds one.
     */
    public void appendImageData(List<GalleryItem> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        items.addAll(datas);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemDelegate(ItemDelegate itemDelegate) {
        this.itemDelegate = itemDelegate;
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * One page's image source; when thumbUrl is not empty, the default page displays it instead of
     * url. Both fields start empty, so the one-argument constructor leaves thumbUrl empty.
     */
    public static class GalleryItem {
        public String url = "";
        public String thumbUrl = "";

        public GalleryItem(String url) {
            this.url = url;
        }

        public GalleryItem(String url, String thumbUrl) {
            this.url = url;
            this.thumbUrl = thumbUrl;
        }

        /**
         * Uses each url as its own thumbnail, so default pages built from this list display
         * through the thumbUrl path; a null or empty list gives an empty list.
         */
        public static List<GalleryItem> fromUrls(List<String> urls) {
            List<GalleryItem> showItems = new ArrayList<GalleryItem>();
            if (urls == null || urls.size() == 0) {
                return showItems;
            }
            for (String url : urls) {
                showItems.add(new GalleryItem(url, url));
            }
            return showItems;
        }

        /**
         * Pairs urls and thumbUrls by index; if either is null, urls is empty or the sizes differ,
         * for example three urls and two thumbUrls, the result is empty.
         */
        public static List<GalleryItem> fromUrlPairs(List<String> urls, List<String> thumbUrls) {
            List<GalleryItem> showItems = new ArrayList<GalleryItem>();
            if (urls == null || thumbUrls == null || urls.size() == 0 || urls.size() != thumbUrls.size()) {
                return showItems;
            }
            for (int i = 0, size = urls.size(); i < size; i++) {
                showItems.add(new GalleryItem(urls.get(i), thumbUrls.get(i)));
            }
            return showItems;
        }
    }

    /**
     * Pager adapter over the outer items list that also receives every page's touch events;
     * because one adapter serves all pages, it uses the primary page's image and the pager's
     * current index to decide which item an event belongs to.
     */
    public class ImageAdapter extends PagerAdapter implements View.OnLongClickListener, ImageViewTouch.OnImageScaleListener, ImageViewTouch.OnImageZoomListener, ImageViewTouch.OnImageViewActionUpListener, ImageViewTouch.OnSingleTapListener, ImageViewTouchBase.OnDrawableScrollListener {

        private int defaultSize = UiUtils.dpToPxRounded(getContext(), 300);

        /**
         * Image and background of the current primary page, refreshed by setPrimaryItem; null
         * until the pager first sets a primary page.
         */
        public ImageViewTouch imageView;
        public Drawable background;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Called by the pager as the visible page changes; the image is always looked up by
            // gallery_item_iv, including on pages built by an item delegate.
            View mCurrentView;
            mCurrentView = (View) object;
            imageView = mCurrentView.findViewById(R.id.gallery_item_iv);
            background = mCurrentView.getBackground();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            ImageViewTouch imageView;
            // With a delegate, the page comes entirely from it and nothing is loaded here; its
            // view must contain an ImageViewTouch with the delegate's id, because the lines after
            // this branch use that image without a null check.
            if (itemDelegate != null) {
                view = itemDelegate.createItemView(container, position);
                imageView = view.findViewById(itemDelegate.getViewId());
            } else {
                GalleryItem item = items.get(position);
                view = View.inflate(getContext(), R.layout.widget_gallery_view_item, null);
                view.setTag(item);
                imageView = view.findViewById(R.id.gallery_item_iv);
                imageView.getLayoutParams().width = viewSize.x;
                imageView.getLayoutParams().height = viewSize.y;
                // An item with no thumbUrl loads url; otherwise only thumbUrl is displayed, which
                // is the case for every item made by fromUrls.
                if (TextUtils.isEmpty(item.thumbUrl)) {
                    loadItemImage(imageView, item);
                }else {
                    loadTouchImage(imageView, item);
                }
            }
            // Drag and the touch listeners are applied to delegate and default pages alike before
            // the view is added to the container.
            imageView.setCanDrag(dragEnabled);
            setupTouch(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public void onScale(float scale) {

        }

        @Override
        public void onZoom(float scale) {

        }

        /**
         * Runs when a finger lifts from the primary page's image.
         */
        @Override
        public void onActionUp(float distanceX, float distanceY) {
            // Both values zero means the finger lifted without moving the image.
            if (distanceX == 0f && distanceY == 0f) {
                // Restores paging by the same more-than-one-page rule that setImageData uses.
                viewPager.setPagingEnable(getCount() > 1);
            }
            // Only an unzoomed image (scale exactly 1) on a page that has a background reports a
            // drag.
            if (imageView != null && background != null && imageView.getScale() == 1f) {
                Matrix matrix = imageView.getDisplayMatrix();
                float[] values = new float[9];
                matrix.getValues(values);
                // MTRANS_Y is the vertical translation entry of the 3x3 display matrix; this value
                // is what onDrag receives.
                float my = values[Matrix.MTRANS_Y];
                if (dragListener != null) {
                    dragListener.onDrag(my);
                }
            }
        }

        @Override
        public void onSingleTap() {
            if (itemClickListener != null) {
                // The item comes from the pager's current index, while the view passed is the
                // primary image; both describe the page on screen.
                int currentIndex = viewPager.getCurrentItem();
                itemClickListener.onItemClick(imageView, currentIndex, items.get(currentIndex));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemClickListener != null) {
                int currentIndex = viewPager.getCurrentItem();
                itemClickListener.onItemLongClick(imageView, currentIndex, items.get(currentIndex));
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }

        @Override
        public void onDrawableScroll(float distanceX, float distanceY) {
            if (itemClickListener != null) {
                itemClickListener.onScroll(distanceX, distanceY);
            }
        }

        /**
         * Registers this adapter for every touch callback it implements; a null image is skipped.
         */
        private void setupTouch(ImageViewTouch imageView) {
            if (imageView != null) {
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setSingleTapListener(this);
                imageView.setImageScaleListener(this);
                imageView.setOnDrawableScrollListener(this);
                imageView.setOnLongClickListener(this);
                imageView.setOnImageViewActionUpListener(this);
                imageView.setImageZoomListener(this);
            }
        }

        /**
         * Displays thumbUrl; instantiateItem calls this only when thumbUrl is not empty.
         */
        private void loadTouchImage(ImageViewTouch imageView, GalleryItem item) {
            if (!TextUtils.isEmpty(item.thumbUrl) || !TextUtils.isEmpty(item.url)) {
                ImageHelper.display(item.thumbUrl, imageView);
            }
        }
    }

    /**
     * Shows the item's full url; used for items without a thumbUrl.
     */
    private void loadItemImage(ImageViewTouch imageView, GalleryItem item) {
        if (imageView == null) {
            return;
        }
        ImageHelper.display(item.url, imageView);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, GalleryItem item);

        void onItemLongClick(View v, int position, GalleryItem item);

        void onScroll(float scrollX, float scrollY);
    }

    /**
     * Lets callers supply their own page views; getViewId names the ImageViewTouch inside each
     * one.
     */
    public interface ItemDelegate {
        int getViewId();

        View createItemView(ViewGroup container, int position);
    }

    /**
     * Receives the vertical translation of an unzoomed image when the finger lifts.
     */
    public interface OnDragListener {
        void onDrag(float my);
    }
}
