/*
 * Parses a JSON array of fee points into a map keyed by each element's id, then serves lookups
 * from that map.
 */
package app.ui.dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 渠道的计费点信息：计费点编号 -> 价格（分）、名称、描述。
 * 计费点文件为 JSON 数组，每项含 id、name、price、description。
 */
public class FeeInfo {
    /**
     * A repeated id overwrites the earlier item, so the last element with that id wins.
     */
    public final HashMap<String, FeeItem> items = new HashMap<>();

    public static class FeeItem {
        public String name;
        public int price;
        public String description;

        public int getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }
    }

    public static FeeInfo parse(String text) throws JSONException {
        FeeInfo info = new FeeInfo();
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            FeeItem item = new FeeItem();
            // A missing name or description becomes an empty string and a missing or non-numeric
            // price becomes 0, since the opt getters do not throw.
            item.name = object.optString("name");
            item.price = object.optInt("price");
            item.description = object.optString("description");
            // getString throws JSONException when id is absent, aborting the whole parse instead
            // of skipping that element.
            info.items.put(object.getString("id"), item);
        }
        return info;
    }

    public FeeItem findFeeItem(String id) {
        // Returns null for an id the parsed text did not contain.
        return items.get(id);
    }
}
