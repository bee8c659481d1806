/*
 * Reads and writes the Penny_Stocks SQLite table through LanraLorDbHelper, mapping each row to a
 * TimedValue whose timestamp holds the row _id and whose value holds _symbol. The database handle
 * is set only by open, so open must run before any insert, delete or query, and close releases the
 * helper afterwards.
 */
package app.lanralor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StockDao {
    private SQLiteDatabase db;
    private LanraLorDbHelper dbHelper;
    /**
     * Column order fixes the indexes read in toStock: 0 is the id, 1 the symbol.
     */
    private String[] columns = {"_id",
            "_symbol" };

    public StockDao(Context context) { dbHelper = new LanraLorDbHelper(context); }

    public void close() {
        dbHelper.close();
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    private TimedValue toStock(Cursor cursor){

        TimedValue stock = new TimedValue();
        // getInt narrows the stored id to an int before it is kept as the timestamp.
        stock.setTimestamp(cursor.getInt(0));
        stock.setValue(cursor.getString(1));
        return stock;
    }

    public TimedValue insertStock(String stockSymbol){

        ContentValues contentValues = new ContentValues();
        contentValues.put("_symbol",stockSymbol);
        long insertedId = db.insert("Penny_Stocks",null,contentValues);
        // Read the new row back to return it with its generated id
        Cursor cursor = db.query("Penny_Stocks",columns,"_id = " + insertedId,
                null,null,null,null);
        cursor.moveToFirst();
        TimedValue stock = toStock(cursor);
        cursor.close();
        return stock;
    }

    public boolean deleteStock(long id){

        return db.delete("Penny_Stocks","_id=" + id,null) > 0;
    }

    public ArrayList<TimedValue> getAllStocks(){
        ArrayList<TimedValue> stocks = new ArrayList<>();
        Cursor cursor = db.query("Penny_Stocks",columns,null,null,null,null,"_symbol ASC");
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            TimedValue stock = toStock(cursor);
            stocks.add(stock);
            cursor.moveToNext();
        }
        cursor.close();
        return stocks;
    }
}
