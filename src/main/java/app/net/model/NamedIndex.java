/*
 * Immutable pair of a status name and its integer index, readable through the public final fields
 * or the getters.
 */
package app.net.model;

/**
 * 带名称的状态码。
 */
public class NamedIndex {
    public final String name;
    public final int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
