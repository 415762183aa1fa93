/*
 * Parses a small XML document into a flat map of strings. fromXml rejects null or empty input,
 * then parseXml walks only the direct element children of the root. Each child's tag name is
 * stored against the value of that child's first node. Deeper nesting is not flattened, a child
 * with no content is skipped, and a repeated tag keeps the last value seen. getValue reads the
 * shared map and falls back to a default the caller supplies.
 */
package app.core.device;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValues {
    /**
     * Filled by parseXml; it is public and mutable, so callers can read or change it directly.
     */
    public final HashMap<String, String> values = new HashMap<>();

    public static XmlValues fromXml(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        XmlValues xmlValues = new XmlValues();
        // A parse failure yields null rather than a partly filled object.
        if (xmlValues.parseXml(data)) {

            return xmlValues;
        }
        return null;
    }

    public final boolean parseXml(String data) {


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The string is turned into bytes with the platform default charset before the parser
            // sees it.
            Document doc = db.parse(new ByteArrayInputStream(data.getBytes()));
            Element rootElement = doc.getDocumentElement();
            if (rootElement != null) {
                NodeList childNodes = rootElement.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    final Node node = childNodes.item(i);
                    if (null != node) {
                        if (node.getNodeType() == Element.ELEMENT_NODE) {
                            final Element child = (Element) node;
                            // For <a>1</a> the first child is the text node "1". For <a><b/></a>
                            // it is an element whose node value is null, so null is stored.
                            if (null != child.getFirstChild()) {
                                // put overwrites, so <x>1</x><x>2</x> leaves the map with x mapped
                                // to "2".
                                values.put(child.getNodeName(), child.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // Entries stored before the exception stay in the map, but fromXml discards the whole
            // object.
            return false;
        }

        return true;
    }

    public String getValue(String key, String defaultValue) {
        // containsKey is used rather than a null check, so a key mapped to null returns null, not
        // the default.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }
}
