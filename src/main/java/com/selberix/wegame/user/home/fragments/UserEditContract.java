/*
 * Declares the MVP pair for the profile edit screen. The presenter loads and submits the detail
 * and manages photo uploads. The view exposes its current form and photo grid and shows results
 * and dialogs. EditPresenter reads getCurUserDetail and getPhotoItemList back whenever it submits
 * or checks the edits.
 */
package com.selberix.wegame.user.home.fragments;

import android.support.annotation.NonNull;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.wegame.user.home.model.pojo.PhotoItem;
import com.selberix.wegame.user.open.dto.UserDetailDTO;

import java.util.List;

public class UserEditContract {

    interface Presenter extends MvpPresenter<View2> {

        void loadUserDetail();

        void refreshEditData();

        void submitUserDetail(UserDetailDTO userDetailDTO);

        void addAndUploadPhoto(String photo);

        void reuploadPhoto(PhotoItem photo, String localPath);

        void uploadPhoto(@NonNull PhotoItem item);

        void deletePhoto(PhotoItem photoItem);

        void uploadPhotos(List<PhotoItem> photoList);

        /**
         * Returns true when it has shown a dialog and the save should not go on.
         */
        boolean checkPhotosBeforeSave();
    }

    interface View2 extends MvpView, StateLayout2 {

        void onBindEditData(UserDetailDTO userInfo);

        void setSwitchPhoto(boolean isSwitch);

        void delPhoto(PhotoItem photo);

        void addPhoto(PhotoItem photo);

        void updatePhoto(PhotoItem photo);

        UserDetailDTO getCurUserDetail();

        /**
         * In EditPresenter's failure path userDetailDTO is null and errMsg is never empty.
         */
        void showSubmitResult(boolean saveResult, UserDetailDTO userDetailDTO, String errMsg);

        List<PhotoItem> getPhotoItemList();

        /**
         * EditPresenter uses this count to refuse deleting the last remaining photo.
         */
        int getPhotoCount();

        void showReUploadPhotoDialog(List<PhotoItem> reUploadList);

        void showUploadPhotoTipsDialog();
    }

}
