/*
 * Loads a JSON configuration, first from a bundled asset and, when that is missing or not marked
 * valid, from text stored in an XML file in the app's files directory. fromJson creates an
 * instance and runs parseJson, which fills three lists (XML groups with their items, config
 * entries, rules) through parseXmlGroups, parseEntries and parseRules, sets the valid flag, and
 * writes extra data into a static field. Parsing succeeds only when all three arrays are present
 * and non-empty. findGroupValue then looks up an item by group name and item title in the parsed
 * groups.
 */
package app.core.device;

import app.util.JsonUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigData {

    //extra data
    public static String extraData = "";

    /**
     * Set only by fromJson after a successful parse, so it stays null on instances built with the
     * constructor alone.
     */
    public String rawJson;

    public final XmlGroupList xmlGroups = new XmlGroupList();

    public final ConfigEntryList entries = new ConfigEntryList();
    public final RuleList rules = new RuleList();

    /**
     * Written by parseJson from the validity field. It stays false when that field is absent, and
     * load then falls back to the file.
     */
    public boolean valid = false;


    public ConfigData() {
        Base64DecryptUtils.decrypt(new byte[]{}, 223);
    }


    /**
     * Order of preference: a valid asset config is returned at once. Otherwise the file text is
     * parsed, and a successful file parse wins even if it is not valid. If the file parse also
     * fails, the asset result is returned, which may be null or an invalid instance.
     */
    public static ConfigData load(@NonNull Context context) {
        String jsonData = readAssetText(context);

        ConfigData assetConfig = fromJson(jsonData);
        if (assetConfig == null || !assetConfig.valid) {
            //load from file
            jsonData = readXmlValue(context);
            ConfigData fileConfig = fromJson(jsonData);
            if (fileConfig != null)
                return fileConfig;
        }
        return assetConfig;
    }

    public static String readAssetText(@NonNull Context context) {

       String default_local_list = HexDecryptUtils.decrypt(new byte[]{}, 250);
       try {

           boolean isFileExists = false;

           // The asset root is listed first so that open is only attempted for a name that exists.
           // A missing asset or an IOException yields null.
           String[] fileList = context.getAssets().list("");
           if (fileList != null) {

               for (String s : fileList) {
                   if (s.equals(default_local_list)) {
                       isFileExists = true;
                       break;
                   }
               }
           }

           if (isFileExists) {
               InputStream in = context.getAssets().open(default_local_list);

               int size = in.available();
               byte[] buffer = new byte[size];
               in.read(buffer);
               in.close();

               // The whole asset is decoded as UTF-8 and returned as the JSON text.
               return new String(buffer, StandardCharsets.UTF_8);
           }
       } catch (IOException e) {
           e.printStackTrace();
       }
       return null;
   }

    public static String readXmlValue(@NonNull Context context) {

        String path = context.getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 93);
        File jsonFile = new File(path);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            FileInputStream is = new FileInputStream(jsonFile);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            Element rootElement = doc.getDocumentElement();
            // Only the first element with this tag anywhere below the root is used, and its text
            // content is returned. A missing file, a parse error or any other exception falls
            // through to null.
            NodeList nl = rootElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 157));

            Element item = (Element) nl.item(0);
            if (item != null) {
                return item.getTextContent();
            }


        } catch (Exception e) {
            // missing or unreadable file: no value
        }
        return null;
    }

    /**
     * Null or empty input returns null without parsing. A non-null result always has rawJson set
     * to the input.
     */
    public static ConfigData fromJson(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        ConfigData ad = new ConfigData();
        boolean result = ad.parseJson(jsonData);

        if (result) {
            ad.rawJson = jsonData;
            return ad;
        }

        return null;
    }


    /**
     * Returns true only when all three arrays are found and each has at least one element. A
     * JSONException ends parsing at that step, but flags set earlier keep their values. Example: a
     * non-empty group array and entry array with an empty rules array give rule_list false, so the
     * result is false.
     */
    public final boolean parseJson(String value) {
        JSONObject object;
        boolean xml_group = false;
        boolean xml_list = false;
        boolean rule_list = false;

        try {
            object = new JSONObject(value);

            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                JSONArray xmlListArr = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                xml_group = parseXmlGroups(xmlListArr);
            }

            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 211))) {
                JSONArray xmlGroups = object.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 169));
                xml_list = parseEntries(xmlGroups);
            }
            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                JSONArray rules = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                rule_list = parseRules(rules);
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                // Only an integer equal to 1 sets valid; 0 or 2 leave it false.
                valid = object.getInt(HexDecryptUtils.decrypt(new byte[]{}, 200)) == 1;
            }

            // These three values are read but not stored.
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 103)))
                object.getString(HexDecryptUtils.decrypt(new byte[]{}, 9));
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 134)))
                object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 216));
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 187)))
                object.getString(HexDecryptUtils.decrypt(new byte[]{}, 114));


            // The extra-data field holds a JSON string that is parsed again. Only one inner field
            // is kept, and optString gives "" when that field is missing.
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
                String ed = object.getString(HexDecryptUtils.decrypt(new byte[]{}, 105));

                if (!TextUtils.isEmpty(ed)) {
                    JSONObject oo = new JSONObject(ed);
                    extraData = oo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 12));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return xml_group && xml_list && rule_list;// successful parse
    }


    public XmlGroupList getXmlGroups() {
        return xmlGroups;
    }

    /**
     * Clearing first means a second parse replaces the list instead of appending to it. Groups
     * rejected by XmlGroup.parse and malformed elements are skipped. Success depends only on the
     * array being non-empty, so an array whose groups are all rejected still counts as parsed.
     */
    public final boolean parseXmlGroups(JSONArray array) {
        xmlGroups.clear();
        boolean success = false;
        for (int i = 0; i < array.length(); ++i) {
            try {
                XmlGroup group = new XmlGroup();
                boolean parsed = group.parse(array.getJSONObject(i));
                if (parsed) {
                    xmlGroups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (array.length() > 0) {
            //set parse flag only if the array is not empty
            success = true;
        }
        return success;
    }

    /**
     * Same pattern as parseXmlGroups. ConfigEntry.parse always returns true, so every element that
     * is a JSON object is added.
     */
    public final boolean parseEntries(JSONArray array) {
        entries.clear();
        boolean success = false;
        for (int i = 0; i < array.length(); ++i) {
            try {
                ConfigEntry entry = new ConfigEntry();
                boolean parsed = entry.parse(array.getJSONObject(i));
                if (parsed) {
                    entries.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (array.length() > 0) {
            //set parse flag only if the array is not empty
            success = true;
        }
        return success;
    }

    /**
     * Same pattern again. Rule.parse always returns true, so every element that is a JSON object
     * is added, even one with no names.
     */
    public final boolean parseRules(JSONArray array) {
        rules.clear();
        boolean success = false;
        for (int i = 0; i < array.length(); ++i) {
            try {
                Rule rule = new Rule();

                boolean parsed = rule.parse(array.getJSONObject(i));
                if (parsed) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (array.length() > 0) {
            //set parse flag only if the array is not empty
            success = true;
        }
        return success;
    }



public static class XmlGroupList extends ArrayList<XmlGroup> {

}

    /**
     * A group is accepted only when its items key exists. If reading the items then throws, the
     * group is still accepted with whatever items were added.
     */
    public static class XmlGroup {
        public String groupName;
        public final ArrayList<XmlItem> items = new ArrayList<>();

        public boolean parse(JSONObject obj) {
            groupName = JsonUtils.optStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 146), "");
            JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 103), "");
            JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 229), "");
            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 73))) {
                try {
                    JSONArray items = obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                    parseItems(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }


            return false;
        }

        /**
         * Each item's id is set to the group name before it is parsed, so every item records the
         * group it came from. Items are appended, so calling this twice duplicates them.
         */
        public void parseItems(JSONArray items) {
            for (int i = 0; i < items.length(); i++) {
                try {
                    XmlItem item = new XmlItem();
                    item.id = groupName;
                    boolean parse = item.parse(items.getJSONObject(i));
                    if (parse) {
                        this.items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

        public ArrayList<XmlItem> getItems() {
            return items;
        }

        /**
         * Returns the first item whose title matches case-insensitively, or null. A null urlValue
         * never matches, because equalsIgnoreCase returns false for null.
         */
        public XmlItem findItem(String urlValue) {
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    XmlItem item = items.get(i);
                    if (item.title.equalsIgnoreCase(urlValue)) {
                        return item;
                    }
                }
            }
            return null;
        }


        public static String groupNameOf(XmlGroup xmlGroup) {
            return xmlGroup.groupName;
        }
    }


    public static class XmlItem {
        public String description;
        public String title;
        public int level;
        public String path;
        public String id;
        public String url;


        /**
         * Missing string fields default to "" and missing ints to -1. Two of the values read are
         * discarded, and the method always returns true.
         */
        public boolean parse(JSONObject obj) {
            title = JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 217), "");
            url = JsonUtils.optStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 245), "");
            JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 25), "");
            path = JsonUtils.optStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 147), "");
            JsonUtils.optIntOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 158), -1);
            level = JsonUtils.optIntOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 219), -1);
            description = JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 210), "");
            return true;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public int getLevel() {
            return level;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Stores the id and returns that same value.
         */
        public static String setId(XmlItem xmlItem, String s2) {
            xmlItem.id = s2;
            return s2;
        }

        public static String titleOf(XmlItem xmlItem) {
            return xmlItem.title;
        }
    }

    public class ConfigEntryList extends ArrayList<ConfigEntry> {

    }

    /**
     * params mirrors key, type, value, priority as text, the joined tags and every extras pair.
     * Extras are put last, so an extras name equal to one of those param keys overwrites it.
     */
    public static class ConfigEntry {
        public String key;
        public int priority;
        public String value;
        public String type;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;


        public boolean parse(JSONObject obj) {
            key = JsonUtils.optStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 144), "");
            type = JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 204), "");
            value = JsonUtils.optStringOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 54), "");


            // Priority defaults to 100 when absent.
            priority = JsonUtils.optIntOrDefault(obj, HexDecryptUtils.decrypt(new byte[]{}, 94), 100);

            String tgs = JsonUtils.optStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 190), "");

            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces. tags stays null when the field is empty.
            if (!TextUtils.isEmpty(tgs))
                tags = tgs.split(Base64DecryptUtils.decrypt(new byte[]{}, 149));


            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), key);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 67), type);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 118), value);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), "" + priority);

            if (tags != null) {

                // join the tags back together, dropping the trailing separator
                StringBuilder tags_json = new StringBuilder();
                for (String tag : tags) {
                    tags_json.append(tag).append(Base64DecryptUtils.decrypt(new byte[]{}, 223));
                }
                tags_json = new StringBuilder(tags_json.substring(0, tags_json.length() - 1));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 75), tags_json.toString());
            }


            // extras is created only when this key exists; otherwise it stays null. A
            // JSONException midway stops copying and leaves extras and params partly filled.
            if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                try {
                    extras = new HashMap<>();
                    JSONObject object = obj.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 197));
                    JSONArray array = object.names();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            extras.put(array.getString(i), object.getString(array.getString(i)));
                            params.put(array.getString(i), object.getString(array.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return true;
        }


    }

    public String getRawJson() {
        return rawJson;
    }

    public String getExtraData() {
        return extraData;
    }


    public static class RuleList extends ArrayList<Rule> {
    }

    public static class Rule {
        public final ArrayList<Integer> ruleIds = new ArrayList<>();
        public final ArrayList<String> ruleNames = new ArrayList<>();

        /**
         * The names array is required: when it is missing, the caught JSONException leaves both
         * lists empty, yet the method still returns true. The ids array is optional.
         */
        public boolean parse(JSONObject obj) {

            JsonUtils.optStringOrDefault(obj, Base64DecryptUtils.decrypt(new byte[]{}, 121), "");
            try {
                JSONArray names = obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{51, 98, 84, 81, 111, 119, 61, 61, 10}, 174));
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    this.ruleNames.add(name);
                }
                if (obj.has(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    JSONArray arr = obj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 50));
                    for (int i = 0; i < arr.length(); i++) {
                        ruleIds.add(arr.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }


    }

    /**
     * Returns null when there are no groups or when group or urlValue is empty. Names are compared
     * after lowercasing, and only the first matching group is searched, so a later group with the
     * same name is never tried.
     */
    public XmlItem findGroupValue(String group, String urlValue) {
        if (xmlGroups.size() > 0 && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(urlValue)) {
            for (int i = 0; i < xmlGroups.size(); ++i) {
                XmlGroup xmlGroup = xmlGroups.get(i);

                if (xmlGroup != null && XmlGroup.groupNameOf(xmlGroup).toLowerCase().equals(group.toLowerCase())) {
                    return xmlGroup.findItem(urlValue);
                }
            }
        }
        return null;
    }


}
