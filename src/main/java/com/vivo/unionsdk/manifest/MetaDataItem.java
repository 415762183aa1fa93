/*
 * A manifest meta-data entry: the name inherited from ComponentInfo plus its string value.
 */
package com.vivo.unionsdk.manifest;

public class MetaDataItem extends ComponentInfo {
    private final String value;

    public MetaDataItem(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
