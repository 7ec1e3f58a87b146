/*
 * Extends the photo DTO with display state: whether to show a delete button and a load-state code.
 */
package com.selberix.wegame.user.home.model.pojo;

import com.selberix.wegame.user.open.dto.UserDetailPhotoDTO;

public class PhotoItem extends UserDetailPhotoDTO {
    /**
     * Possible values of state: loaded, loading or load failed.
     */
    public static final int STATE_LOADED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOAD_FAIL = 2;

    // 是否展示删除按钮
    public boolean isShowDelBtn;
    // 资源加载状态
    public int state;
}
