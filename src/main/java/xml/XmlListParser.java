/*
 * Extracts the entries of a flat XML list by plain substring search, not with a parser. parse
 * walks the text from each opening tag to the next closing tag and pulls each key's first element
 * from that slice. The maps are kept for getMaps. Values are trimmed, and the five standard XML
 * entities are turned back into characters.
 */
package xml;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the server's XML lists: each element named tag is one entry, and its child elements named
 * by keys give that entry's values (<tag><k1>v1</k1><k2>v2</k2></tag>...). getMaps gives one
 * HashMap per entry, in document order; a key missing from an entry is absent from its map.
 * expected is the number of entries usually sent (the list's starting size).
 */
public final class XmlListParser {

    public final String tag;
    public final String[] keys;
    public final int expected;
    public HashMap[] maps;

    public XmlListParser(String tag, String[] keys, int expected) {
        this.tag = tag;
        this.keys = keys;
        this.expected = expected;
    }

    public void parse(String xml) {
        ArrayList<HashMap<String, String>> entries = new ArrayList<>(Math.max(expected, 1));
        try {
            String open = "<" + tag + ">";
            String close = "</" + tag + ">";
            int start = xml.indexOf(open);
            while (start != -1) {
                int end = xml.indexOf(close, start + open.length());
                if (end == -1) {
                    break;
                }
                String entry = xml.substring(start + open.length(), end);
                HashMap<String, String> map = new HashMap<>();
                for (String key : keys) {
                    int openAt = entry.indexOf("<" + key + ">");
                    int closeAt = openAt == -1 ? -1 : entry.indexOf("</" + key + ">", openAt);
                    if (closeAt != -1) {
                        // key.length() + 2 skips the "<key>" opening. Tracing tag "app" and keys
                        // {"n"} on "<app><n> A &amp; B </n></app>" gives one map with n = "A & B".
                        map.put(key, unescape(entry.substring(openAt + key.length() + 2, closeAt)));
                    }
                }
                entries.add(map);
                start = xml.indexOf(open, end + close.length());
            }
        } finally {
            // Set in finally, so maps holds the entries read so far even when parse throws, as on
            // null text, which gives an empty array.
            maps = entries.toArray(new HashMap[0]);
        }
    }

    public HashMap[] getMaps() {
        return maps;
    }

    private static String unescape(String text) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
