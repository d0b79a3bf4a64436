/*
 * Parses a fee file once, in the constructor, with a pull parser, then answers lookups from memory
 * only, so the stream may be closed as soon as construction returns. An element named item becomes
 * a FeeItem built from its id, price, code and desc attributes. Any other element at depth 2, a
 * direct child of the root, becomes a name-to-text value.
 */
package com.lanreLio;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A fee file: top-level values such as AppId and AppKey, and the fee items (id, price, product code,
 * description).
 */
public class FeeInfo {
    private final HashMap<String, String> mValues = new HashMap<String, String>();
    private final List<FeeItem> mItems = new ArrayList<FeeItem>();

    public FeeInfo(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Matches item elements at any depth; a missing or non-numeric id or price makes
            // Integer.parseInt throw NumberFormatException out of the constructor.
            if ("item".equals(parser.getName())) {
                mItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                        Integer.parseInt(parser.getAttributeValue(null, "price")),
                        parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc")));
            } else if (parser.getDepth() == 2) {
                // nextText needs a text-only element and leaves the parser on its end tag; a
                // repeated name keeps the last text.
                mValues.put(parser.getName(), parser.nextText());
            }
        }
    }

    public String getValue(String key) {
        return mValues.get(key);
    }

    // The item whose id and price both match, or null.
    public FeeItem getFeeItem(int payId, int price) {
        // Linear scan in file order, so of two items with the same id and price the first one
        // wins.
        for (FeeItem item : mItems) {
            if (item.mId == payId && item.mPrice == price) {
                return item;
            }
        }
        return null;
    }

    public static class FeeItem {
        final int mId;
        final int mPrice;
        final String mCode;
        final String mDesc;

        FeeItem(int id, int price, String code, String desc) {
            mId = id;
            mPrice = price;
            mCode = code;
            mDesc = desc;
        }

        public String getCode() {
            return mCode;
        }

        public String getDesc() {
            return mDesc;
        }
    }
}
