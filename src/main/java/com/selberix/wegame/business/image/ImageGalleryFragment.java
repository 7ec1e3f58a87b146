/*
 * Full-screen image viewer that reads a list of URLs and a start index from its arguments and
 * feeds them to an ImageGalleryView with dragging turned off. It leaves through goBack when an
 * image is tapped, when the gallery reports a scroll, or when the toolbar's back or close is
 * pressed. All setup happens in onFirstInit, which ends by wiring the toolbar.
 */
package com.selberix.wegame.business.image;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.R;
import com.selberix.wegame.business.image.widget.ImageGalleryView;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片视图查看界面 查看大图
 */
public class ImageGalleryFragment extends WegameSimpleFragment {

    private ImageGalleryView mGalleryView;
    private SubToolBar mSubToolBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_gallery;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mGalleryView = (ImageGalleryView) $(R.id.gallery_view);
        mGalleryView.setDragActionEnable(false);
        // All three methods of this page listener are empty, so page changes trigger nothing here.
        mGalleryView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // When this list is absent, the gallery gets no data and no item listener, but the toolbar
        // below is still set up.
        ArrayList<String> imageUrls = getBundleArguments().getStringArrayList("image_list");
        if (null != imageUrls) {
            List<ImageGalleryView.GalleryItem> imageGalleryItemList = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                // Each URL is passed as both arguments of GalleryItem.
                imageGalleryItemList.add(new ImageGalleryView.GalleryItem(url, url));
            }
            // Read only when a list exists; it picks the page shown first.
            int index = getBundleArguments().getInt("index");
            mGalleryView.setImageData(imageGalleryItemList, index);
            mGalleryView.setOnItemClickListener(new ImageGalleryView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ImageGalleryView.GalleryItem galleryItem) {
                    goBack();
                }

                @Override
                public void onItemLongClick(View view, int position, ImageGalleryView.GalleryItem galleryItem) {

                }

                @Override
                public void onScroll(float percent, float moveY) {
                    // Any scroll report closes the viewer, whatever values percent and moveY hold.
                    goBack();
                }
            });
        }
        initToolBar();
    }

    private void initToolBar() {
        // Draws the toolbar icons in white; back and close both lead to goBack, the same exit as
        // tapping an image.
        mSubToolBar.setDrawableColor(Color.WHITE);
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }

            @Override
            public void onCloseClick(View v) {
                goBack();
            }
        });
    }
}
