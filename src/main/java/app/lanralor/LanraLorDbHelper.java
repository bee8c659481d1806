/*
 * Opens the LanraLor.db database at version 1, which has a single Penny_Stocks table of
 * autoincrement ids and non-null symbol texts. When the version is raised, the table is dropped
 * and recreated, so all stored symbols are lost.
 */
package app.lanralor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LanraLorDbHelper extends SQLiteOpenHelper {
    public LanraLorDbHelper(Context context) {
        super(context, "LanraLor.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Penny_Stocks(_id integer primary key autoincrement, _symbol text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Penny_Stocks");
        onCreate(db);
    }
}
