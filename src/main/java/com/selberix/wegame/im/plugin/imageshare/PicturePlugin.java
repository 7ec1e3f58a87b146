/*
 * Lets the user pick a gallery image, send it as a chat message and open sent pictures in a
 * full-screen gallery. The picture tab asks for storage permission and starts the system image
 * picker. The picked image becomes a PictureMessageInfo, which is wrapped in a type-3 message and
 * passed to IMCore with a SendHandler that uploads the local file before the send succeeds, then
 * writes the URL into the content. Bubbles call openImage, which gathers every picture URL in the
 * conversation and opens the gallery at the tapped one.
 */
package com.selberix.wegame.im.plugin.imageshare;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.elravo.svg.SvgDrawableFactory;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.upload.UploadCallback;
import com.selberix.library.upload.UploadManager;
import com.selberix.library.upload.UploadResult;
import com.selberix.library.upload.UploadTask;
import com.selberix.library.util.BitmapUtil;
import com.selberix.library.util.FileUtil;
import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.permission.PermissionHelper.PermissionCallback;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.activity.WegameIMActivity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.ChatContract.Presenter;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.listener.SendHandler;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.PluginPanel;
import com.selberix.wegame.im.plugin.imageshare.summary.PictureSummary.PictureSummaryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicturePlugin extends ChatPlugin {

    @Override
    public boolean supportsType(int messageType) {
        return true;
    }

    @Override
    public MessageItemFactory createItemFactory(int messageType) {
        return new PictureItemProvider(this);
    }

    @Override
    protected List<RenderFactory> loadConversations() {
        return Collections.<RenderFactory>singletonList(new PictureSummaryFactory());
    }

    @Override
    public PluginPanel createPanel(int pageIndex) {
        return new PictureTab(this);
    }

    static class PictureTab extends PluginPanel<PicturePlugin> {

        /**
         * Request code for the picker result callback. It must match the code passed to
         * startActivityForResult, and onClicked uses it to unregister the callback.
         */
        private static final int REQUEST_PICK_IMAGE = 1001;

        PictureTab(PicturePlugin plugin) {
            super(plugin);
        }

        @Override
        public Drawable getIcon(Context context) {
            return SvgDrawableFactory.createStateListDrawable(R.raw.im_chat_tabbar_picture_icon,
                    R.raw.im_chat_tabbar_picture_icon_press,
                    R.raw.im_chat_tabbar_picture_icon_press,
                    R.raw.im_chat_tabbar_picture_icon_press,
                    R.raw.im_chat_tabbar_picture_icon);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public boolean shouldShowPanel() {
            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            // Only a WegameIMActivity can request the permission here; if any other activity is
            // current, the tap does nothing.
            if (activity instanceof WegameIMActivity) {
                WegameIMActivity imActivity = (WegameIMActivity) activity;
                imActivity.requestPermissions(new PermissionCallback() {
                    @Override
                    public void onPermissionRequestSuccess(String[] perms) {
                        // The picker starts only after READ_EXTERNAL_STORAGE has been granted.
                        pickImage();
                    }

                    @Override
                    public void onPermissionRequestCanceled(String[] perms) {
                        WGToast.makeText(getContext(), R.string.im_gallery_share_picture_permission_tips,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onWaitingForUserManualConfig() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);

            }
            // Always returns false: the tab never shows a panel of its own, and the system picker
            // takes its place.
            return false;
        }

        private void pickImage() {
            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            if (!(activity instanceof WegameIMActivity)) {
                return;
            }
            WegameIMActivity imActivity = (WegameIMActivity) activity;
            imActivity.registerActivityResultCallback(REQUEST_PICK_IMAGE, new ErrorCallback<Intent>() {
                @Override
                public void onResult(Intent intent) {
                    final Uri uri = intent.getData();
                    // sendPicture resolves the file path and reads the image size, and it runs
                    // through ThreadHelper.execute rather than directly inside the result
                    // callback.
                    ThreadHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendPicture(uri);
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
            try {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setType("image/*");
                activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                WGToast.makeText(getContext(), R.string.im_gallery_share_picture_not_found,
                        Toast.LENGTH_SHORT).show();
            }
        }

        private void sendPicture(Uri uri) {
            // The picture is dropped if isPluginReady reports false by the time the picker
            // returns.
            if (!isPluginReady()) {
                return;
            }
            PictureMessageInfo info = buildPictureInfo(uri);
            // At this point url is null and filePath is excluded from JSON, so the first content
            // holds only type, w and h. The full info object travels as the message tag.
            String content = JsonUtils.toJson(info);
            MessageInfo messageInfo = getPlugin().getChatSession()
                    .buildMessage(3, content, info, true);
            IMCore.getInstance().sendMessage(messageInfo, null, new SendHandler() {
                @Override
                public void send(final MessageInfo messageInfo, final SendHandler.SendCallback callback) {
                    // The info is read back from the tag, not the content, because only the tag
                    // holds the local filePath.
                    final PictureMessageInfo info = (PictureMessageInfo) messageInfo.getTag();
                    if (info == null) {
                        callback.onFailure();
                        return;
                    }
                    // When url is already set, for example if send is invoked again after a
                    // successful upload, the handler reports success without uploading again.
                    if (info.url != null) {
                        //已经上传完成
                        callback.onSuccess();
                        return;
                    }
                    if (info.filePath == null) {
                        callback.onFailure();
                        return;
                    }
                    // The upload settings go unchanged to UploadManager, and the send completes
                    // only from this task's callback.
                    UploadTask uploadTask = new UploadTask.Builder()
                            .setFilePath(info.filePath)
                            .setQuality(6)
                            .setFormat("jpg")
                            .setZoom(new int[]{750})
                            .putParam("image.size_opt",true)
                            .setCallback(new UploadCallback() {
                                @Override
                                public void onFailure(UploadTask uploadTask, int code, String message) {
                                    callback.onFailure();
                                }

                                @Override
                                public void onSuccess(UploadTask uploadTask, UploadResult uploadResult) {
                                    // The URL is stored in the shared info object (the message
                                    // tag) and the content is serialized again so that it carries
                                    // the url. Only then is the send reported as successful.
                                    info.url = uploadResult.getUrl();
                                    String content = JsonUtils.toJson(info);
                                    messageInfo.setContent(content);
                                    callback.onSuccess();
                                }
                            })
                            .build();
                    UploadManager.getInstance().upload(uploadTask);
                }
            });
        }

        private PictureMessageInfo buildPictureInfo(Uri uri) {
            String path = uri.toString();
            if (!path.startsWith("file://")) {
                path = FileUtil.getFilePathFromUri(getContext(), uri);
            } else {
                path = uri.getPath();
            }

            Rect rect = new Rect();
            // If the rect stays empty, width and height are 0, and PictureBubbleHelper then leaves
            // the view size alone.
            BitmapUtil.getImageSize(path, rect);

            PictureMessageInfo info = new PictureMessageInfo();
            info.filePath = path;
            info.width = rect.width();
            info.height = rect.height();
            info.type = PictureMessageInfo.TYPE_PHOTO;

            return info;
        }

        @Override
        public void onClicked() {
            // Removes the picker callback registered under REQUEST_PICK_IMAGE on the current
            // activity.
            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            if (activity instanceof WegameIMActivity) {
                WegameIMActivity imActivity = (WegameIMActivity) activity;
                imActivity.unregisterActivityResultCallback(REQUEST_PICK_IMAGE);
            }
        }
    }


    /**
     * Opens the gallery for a tapped picture URL. It returns without doing anything for a null URL
     * or when the plugin is not attached to a chat session.
     */
    public void openImage(String url) {
        if (url == null) {
            return;
        }
        if (!isAttached()) {
            return;
        }
        Presenter presenter = getChatSession();

        // Logs the click with the conversation id, the user's own uid, message type 3 and the chat
        // type.
        AcLogger.action("msg_click").begin().put("imid", presenter.getConversationId())
                .put("uid2", String.valueOf(presenter.getSelfUid()))
                .put("msgtype", String.valueOf(3))
                .put("type", String.valueOf(presenter.getChatType()))
                .commit();

        MessageList messageList = presenter.getMessageList();
        if (messageList != null) {
            ThreadHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // Scans the whole list in order and keeps only type-3 messages that have a
                    // url; index is the position within images, not within the message list.
                    // Example: picture messages A, one without a url, B and C, with B tapped, give
                    // images [A, B, C] and index 1. An unmatched URL leaves index 0, and a URL
                    // that appears twice selects the later one.
                    ArrayList<String> images = new ArrayList<>();
                    int index = 0;
                    for (MessageInfo messageInfo : messageList) {
                        if (messageInfo.getContentType() == 3) {
                            PictureMessageInfo tag;
                            if (messageInfo.getTag() instanceof PictureMessageInfo) {
                                tag = (PictureMessageInfo) messageInfo.getTag();
                            } else {
                                // A message without a cached tag is parsed from its JSON content
                                // here, and the result is not stored back as the tag.
                                tag = JsonUtils.fromJson(messageInfo.getContent(),
                                        PictureMessageInfo.class);
                            }
                            if (tag == null || tag.url == null) {
                                continue;
                            }
                            images.add(tag.url);
                            if (url.equals(tag.url)) {
                                index = images.size() - 1;
                            }
                        }
                    }
                    final int selectedIndex = index;
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            showGallery(selectedIndex, images);
                        }
                    });
                }
            });
        } else {
            // With no message list, the gallery opens showing only the tapped image.
            ArrayList<String> images = new ArrayList<>(1);
            images.add(url);
            showGallery(0, images);
        }
    }

    /**
     * Opens the gallery page by class name, with the start position under "index" and the URLs
     * under "image_list".
     */
    private void showGallery(int index, ArrayList<String> images) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("image_list", images);
        Navigation.startPage("com.selberix.wegame.business.image.ImageGalleryFragment", args);
    }
}
