/*
 * Manages a one-table SQLite database of saved URI strings, each row keyed by an auto-incremented
 * _id. SQLiteOpenHelper calls onCreate on first open and onUpgrade when DATABASE_VERSION rises.
 * The other methods insert, delete by URI or by id, list all rows, read the last id and update a
 * row. Most of them open the database and close it before returning, so each call stands on its
 * own.
 */
package com.ixdetix.santacalling.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixdetix.santacalling.Utils.Modeldatabase;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "db_coolled_database.db";
    private static int DATABASE_VERSION = 1;
    private static String TABLE_NAME = "marqueeStoreData";
    private static String KEY_ID = "_id";
    private static final String URISAVE = "urisave";

    public DbHelper(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so every _id stays
        // unique over the table's life.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +

                URISAVE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every saved URI is lost and the table is rebuilt empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public void insertOrIgnore(String uri){
        ContentValues values = new ContentValues();
         values.put(URISAVE,uri);

        SQLiteDatabase db = this.getWritableDatabase();
        // urisave has no unique constraint, so the same URI can be stored in several rows;
        // insertOrThrow raises SQLException on failure rather than returning -1.
        db.insertOrThrow(TABLE_NAME,null,values);
        Log.e("db.info","values added to database");


        db.close();

    }

    //Delete the rows that hold this uri
    public void deleteUri(String uri)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose urisave equals uri, duplicates included; the value is bound to
        // the ? placeholder rather than joined into the SQL.
        db.delete(TABLE_NAME,URISAVE + "=?" , new String[]{uri});
        db.close();
    }

    //Delete Rec
    public void deleteRec(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // The text id is bound to ?; the INTEGER affinity of _id makes "5" match the row with _id
        // 5.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + KEY_ID + "=?", new Object[]{id});

        db.close();
    }

    public ArrayList<Modeldatabase> getSavedUris()
    {
        ArrayList<Modeldatabase> uriArraylist = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads all columns of all rows with no filter or ORDER BY; _id is read back as text into
        // each Modeldatabase.
        Cursor cursor = db.query(TABLE_NAME,null,null,null,null,null,null);
        while (cursor.moveToNext())
        {
            String id = cursor.getString(cursor.getColumnIndex(KEY_ID));
            String urisave = cursor.getString(cursor.getColumnIndex(URISAVE));

            Modeldatabase modeldatabase = new Modeldatabase();

            modeldatabase.setId(id);
            modeldatabase.setUrisave(urisave);

            uriArraylist.add(modeldatabase);
        }
        Log.e("Records",""+cursor.getCount());
        cursor.close();
        db.close();

        return uriArraylist;
    }

    public int getLastId(){
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NAME,new String[]{KEY_ID},null,null,null,null,null);

        int id=0;
        // Gives the _id of the cursor's last row, or 0 when the table is empty.
        if(cursor.moveToLast()){
            id=cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return id;
    }

    //Update
    public boolean updatedetails(int id,String uri)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_ID,id);
        contentValues.put(URISAVE,uri);


        // _id is the primary key, so at most one row matches; true means that row existed and was
        // rewritten.
        int updatedrows = db.update(TABLE_NAME,contentValues,KEY_ID +"=" + id,null);
        return updatedrows>0;
    }
}
