/*
 * Shows each TimedValue from a caller-supplied list as a row with its symbol and a delete button.
 * Confirming the dialog deletes the database row whose _id is the entry's timestamp, then removes
 * the entry from the same list the caller passed in, and refreshes the rows.
 */
package app.lanralor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.utilities.mortgagecalculator.R;

import java.util.ArrayList;

public class StockListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TimedValue> stocks;
    public StockListAdapter(Context pContext, ArrayList<TimedValue> pStocks){
        context = pContext;
        this.stocks = pStocks;
    }

    @Override
    public TimedValue getItem(int i) {
        return stocks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null){
            // A recycled row is reused as it is; only a new one is inflated, without a parent.
            view = LayoutInflater.from(context).inflate(R.layout.stock_lv_row,null);
        }
        TextView textView = (TextView) view.findViewById(R.id.stock_row);
        // Id and symbol are captured as finals so the dialog callbacks act on this row's values.
        final long id = stocks.get(i).getTimestamp();
        final String symbol = stocks.get(i).getValue();
        textView.setText(symbol);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.stock_delete);
        // The row position is kept in the tag so the click knows which entry to remove
        final Integer tag = Integer.valueOf(i);
        imageButton.setTag(tag);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Integer tag = (Integer) view.getTag();
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage("Are you sure you want to delete "+symbol);
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        // The DAO is opened just for this one delete and its helper is closed
                        // right after.
                        StockDao stockDao = new StockDao(context);
                        stockDao.open();
                        stockDao.deleteStock(id);
                        stockDao.close();
                        // intValue selects the remove-by-position overload; passing the Integer
                        // itself would call remove(Object) and look for an equal element instead.
                        stocks.remove(tag.intValue());
                        // Refreshing makes the list view request its rows again, which rebinds
                        // each button's tag to its new position.
                        StockListAdapter.this.notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                });
                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int j) {
                        dialogInterface.dismiss();
                    }
                });
                alert.show();
            }
        });


        return view;
    }
}
