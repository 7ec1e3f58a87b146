/*
 * Holds one request's payload, its state code and the name of the handler now running. The
 * pipeline package changes these through package-private setters as the chain runs. Channel uses
 * the state to pick a chain and route errors, and stateName turns a code into a label for log
 * lines.
 */
package com.selberix.wegame.channel.pipeline;

public class ChannelState {

    public static final int STATE_INIT = 0x00;
    public static final int STATE_UPSTREAMING = 0x01;
    public static final int STATE_ABORT = 0x02;
    public static final int STATE_TRANSFERRING = 0x03;
    public static final int STATE_DOWNSTREAMING = 0x05;
    public static final int STATE_SUCCESS = 0x06;

    /**
     * An int field defaults to 0, which is STATE_INIT, until setState runs.
     */
    private int state;
    /**
     * Set before each handler runs, so after an exception it names the handler that threw;
     * PipelineRunner adds it to the error detail.
     */
    private String handlerName;
    private Object payload;

    public ChannelState(Object data) {
        this.payload = data;
    }

    public Object getPayload() {
        return this.payload;
    }

    /**
     * Package-private, so only pipeline code can replace the payload as handlers convert it.
     */
    void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public String getHandlerName() {
        return handlerName;
    }

    ChannelState setHandlerName(String handlerName) {
        this.handlerName = handlerName;
        return this;
    }

    /**
     * Maps a code to its label for logging; any code without a case, for example 4, returns
     * "UNKNOWN".
     */
    public static String stateName(int state) {
        String name;
        switch (state) {
            case STATE_INIT:
                name = "INIT";
                break;
            case STATE_UPSTREAMING:
                name = "UPSTEAMING";
                break;
            case STATE_TRANSFERRING:
                name = "TRANSFERING";
                break;
            case STATE_ABORT:
                name = "ABORT";
                break;
            case STATE_SUCCESS:
                name = "SUCCESS";
                break;
            case STATE_DOWNSTREAMING:
                name = "DOWNSTEAMING";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }
}
