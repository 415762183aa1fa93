/*
 * Holds a platform result as a key-value map, a text and a count.
 */
package app.callback;

import java.util.HashMap;

/**
 * 平台返回的结果：键值信息、文本与数量
 */
public class InfoHolder {
    public final HashMap<String, String> values = new HashMap<>();
    public String text;
    public int count;

    // 把结果的键值信息写入给定的 map
    public void setValues(HashMap<String, String> infoMap) {
        // Copies entries into the caller's map rather than exposing its own, and keys already
        // present there are overwritten.
        infoMap.putAll(values);
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }
}
