package news;

/**
 * One item of a news feed. Its title is what a list shows.
 */
public class NewsItem {
    String title = "";
    String link;

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return title;
    }
}
