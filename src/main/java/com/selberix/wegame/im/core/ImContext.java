package com.selberix.wegame.im.core;

import android.content.Context;

import com.selberix.wegame.im.core.listener.MessageStateListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * What the engine's processors and models share: the config, the logged-in user, the open
 * conversation (token), the login time, the server clock offset and the message state observers.
 */
public class ImContext {

  private final IMConfig config;

  private final Set<MessageStateListener> statusObservers = new CopyOnWriteArraySet<>();

  private volatile long currentUserId;

  private volatile String token;

  private volatile long loginTime;

  private volatile long lastSync;

  public ImContext(IMConfig config) {
    this.config = config;
  }

  public IMConfig getConfig() {
    return config;
  }

  public Context getApplicationContext() {
    return config.getContext();
  }

  public long getCurrentUserId() {
    return currentUserId;
  }

  void setCurrentUserId(long uid) {
    currentUserId = uid;
    loginTime = System.currentTimeMillis();
  }

  public String getToken() {
    return token;
  }

  void setToken(String token) {
    this.token = token;
  }

  public long getLoginTime() {
    return loginTime;
  }

  public long getLastSync() {
    return lastSync;
  }

  public void setLastSync(long offset) {
    lastSync = offset;
  }

  public Set<MessageStateListener> getStatusObservers() {
    return statusObservers;
  }
}
