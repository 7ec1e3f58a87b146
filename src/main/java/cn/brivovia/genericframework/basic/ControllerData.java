package cn.brivovia.genericframework.basic;

/**
 * A commander of the module manifest: its class name and the messages it answers.
 */
public class ControllerData {
    public String id;
    public ResultInfo[] messages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessages(ResultInfo[] messages) {
        this.messages = messages;
    }
}
