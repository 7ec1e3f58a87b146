package com.selberix.wegame.account;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aegis.AegisController;
import com.selberix.library.log.Logger;
import com.selberix.wegame.account.api.model.wegame_mis.event.LoginResponse;
import com.selberix.wegame.account.api.service.wegame_mis.EventServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.event.open.dto.ClientLoginEventDTO;

/**
 * Tells the server of a client login (wegame-mis.event.login): after each login, and once each
 * time the app comes back to the foreground.
 */
public class LoginEventReporter {

    private static volatile boolean due;

    /**
     * Called when the app goes to the background: the next return to the foreground reports.
     */
    public static void enable() {
        due = true;
    }

    public static void reportIfDue() {
        if (due) {
            due = false;
            reportIfNeeded();
        }
    }

    /**
     * Reports when someone is logged in.
     */
    public static void reportIfNeeded() {
        if (!AccountHelper.isLoggedIn()) {
            return;
        }
        ClientLoginEventDTO event = new ClientLoginEventDTO();
        event.datagram = AegisController.getSecurityData();
        EventServiceImpl.INSTANCE.sendClientLoginEvent(event).asynExecCallbackOnUI(new NGStateCallback<LoginResponse>() {
            @Override
            public void onSuccess(Call<LoginResponse> call, LoginResponse response) {
                Logger.debug("login event reported");
            }

            @Override
            public void onFailure(Call<LoginResponse> call, NGState state) {
                Logger.warn("login event not reported: %d %s", state.code, state.msg);
            }
        });
    }
}
