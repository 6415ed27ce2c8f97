/*
 * Stores wish-list entries in a SQLite table with two text columns, content and is_completed,
 * through an SQLiteOpenHelper that creates the table on first open. Each public method opens the
 * writable database, runs one statement or a row-by-row loop keyed on the content text, closes the
 * cursor and database, and returns. The db field only holds the connection opened by the latest
 * call. Completion is stored as text and read back with Boolean.parseBoolean, so any text other
 * than "true" in any letter case reads as false. addData does not check for an existing row;
 * isAlreadyRegistered lets a caller check first.
 */
package all.example.allmytrip02;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class WishListDataBaseManager {


    public class DataHelper extends SQLiteOpenHelper{
        public DataHelper(Context context){
            // Version 1 with an empty onUpgrade means the table is made only by onCreate, when the
            // database file does not yet exist.
            super(context, DatabaseName, null, 1);
        }
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // Neither column has a key or constraint, so the same content can be stored more than
            // once.
            String sql = "CREATE TABLE " + tableMain + " (content text, is_completed text)";
            sqLiteDatabase.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
    private final static String DatabaseName = "database2";
    private final static String tableMain = "wishlist_data";

    private DataHelper helper;
    private SQLiteDatabase db;
    Context mContext;
    public WishListDataBaseManager(Context context){
        mContext=context;
        helper = new DataHelper(context);
    }

    public WishListData getData(String content){
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableMain + " where content = ?", new String[]{String.valueOf(content)});
        // When several rows share this content, only the first one returned is used. When none
        // has it, there is no row to read, and null is returned.
        if (!cursor.moveToNext()) {
            cursor.close();
            db.close();
            return null;
        }
        WishListData member = new WishListData(String.valueOf(cursor.getString(0)), Boolean.parseBoolean(cursor.getString(1)));
        cursor.close();
        db.close();
        return member;
    }

    public boolean isAlreadyRegistered(String content){
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableMain + " where content = ?", new String[]{String.valueOf(content)});
        // getCount counts every matching row, so one row or several duplicates both give true.
        if(cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        }
        cursor.close();
        db.close();
        return false;
    }

    public void addData(String content){
        db = helper.getWritableDatabase();
        // New rows always start as the text 'false'.
        db.execSQL("insert into " + tableMain + " values(?, " + "'false'" + ")", new Object[]{String.valueOf(content)});
        db.close();
    }

    public void deleteData(String content){
        db = helper.getWritableDatabase();
        // Every row with this content is removed, duplicates included.
        db.execSQL("delete from " + tableMain + " where content = ?", new Object[]{String.valueOf(content)});
        db.close();
    }

    public void deleteAllData(){
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableMain, null);
        // Each pass deletes all rows sharing the current row's content, so once a duplicate is
        // deleted, later passes over it remove nothing.
        for(int i = 0; i < cursor.getCount(); ++i){
            cursor.moveToNext();
            db.execSQL("delete from " + tableMain + " where content = ?", new Object[]{String.valueOf(cursor.getString(0))});
        }
        cursor.close();
        db.close();
    }

    public void updateData(String content, Boolean isCompleted){
        db = helper.getWritableDatabase();
        // Content is set to its own value, so only is_completed changes. A null isCompleted is
        // stored as the text "null", which reads back as false.
        db.execSQL("update " + tableMain + " set content = ?, is_completed = ? "
                + " where content = ?", new Object[]{String.valueOf(content), String.valueOf(isCompleted), String.valueOf(content)});
        db.close();
    }

    public void updateAllData(){
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableMain, null);
        // Resets completion to 'false' one content value at a time, which ends up touching every
        // row.
        for(int i = 0; i < cursor.getCount(); ++i){
            cursor.moveToNext();
            db.execSQL("update " + tableMain + " set is_completed = "+ "'false' "
                    + " where content = ?", new Object[]{String.valueOf(cursor.getString(0))});
        }
        cursor.close();
        db.close();
    }

    public ArrayList<WishListData> getAllData(){
        db = helper.getWritableDatabase();
        Cursor cursor =  db.rawQuery("select * from " + tableMain, null);
        ArrayList<WishListData> newlist = new ArrayList<WishListData>();
        // Rows are added in the order the query returns them; an empty table gives an empty list.
        for(int i = 0; i < cursor.getCount(); ++i) {
            cursor.moveToNext();
            newlist.add(new WishListData(cursor.getString(0), Boolean.parseBoolean(cursor.getString(1))));
        }
        cursor.close();
        db.close();
        return newlist;
    }
}
