/*
 * Drives the profile edit screen: on attach it builds the model from a user detail parcelled in
 * the view's arguments, and loadUserDetail fetches the logged-in user's detail only when the model
 * has none. Photo adds, retries and batch uploads mark items as loading, upload them one at a time
 * through UploadManager, update the view after each result and then submit the whole form. Deletes
 * also submit the form, but only when more than one photo is shown. submitUserDetail builds an
 * edit DTO that keeps only http photo URLs, copies the edits into the model's cached detail and
 * saves through the model, reporting the outcome to the view. checkPhotosBeforeSave lets the
 * caller hold back a save when local uploads failed or no photo exists.
 */
package com.selberix.wegame.user.home.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.library.upload.UploadManager;
import com.selberix.library.upload.UploadResult;
import com.selberix.library.upload.UploadTask;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.user.home.model.UserEditModel;
import com.selberix.wegame.user.home.model.UserHomeModel;
import com.selberix.wegame.user.home.model.pojo.PhotoItem;
import com.selberix.wegame.user.open.dto.EditDetailDTO;
import com.selberix.wegame.user.open.dto.EditDetailDTO.EditDetailPhotoDTO;
import com.selberix.wegame.user.open.dto.UserDetailDTO;
import com.selberix.wegame.user.open.dto.UserDetailPhotoDTO;

import java.util.ArrayList;
import java.util.List;

public class EditPresenter extends BasePresenter<UserEditContract.View2, UserEditModel> implements UserEditContract.Presenter {

    @Override
    public void onCreate() {


    }

