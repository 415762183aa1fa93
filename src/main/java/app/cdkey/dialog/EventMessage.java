/*
 * Holds a message code and the varargs passed with it. The fields are final, but the args array is
 * the caller's own.
 */
package app.cdkey.dialog;

/**
 * EventBus 消息：消息码与参数，游戏界面按消息码转给 Unity。
 */
public class EventMessage {
    public final int code;
    public final Object[] args;

    public EventMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
