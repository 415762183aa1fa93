package app.ads.bridge.core.values.builder;

/**
 * 延迟取值: ValueSet 读取时才求值.
 */
public interface ValueGetter {
    Object get();
}
