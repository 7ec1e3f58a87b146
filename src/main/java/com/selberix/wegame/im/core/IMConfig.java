/*
 * Settings for the IM core, filled in through a builder that writes straight into one IMConfig
 * instance and returns that instance from build. build fills defaults: a DefaultSchedulerProvider
 * when no event handler was given, and empty sets for chat and conversation types, so those three
 * getters do not return null after build. The builder keeps its reference, so calling its setters
 * after build still changes the returned config. setMessageFilter is the only public mutator on
 * IMConfig itself.
 */
package com.selberix.wegame.im.core;

import android.content.Context;

import com.selberix.wegame.im.core.api.EventListener;
import com.selberix.wegame.im.core.api.MessageCipher;
import com.selberix.wegame.im.core.api.MessageListener;
import com.selberix.wegame.im.core.api.SchedulerProvider;
import com.selberix.wegame.im.core.dispatch.DefaultSchedulerProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IMConfig {

  private boolean debug;

  private boolean logging;

  private Context context;

  private MessageCipher storage;

  private ConnectionHandler connectionHandler;

  private SchedulerProvider eventHandler;

  private EventListener ackListener;

  private MessageListener messageFilter;

  private boolean autoReconnect;

  private Set<Integer> chatTypes;

  private Set<Integer> conversationTypes;

  public boolean getDebug() {
    return debug;
  }

  public boolean getLogging() {
    return logging;
  }

  public MessageCipher getStorage() {
    return storage;
  }

  public Context getContext() {
    return context;
  }

  public ConnectionHandler getConnectionHandler() {
    return connectionHandler;
  }

  public SchedulerProvider getEventHandler() {
    return eventHandler;
  }

  public EventListener getAckListener() {
    return ackListener;
  }

  public MessageListener getMessageFilter() {
    return messageFilter;
  }

  public Set<Integer> getChatTypes() {
    return chatTypes;
  }

  public Set<Integer> getConversationTypes() {
    return conversationTypes;
  }

  public void setMessageFilter(MessageListener messageFilter) {
    this.messageFilter = messageFilter;
  }

  public boolean getAutoReconnect() {
    return autoReconnect;
  }

  /**
   * Private so instances come only from builder().
   */
  private IMConfig() {
  }

  public static IMConfigBuilder builder() {
    return new IMConfigBuilder();
  }

  public static class IMConfigBuilder {

    /**
     * The one instance every setter mutates and build returns; build does not copy it.
     */
    IMConfig config = new IMConfig();

    private IMConfigBuilder() {
    }

    public IMConfigBuilder setDebug(boolean debug) {
      config.debug = debug;
      return this;
    }

    public IMConfigBuilder setLogging(boolean logging) {
      config.logging = logging;
      return this;
    }

    public IMConfigBuilder setStorage(MessageCipher storage) {
      config.storage = storage;
      return this;
    }

    public IMConfigBuilder setContext(Context context) {
      // Only the application context is kept, so a passed Activity is not retained; a null context
      // throws NullPointerException here.
      config.context = context.getApplicationContext();
      return this;
    }

    public IMConfigBuilder setConnectionHandler(ConnectionHandler connectionHandler) {
      config.connectionHandler = connectionHandler;
      return this;
    }

    public IMConfigBuilder setEventHandler(SchedulerProvider eventHandler) {
      config.eventHandler = eventHandler;
      return this;
    }

    public IMConfigBuilder setAckListener(EventListener eventListener) {
      config.ackListener = eventListener;
      return this;
    }

    public IMConfigBuilder setMessageFilter(MessageListener messageFilter) {
      config.messageFilter = messageFilter;
      return this;
    }

    public IMConfigBuilder setAutoReconnect(boolean enabled) {
      config.autoReconnect = enabled;
      return this;
    }

    /**
     * Null or empty arrays leave any earlier value in place; repeats collapse, so {1, 2, 2}
     * becomes the read-only set {1, 2}.
     */
    public IMConfigBuilder setChatTypes(int[] commands) {
      if (commands != null && commands.length > 0) {
        HashSet<Integer> set = new HashSet<>(commands.length);
        for (int cmd : commands) {
          set.add(cmd);
        }
        config.chatTypes = Collections.unmodifiableSet(set);
      }
      return this;
    }

    /**
     * Same rules as setChatTypes: null or empty arrays are ignored and repeats count once.
     */
    public IMConfigBuilder setConversationTypes(int[] commands) {
      if (commands != null && commands.length > 0) {
        HashSet<Integer> set = new HashSet<>(commands.length);
        for (int cmd : commands) {
          set.add(cmd);
        }
        config.conversationTypes = Collections.unmodifiableSet(set);
      }
      return this;
    }

    public IMConfig build() {
      // Replaces a missing or explicitly null handler with the default provider.
      if (config.eventHandler == null) {
        config.eventHandler = new DefaultSchedulerProvider();
      }
      // Empty immutable sets stand in when the setters were never called or only got null or empty
      // arrays.
      if (config.conversationTypes == null) {
        config.conversationTypes = Collections.emptySet();
      }
      if (config.chatTypes == null) {
        config.chatTypes = Collections.emptySet();
      }
      return config;
    }
  }
}
