/*
 * Reads an XML stream with an XmlPullParser and fills a ManifestInfo with receivers, services,
 * providers, activities, meta-data and resource names, sorting most of them by a boolean attribute
 * into the lists ManifestInfo exposes. The loop keeps two pieces of state across events: the last
 * component tag seen and the last filter tag seen. Later child tags attach to them, so tag order
 * in the XML matters. Any exception stops parsing but still returns what was collected. The stream
 * is always closed before returning.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析配置信息
 */
public class ManifestParser {

    /**
     * 解析in的内容为 ManifestInfo
     */
    public static ManifestInfo parse(Context context, InputStream in) {
        // A null stream yields null instead of an empty ManifestInfo, so callers must handle both.
        if (in == null) {
            return null;
        }
        // Created outside the try so that a failure partway through still returns the entries
        // added before it.
        ManifestInfo manifestInfo = new ManifestInfo();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, HexDecryptUtils.decrypt(new byte[]{}, 69));// 设置文件编码

            int currentEventType = parser.getEventType();
            // Neither variable is reset on END_TAG, so a filter or data tag attaches to whichever
            // component or filter came last in the document, even across sibling elements.
            ComponentInfo componentItem = null;
            IntentFilter intentFilter = null;

            while (currentEventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();
                String key = "";
                // Only START_TAG events do work; text and END_TAG events fall through to
                // parser.next().
                switch (currentEventType) {
                    case XmlPullParser.START_TAG:
                        // Handles the first tag kind as a ReceiverInfo whose name may contain a
                        // token that becomes the host package name.
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 239).equals(tagname)) {
                            key = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 47));
                            if (!TextUtils.isEmpty(key)) {
                                // Every occurrence of the token is replaced, so one config file
                                // fits any host package.
                                key = key.replace(Base64DecryptUtils.decrypt(new byte[]{}, 230), context.getPackageName());
                            }
                            ReceiverInfo receiverItem = new ReceiverInfo(key);
                            String disabledKey = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 181));
                            // stringToBoolean is called with true as its fallback argument; a
                            // false result marks the receiver required, any other result marks it
                            // forbidden and reads a theme.
                            boolean isDisabled = Helpers.stringToBoolean(disabledKey, true);
                            if (!isDisabled) {
                                manifestInfo.addRequiredReceiver(receiverItem);
                            } else {
                                manifestInfo.addForbiddenReceiver(receiverItem);
                                String theme = parser.getAttributeValue(null,
                                        HexDecryptUtils.decrypt(new byte[]{}, 164));
                                int themeId = 0;
                                if (!TextUtils.isEmpty(theme)) {
                                    // Keeps the text after the last separator; if the separator is
                                    // absent, lastIndexOf gives -1, the +1 makes it 0, and the
                                    // whole string is used.
                                    String themeIDName = theme.substring(
                                            theme.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 65)) + 1,
                                            theme.length());
                                    if (!TextUtils.isEmpty(themeIDName)) {
                                        // getIdentifier returns 0 when no such resource exists,
                                        // which matches the value used when the theme attribute is
                                        // missing.
                                        themeId = context.getResources().getIdentifier(themeIDName,
                                                Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 205));
                                    }
                                }
                                receiverItem.setTheme(themeId);
                            }
                            // Remembered so that following filter tags attach their IntentFilter
                            // to this receiver.
                            componentItem = receiverItem;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 196).equals(tagname)) {
                            key = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 162));
                            ReceiverInfo simpleReceiverItem = new ReceiverInfo(key);
                            String disabledKey = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 110));
                            boolean isDisabled = Helpers.stringToBoolean(disabledKey, true);
                            // Only a false result adds the item to a list; a true result still
                            // makes it the current component.
                            if (!isDisabled) {
                                manifestInfo.addForbiddenService(simpleReceiverItem);
                            }
                            componentItem = simpleReceiverItem;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 183).equals(tagname)) {
                            key = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 29));
                            // A plain ComponentInfo, not a ReceiverInfo, so a filter tag after
                            // this one fails the cast below.
                            ComponentInfo serviceItem = new ComponentInfo(key);
                            String disabledKey = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 129));
                            boolean isDisabled = Helpers.stringToBoolean(disabledKey, true);
                            if (!isDisabled) {
                                manifestInfo.addForbiddenProvider(serviceItem);
                            }
                            componentItem = serviceItem;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 168).equals(tagname)) {
                            // The cast below needs the current component to be a ReceiverInfo;
                            // otherwise it throws ClassCastException, or NullPointerException if
                            // no component came first, and parsing ends in the catch.
                            IntentFilter newIntentFilter = new IntentFilter();
                            ((ReceiverInfo) componentItem).addIntentFilter(newIntentFilter);
                            intentFilter = newIntentFilter;
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 100).equals(tagname)) {
                            // Uses the most recent filter; with no filter tag before it,
                            // intentFilter is null and the resulting exception ends parsing.
                            intentFilter.addAction(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 49)));
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 223).equals(tagname)) {
                            intentFilter.addCategory(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 152)));
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 96).equals(tagname)) {
                            // Each of the three data attributes is optional and added only when
                            // non-empty; the scheme gets the same package-name substitution as
                            // receiver names.
                            key = parser.getAttributeValue(null,
                                    HexDecryptUtils.decrypt(new byte[]{}, 57));
                            if (!TextUtils.isEmpty(key)) {
                                key = key.replace(Base64DecryptUtils.decrypt(new byte[]{}, 71),
                                        context.getPackageName());
                                intentFilter.addDataScheme(key);
                            }
                            key = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 141));
                            if (!TextUtils.isEmpty(key)) {
                                // A null port makes the authority match any port.
                                intentFilter.addDataAuthority(key, null);
                            }
                            key = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 98));
                            if (!TextUtils.isEmpty(key)) {
                                // PATTERN_LITERAL requires the path to match exactly, with no
                                // wildcards.
                                intentFilter.addDataPath(key, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 77).equals(tagname)) {
                            // Always recorded as required; no disabled attribute is read for this
                            // tag.
                            key = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 54));
                            ComponentInfo activityItem = new ComponentInfo(key);
                            manifestInfo.addRequiredComponent(activityItem);
                            componentItem = activityItem;
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 117).equals(tagname)) {
                            String metaName = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 191));
                            String metaValue = parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 144));
                            MetaDataItem metaDataItem;
                            // 特定的 meta-data 名称使用固定的值
                            if (Base64DecryptUtils.decrypt(new byte[]{}, 224).equals(metaName)) {
                                metaDataItem = new MetaDataItem(metaName, Base64DecryptUtils.decrypt(new byte[]{}, 94));
                            } else {
                                metaDataItem = new MetaDataItem(metaName, metaValue);
                            }
                            // Becomes the current component, so a filter tag right after meta-data
                            // fails the ReceiverInfo cast.
                            componentItem = metaDataItem;
                            manifestInfo.addMetaData(metaDataItem);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 207).equals(tagname)) {
                            // This tag and the two after it record a resource name only when
                            // stringToBoolean returns false.
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 73)), true)) {
                                manifestInfo.addForbiddenResource(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 107)));
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 254).equals(tagname)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 51)), true)) {
                                manifestInfo.addForbiddenExtraResource(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 16)));
                            }
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 131).equals(tagname)) {
                            if (!Helpers.stringToBoolean(parser.getAttributeValue(null, HexDecryptUtils.decrypt(new byte[]{}, 25)), true)) {
                                manifestInfo.addForbiddenOtherResource(parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 101)));
                            }
                        }
                        break;
                }
                // 将光标指向下一个节点
                currentEventType = parser.next();
            }

        } catch (Exception e) {
            // Catches XML, IO, cast and null-pointer failures alike, logs them at debug level and
            // falls through to return the partial result.
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 12), e);
        } finally {
            if (in != null) {
                // parse takes ownership of the stream and closes it on both paths; an IOException
                // from close is ignored.
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        return manifestInfo;
    }

}
