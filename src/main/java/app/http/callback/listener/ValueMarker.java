package app.http.callback.listener;

/**
 * 标记接口：可作为回调值传递的数据对象。
 */
public interface ValueMarker {
}
