/*
 * Completes one dispatcher request for a uid when the state fetch ends. A non-null state is stored
 * as the loader's last state and then delivered. An error or a null state completes the request
 * with null and leaves the cached state untouched.
 */
package com.selberix.wegame.im.user;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.request.RequestDispatcher;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;

class UserStateLoadCallback implements ErrorCallback<UserStateDTO> {
    final UserStateCacheLoader loader;
    final RequestDispatcher<Long, UserStateDTO> dispatcher;
    final Long uid;

    UserStateLoadCallback(UserStateCacheLoader loader, RequestDispatcher<Long, UserStateDTO> dispatcher, Long uid) {
        this.loader = loader;
        this.dispatcher = dispatcher;
        this.uid = uid;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The error code and message are dropped, so waiting views see only null.
        dispatcher.notifyComplete(uid, null);
    }

    @Override
    public void onResult(UserStateDTO userStateDTO) {
        if (userStateDTO != null) {
            loader.lastState = userStateDTO;
            dispatcher.notifyComplete(uid, userStateDTO);
        } else {
            dispatcher.notifyComplete(uid, null);
        }
    }
}
