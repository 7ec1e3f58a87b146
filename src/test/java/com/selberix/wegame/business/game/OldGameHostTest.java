package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.game.ui.GameProcessService;
import com.selberix.wegame.business.playstation.MyGameActivity;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.StartGameParams;
import com.selberix.wegame.core.pagerouting.Navigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The older game host, opened by its page alias from the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class OldGameHostTest {
    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J24, J9) The alias "yxz" opens the older host on the game's page, and it binds the orientation service. */
    @Test
    public void theAliasOpensTheOlderGameHost() throws Exception {
        GameApp.start();
        // the orientation service, bindable as the system binds it
        GameProcessService orientation = Robolectric.setupService(GameProcessService.class);
        shadowOf(GameApp.home.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(GameApp.home, GameProcessService.class), orientation.onBind(null));
        Bundle event = new Bundle();
        event.putParcelable("extra_data", new GameStartEvent(GameApp.home, new StartGameParams(1, "http://127.0.0.1/games/1/index.html", GameApp.ME), true));
        Bundle extras = new Bundle();
        extras.putBundle("EXTRA_BUNDLE", event);
        Navigation.openUrl(Navigation.SHARE_URL_PREFIX + "?pageAlias=yxz", extras);
        Activity host = StartApp.next();
        assertEquals(MyGameActivity.class, host.getClass());
        WVUCWebView web = GameApp.find(host.getWindow().getDecorView(), WVUCWebView.class);
        assertEquals("http://127.0.0.1/games/1/index.html", shadowOf(web).getLastLoadedUrl());
        GameApp.await(() -> ReflectionHelpers.<List<?>>getField(orientation, "clients").size() == 1); // the host registered

        // an action the service is started with reaches its clients as the message they switch on
        List<Integer> heard = new ArrayList<>();
        Message register = Message.obtain(null, GameProcessService.MSG_REGISTER_CLIENT);
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> heard.add(m.what)));
        new Messenger(orientation.onBind(null)).send(register);
        orientation.onStartCommand(new Intent().putExtra("game_action", 1001), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1001), heard);
    }
}
