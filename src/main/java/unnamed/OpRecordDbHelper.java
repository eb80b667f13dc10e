/*
 * Keeps a local SQLite log of operation records, with op and fromw text columns, behind one
 * process-wide helper instance. insertRecord appends a row and, when the network is connected,
 * calls ZyApiClient.uploadStatistics. queryAll and deleteUpTo let rows be read back and then
 * removed up to a given _id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class OpRecordDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zhuoyipaysdk.db";

    private static final String TABLE_NAME = "zhuoyi_op_record";

    private static final int DB_VERSION = 1;

    // 操作信息
    private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + "(_id integer primary key autoincrement,op text, fromw text)";

    /**
     * Singleton: the Context passed to the first getInstance call is kept in mContext, and later
     * contexts are ignored.
     */
    private static OpRecordDbHelper dbOpenHelper;

    private Context mContext;

    private OpRecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    private OpRecordDbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Empty, so raising DB_VERSION would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static OpRecordDbHelper getInstance(Context context) {
        synchronized (OpRecordDbHelper.class) {
            if (null == dbOpenHelper) {
                dbOpenHelper = new OpRecordDbHelper(context);
            }
        }
        return dbOpenHelper;
    }

    public void insertRecord(String op, String fromW) {
        // A null or empty op inserts nothing and triggers no upload.
        if (TextUtils.isEmpty(op)) {
            return;
        }
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("op", op);

        values.put("fromw", fromW);
        db.insert(TABLE_NAME, null, values);
        db.close();

        // An upload is attempted after every insert, on the calling thread.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            ZyApiClient.uploadStatistics(mContext);
        }
    }

    /**
     * The caller must close the returned cursor; no order is requested from the query.
     */
    public Cursor queryAll() {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null, null);

        return cursor;

    }

    public void deleteById(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String whereClause = "_id=?";

        String[] whereArgs = { String.valueOf(id) };
        db.delete(TABLE_NAME, whereClause, whereArgs);
    }

    /**
     * Deletes rows in cursor order until the first _id greater than id, so it assumes ascending
     * _id order. Example: rows 3, 5, 9 with id 5 delete 3 and 5 and stop at 9. It then closes the
     * cursor and the helper's database.
     */
    public void deleteUpTo(int id) {
        Cursor cursor = queryAll();
        if (cursor.moveToFirst()) {
            do {
                String _id = cursor.getString(cursor.getColumnIndex("_id"));
                int newId = Integer.parseInt(_id);
                if (newId > id) {
                    break;
                } else {
                    deleteById(newId);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
    }

}