    @Override
    public void onViewAttached() {
        Bundle bundle = view.getBundleArguments();
        // getParcelable returns null when the arguments have no "user_detail" entry.
        // loadUserDetail then fetches from the server, because it does so only while the model
        // reports no detail.
        UserDetailDTO userDetail = bundle.getParcelable("user_detail");
        setModel(new UserEditModel(userDetail));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void loadUserDetail() {
        // A detail passed in through the arguments is used as is, without a network call, and the
        // view's state is left untouched.
        if (model.getUserDetail() != null) {
            return;
        }
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        view.showLoadingState();
        // The detail fetched is always the current account's own, keyed on the login uid.
        UserHomeModel homeModel = new UserHomeModel(loginInfo.uid);
        homeModel.loadUserDetail(new ErrorCallback<UserDetailDTO>() {
            @Override
            public void onResult(UserDetailDTO userDetailDTO) {
                // The detail is stored before refreshEditData runs, because that call binds
                // whatever the model holds.
                model.setUserDetail(userDetailDTO);
                refreshEditData();
                view.showContentState();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the model keeps no detail, so a later call to loadUserDetail tries the
                // fetch again.
                view.showErrorState();
            }
        });
    }

    @Override
    public void submitUserDetail(UserDetailDTO userDetailDTO) {
        EditDetailDTO editDetailDTO = new EditDetailDTO();
        // The avatar comes from the cached detail, not from the submitted one, and is an empty
        // string when nothing is cached.
        editDetailDTO.avatarUrl = model.getUserDetail() != null ? model.getUserDetail().avatarUrl : "";
        editDetailDTO.nickName = userDetailDTO.nickName;
        editDetailDTO.gender = userDetailDTO.gender;
        editDetailDTO.birthday = userDetailDTO.birthday;
        editDetailDTO.city = userDetailDTO.city;
        // Photos still held as local paths, whether uploading or failed, are dropped from the save
        // request.
        editDetailDTO.photoList = convertPhotoList(userDetailDTO.photoList);
        editDetailDTO.voiceUrl = userDetailDTO.voiceUrl;

        // Merging before the save means the model's detail already carries the edits when onResult
        // hands it to the view.
        mergeUserDetail(editDetailDTO, userDetailDTO);

        submitEditDetail(editDetailDTO);
        view.setSwitchPhoto(false);
    }

    private void submitEditDetail(EditDetailDTO editDetailDTO) {
        model.saveDetail(editDetailDTO, new ErrorCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A false result also reaches the view here, with the merged detail and an empty
                // message.
                view.showSubmitResult(result, model.getUserDetail(), "");
            }

            @Override
            public void onError(int code, String msg) {
                // The error path passes no detail, and a fixed fallback text when the server gives
                // no message.
                view.showSubmitResult(false, null, TextUtils.isEmpty(msg) ? "无法保存，请重试" : msg);
            }
        });
    }

    private void mergeUserDetail(EditDetailDTO editDetailDTO, UserDetailDTO userDetailDTO) {
        UserDetailDTO userDetailBase = model.getUserDetail();
        userDetailBase.nickName = editDetailDTO.nickName;
        // A changed gender sets genderSetted to 1. For example, cached gender 1 and submitted
        // gender 2 give 1, while an unchanged gender keeps the flag from the submitted detail.
        if (userDetailBase.gender != editDetailDTO.gender) {
            userDetailBase.genderSetted = 1;
        } else {
            userDetailBase.genderSetted = userDetailDTO.genderSetted;
        }
        userDetailBase.gender = editDetailDTO.gender;
        userDetailBase.birthday = editDetailDTO.birthday;
        // constel is taken straight from the submitted detail, not from the edit DTO.
        userDetailBase.constel = userDetailDTO.constel;
        userDetailBase.city = editDetailDTO.city;
        userDetailBase.voiceUrl = editDetailDTO.voiceUrl;
        // The old list is emptied first. If the filtered photo list is empty, the cached detail
        // ends with no photos.
        if (userDetailBase.photoList != null) {
            userDetailBase.photoList.clear();
        }
        List<EditDetailPhotoDTO> photoList = editDetailDTO.photoList;
        if (photoList != null && !photoList.isEmpty()) {
            List<UserDetailPhotoDTO> list = new ArrayList<>();
            for (EditDetailPhotoDTO editDetailPhotoDTO : photoList) {
                // Each entry is rebuilt as a PhotoItem with only index and photoUrl set.
                PhotoItem photoItem = new PhotoItem();
                photoItem.index = editDetailPhotoDTO.index;
                photoItem.photoUrl = editDetailPhotoDTO.photoUrl;
                list.add(photoItem);
            }
            userDetailBase.photoList = list;
        }
    }

    /**
     * Always returns a new list, never null. An entry whose URL starts with "http", a local file
     * path and a null entry give a one-element list, and the kept entry keeps its index.
     */
    private List<EditDetailPhotoDTO> convertPhotoList(List<UserDetailPhotoDTO> photoList) {
        List<EditDetailPhotoDTO> result = new ArrayList<>();
        if (photoList == null || photoList.isEmpty()) {
            return result;
        }
        for (UserDetailPhotoDTO userDetailPhotoDTO : photoList) {
            EditDetailPhotoDTO editDetailPhotoDTO = new EditDetailPhotoDTO();
            if (userDetailPhotoDTO == null || TextUtils.isEmpty(userDetailPhotoDTO.photoUrl)) {
                continue;
            }
            if (!userDetailPhotoDTO.photoUrl.startsWith("http")) {
                continue;
            }
            editDetailPhotoDTO.index = userDetailPhotoDTO.index;
            editDetailPhotoDTO.photoUrl = userDetailPhotoDTO.photoUrl;
            result.add(editDetailPhotoDTO);
        }
        return result;
    }

    @Override
    public void addAndUploadPhoto(String photo) {
        // The item appears at once in the loading state, with its local path as photoUrl. A
        // successful upload replaces that path with the returned URL.
        PhotoItem photoItem = new PhotoItem();
        photoItem.photoUrl = photo;
        photoItem.state = PhotoItem.STATE_LOADING;
        view.addPhoto(photoItem);
        uploadPhoto(photoItem);
    }

    @Override
    public void reuploadPhoto(@NonNull PhotoItem photo, String localPath) {
        // A fresh item carries over the failed photo's index together with the new local path.
        PhotoItem photoItem = new PhotoItem();
        photoItem.index = photo.index;
        photoItem.photoUrl = localPath;
        photoItem.state = PhotoItem.STATE_LOADING;
        view.updatePhoto(photoItem);
        uploadPhoto(photoItem);
    }

    @Override
    public void deletePhoto(PhotoItem photoItem) {
        // With fewer than two photos the call does nothing, so the last photo can't be removed and
        // nothing is submitted or logged.
        if (view.getPhotoCount() >= 2) {
            view.delPhoto(photoItem);
            submitUserDetail(view.getCurUserDetail());
            AcLogger.create("delete_picture")
                    .commit();
        }
    }

    @Override
    public void refreshEditData() {
        view.onBindEditData(model.getUserDetail());
    }

    /**
     * Reports the outcome of each photo, then calls onUploadFinished once after the list is
     * drained.
     */
    interface UploadCallback {

        void onUploadSucceeded(PhotoItem photoItem, String photoUrl);

        void onUploadFailed(PhotoItem photoItem);

        void onUploadFinished();

    }

    /**
     * Works as a recursive chain. It removes the head of the list, uploads it, and recurses on the
     * rest from the upload callback, so only one upload runs at a time. The caller's list is
     * emptied as it goes, and a null or empty list calls onUploadFinished at once.
     */
    private void uploadPhotosSequentially(final List<PhotoItem> photoList, final UploadCallback callback) {
        if (photoList == null || photoList.isEmpty()) {
            if (callback != null) {
                callback.onUploadFinished();
            }
            return;
        }
        final PhotoItem photo = photoList.remove(0);
        // The file uploaded is the item's current photoUrl, which must still be a local path at
        // this point.
        UploadTask task = new UploadTask.Builder()
                .setFilePath(photo.photoUrl)
                .setQuality(6)
                .setFormat("jpg")
                .setZoom(new int[]{750})
                .putParam("image.size_opt", true)
                .setCallback(new com.selberix.library.upload.UploadCallback() {
                    @Override
                    public void onFailure(UploadTask task, int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onUploadFailed(photo);
                        }
                        // Failure continues with the remaining photos just as success does, so one
                        // bad upload doesn't stop the batch.
                        uploadPhotosSequentially(photoList, callback);
                    }

                    @Override
                    public void onSuccess(UploadTask task, UploadResult result) {
                        if (callback != null) {
                            callback.onUploadSucceeded(photo, result.getUrl());
                        }
                        uploadPhotosSequentially(photoList, callback);
                    }
                })
                .build();
        UploadManager.getInstance().upload(task);
    }

    @Override
    public void uploadPhoto(@NonNull PhotoItem item) {
        // The single item is wrapped in a new list, so the consuming routine never touches any
        // list the caller holds.
        item.state = PhotoItem.STATE_LOADING;
        view.updatePhoto(item);
        List<PhotoItem> photoItemList = new ArrayList<>();
        photoItemList.add(item);
        uploadPhotosSequentially(photoItemList, new UploadCallback() {
            @Override
            public void onUploadSucceeded(PhotoItem photoItem, String photoUrl) {
                // The same PhotoItem instance is updated in place and then handed back to the
                // view.
                photoItem.state = PhotoItem.STATE_LOADED;
                photoItem.photoUrl = photoUrl;
                view.updatePhoto(photoItem);
            }

            @Override
            public void onUploadFailed(PhotoItem photoItem) {
                photoItem.state = PhotoItem.STATE_LOAD_FAIL;
                view.updatePhoto(photoItem);
            }

            @Override
            public void onUploadFinished() {
                // The form is submitted whether the upload succeeded or failed. A failed photo
                // keeps its local path, and convertPhotoList leaves it out.
                submitUserDetail(view.getCurUserDetail());
            }
        });
        AcLogger.create("upload_picture")
                .commit();
    }

    @Override
    public void uploadPhotos(List<PhotoItem> photoList) {
        // An empty or null list returns without submitting, unlike uploadPhotosSequentially, which
        // would still report finished.
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        for (PhotoItem photoItem : photoList) {
            photoItem.state = PhotoItem.STATE_LOADING;
            view.updatePhoto(photoItem);
        }
        // The caller's list is passed directly and is empty once the chain completes.
        uploadPhotosSequentially(photoList, new UploadCallback() {

            @Override
            public void onUploadSucceeded(PhotoItem photoItem, String photoUrl) {
                photoItem.state = PhotoItem.STATE_LOADED;
                photoItem.photoUrl = photoUrl;
                view.updatePhoto(photoItem);
            }

            @Override
            public void onUploadFailed(PhotoItem photoItem) {
                photoItem.state = PhotoItem.STATE_LOAD_FAIL;
                view.updatePhoto(photoItem);
            }

            @Override
            public void onUploadFinished() {
                submitUserDetail(view.getCurUserDetail());
            }
        });
    }

    @Override
    public boolean checkPhotosBeforeSave() {
        // Returns true only when it showed a dialog, telling the caller to stop the save. Failed
        // local photos take priority over the empty-grid tip, and a local photo that is still
        // loading blocks nothing.
        boolean result = false;
        List<PhotoItem> reUploadPhotoList = new ArrayList<>();
        List<PhotoItem> photoItemList = view.getPhotoItemList();
        boolean photoEmpty = photoItemList == null || photoItemList.isEmpty();
        if (photoItemList != null && !photoItemList.isEmpty()) {
            for (int i = 0; i < photoItemList.size(); i++) {
                PhotoItem item = photoItemList.get(i);
                if (!TextUtils.isEmpty(item.photoUrl) && !item.photoUrl.startsWith("http")) { // 本地图片
                    if (item.state == PhotoItem.STATE_LOAD_FAIL) { // 失败
                        reUploadPhotoList.add(item);
                    }
                }
            }
        }
        if (!reUploadPhotoList.isEmpty()) {
            view.showReUploadPhotoDialog(reUploadPhotoList);
            result = true;
        } else if (photoEmpty) {
            view.showUploadPhotoTipsDialog();
            result = true;
        }
        return result;
    }

}
