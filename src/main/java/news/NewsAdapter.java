package news;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each news item's title as one list row.
 */
public class NewsAdapter extends ArrayAdapter<NewsItem> {
    public NewsAdapter(Context context, List<NewsItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
