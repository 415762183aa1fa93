/*
 * Holds one key entry's attributes twice, in typed fields and in a string-keyed map that toString
 * turns into JSON. One constructor takes each attribute and copies it into the map; the other
 * takes a map and reads the fields back out of it with casts. Both constructors end with
 * buildFormattedValue, which for level 0 builds a display string from category and kind and writes
 * it into the map. Fields changed after construction are not mirrored into the map, so the JSON
 * output shows only what was put there.
 */
package app.cdkey.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.core.base.AdParam;

public class CdKeyRequest {
    public int category;
    public int count;
    public String formattedValue;
    public String label;
    public int level;
    public String name;
    public int type;
    public String code;
    public String description;
    public String title;
    public String kind;

    /**
     * Overwritten by both constructors, so the default of 1 is never what a constructed object
     * reports.
     */
    public int enabled = 1;


    /**
     * The map constructor replaces this with the caller's map, so later writes such as the
     * formatted value land in the caller's own map.
     */
    public Map<String, Object> values = new HashMap<>();

    public String getCode() {
        return code;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getLevel() {
        return level;
    }

    public int getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public CdKeyRequest(String name, int type, String code, String description, String title, String kind, int level, int count, int category, String label, boolean enabled) {
        this.name = name;
        this.type = type;
        this.code = code;
        this.description = description;
        this.title = title;
        this.kind = kind;
        this.level = level;
        this.count = count;
        this.category = category;
        this.label = label;
        // A true flag is stored as 0 and false as 1; passing true makes getEnabled() return 0.
        this.enabled = enabled ? 0 : 1;


        // Int fields are autoboxed to Integer here, so toString emits them as JSON numbers rather
        // than strings.
        values.put(HexDecryptUtils.decrypt(new byte[]{},73), this.name);
        values.put(Base64DecryptUtils.decrypt(new byte[]{},187), this.type);
        values.put(HexDecryptUtils.decrypt(new byte[]{},188), this.code);
        values.put(HexDecryptUtils.decrypt(new byte[]{},158), this.description);
        values.put(HexDecryptUtils.decrypt(new byte[]{},212), this.title);
        values.put(HexDecryptUtils.decrypt(new byte[]{},71), this.kind);
        values.put(Base64DecryptUtils.decrypt(new byte[]{},15), this.level);
        values.put(Base64DecryptUtils.decrypt(new byte[]{},150), this.count);
        values.put(Base64DecryptUtils.decrypt(new byte[]{},41), this.category);
        values.put(HexDecryptUtils.decrypt(new byte[]{},155), this.label);
        values.put(Base64DecryptUtils.decrypt(new byte[]{},51), this.enabled);

        // Must come after kind is set; at level 0 a null kind makes kind.equals throw
        // NullPointerException.
        buildFormattedValue();
    }

    /**
     * The category picks a base string, then the first kind that matches wraps it in a prefix and
     * suffix; a kind that matches none leaves the base unwrapped. The base is reassigned on each
     * level-0 call, so calling this again gives the same result instead of wrapping twice. At any
     * other level the field is left as it is.
     */
    public void buildFormattedValue() {

        // Only level 0 entries get a generated display value
        if (this.level == 0) {
            if (this.category == AdParam.SPECIAL_CATEGORY) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},250) ;
            } else {
                formattedValue = HexDecryptUtils.decrypt(new byte[]{},30) ;
            }
            // The branches are checked in order and the first match wins; the rest are skipped.
            if (kind.equals(HexDecryptUtils.decrypt(new byte[]{},235))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},84) + formattedValue + HexDecryptUtils.decrypt(new byte[]{},177) ;
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{},30))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},185) + formattedValue+Base64DecryptUtils.decrypt(new byte[]{},14) ;
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{},33))) {
                formattedValue = HexDecryptUtils.decrypt(new byte[]{},92) + formattedValue+Base64DecryptUtils.decrypt(new byte[]{},121) ;
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{},59))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},126) + formattedValue+Base64DecryptUtils.decrypt(new byte[]{},250) ;
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{},24))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},66) + formattedValue+Base64DecryptUtils.decrypt(new byte[]{},252) ;
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{},61))) {
                formattedValue = HexDecryptUtils.decrypt(new byte[]{},101) + formattedValue+Base64DecryptUtils.decrypt(new byte[]{},84) ;
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{},62))) {
                formattedValue = HexDecryptUtils.decrypt(new byte[]{},115)+ formattedValue+HexDecryptUtils.decrypt(new byte[]{},81) ;
            } else if (kind.equals(HexDecryptUtils.decrypt(new byte[]{},67))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},172)+ formattedValue+HexDecryptUtils.decrypt(new byte[]{},224) ;
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{},96))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},62)+ formattedValue+HexDecryptUtils.decrypt(new byte[]{},122) ;
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{},161))) {
                formattedValue = Base64DecryptUtils.decrypt(new byte[]{},212)+ formattedValue+Base64DecryptUtils.decrypt(new byte[]{},151) ;
            } else if (kind.equals(Base64DecryptUtils.decrypt(new byte[]{},197))) {
                formattedValue = HexDecryptUtils.decrypt(new byte[]{},107)+ formattedValue+HexDecryptUtils.decrypt(new byte[]{},170) ;
            }
        }
        // Written at every level, so a freshly built entry whose level is not 0 puts a null
        // formatted value into the map.
        values.put(HexDecryptUtils.decrypt(new byte[]{},89), formattedValue);
    }

    /**
     * Updates only the field, not the map, so toString keeps the old value; a later level-0
     * buildFormattedValue call would also overwrite what is set here.
     */
    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String toString() {

        // Built from the map, not the fields, so direct field changes after construction do not
        // show up here.
        JSONObject jsonObject = new JSONObject(values);
        return jsonObject.toString();
    }

    /**
     * Each (int) cast unboxes an Integer, so a missing key throws NullPointerException and a value
     * of another type throws ClassCastException. The enabled value is read as stored, with no
     * inversion.
     */
    public CdKeyRequest(Map<String, Object> values) {
        this.values = values;

        this.name = (String)values.get(Base64DecryptUtils.decrypt(new byte[]{},72));
        this.type = (int)values.get(Base64DecryptUtils.decrypt(new byte[]{},208));
        this.code = (String)values.get(Base64DecryptUtils.decrypt(new byte[]{},222));
        this.description = (String)values.get(Base64DecryptUtils.decrypt(new byte[]{},120));
        this.title = (String)values.get(HexDecryptUtils.decrypt(new byte[]{},166));
        this.kind = (String)values.get(Base64DecryptUtils.decrypt(new byte[]{},140));
        this.level = (int)values.get(HexDecryptUtils.decrypt(new byte[]{},80));
        this.count = (int)values.get(Base64DecryptUtils.decrypt(new byte[]{},176));
        this.category = (int)values.get(HexDecryptUtils.decrypt(new byte[]{},158));
        this.label = (String)values.get(Base64DecryptUtils.decrypt(new byte[]{},250));
        this.enabled = (int)values.get(Base64DecryptUtils.decrypt(new byte[]{},13));

        // Recomputes the display value from the fields just read and writes it back into the
        // caller's map.
        buildFormattedValue();
    }
}
