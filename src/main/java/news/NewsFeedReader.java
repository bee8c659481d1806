/*
 * Opens the URL and hands its stream to an XmlPullParser, then walks only the start tags. Each
 * item tag appends a new NewsItem to the result, and later title or link tags fill the most recent
 * item. The stream is closed by try-with-resources, and I/O and parse errors propagate to the
 * caller.
 */
package news;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the items of an RSS feed.
 */
public class NewsFeedReader {
    public List<NewsItem> readFeed(String url) throws IOException, XmlPullParserException {
        List<NewsItem> items = new ArrayList<>();
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(in, null);
            NewsItem item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("item".equals(parser.getName())) {
                    item = new NewsItem();
                    items.add(item);
                } else if (item != null && "title".equals(parser.getName())) {
                    // nextText leaves the parser on the closing tag, so the loop's next() resumes
                    // after the element.
                    item.title = parser.nextText();
                } else if (item != null && "link".equals(parser.getName())) {
                    item.link = parser.nextText();
                }
            }
        }
        return items;
    }
}
