/*
 * Abstract transport hook that forwards work to the engine dispatcher of the IMCore singleton:
 * requests go out as event 45 and raw messages as event 46. Subclasses supply reconnection and
 * encryption. Request2 carries a name, type, payload and priority to that dispatcher.
 */
package com.selberix.wegame.im.core;

public abstract class ConnectionHandler {

  // dispatches the request to the engine as event 45
  public void sendRequest(Request2 request) {
    IMCore.getInstance().getEngine().getDispatcher().dispatch(45, request);
  }

  // dispatches the raw message to the engine as event 46
  public void sendCommand(IMCore.RawMessage msg) {
    IMCore.getInstance().getEngine().getDispatcher().dispatch(46, msg);
  }

  public abstract void reconnect();

  public abstract String encrypt(String traceId, byte[] data);

  public static class Request2 {

    public static final int KIND_SEND = 1;

    public static final int KIND_RECEIVE = 2;

    public static final int KIND_ACK = 3;

    /**
     * Starts at KIND_ACK (3), but the only constructor always replaces it with the caller's value;
     * the field is not final, so it can still be changed later.
     */
    public int priority = Request2.KIND_ACK;

    public final String name;

    public final int type;

    public final String payload;

    public Request2(String name, int type, String payload, int priority) {
      this.name = name;
      this.type = type;
      this.payload = payload;
      this.priority = priority;
    }
  }
}
