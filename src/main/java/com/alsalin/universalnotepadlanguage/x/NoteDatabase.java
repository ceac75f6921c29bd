/*
 * Wraps the SQLite database "MY_DATABASE", schema version 2, whose single table speech holds one
 * row per note. One of the open methods must run before any record method, since only they set the
 * database field those methods use. close then releases it through the helper. Row ids are spliced
 * into the where-clause text, and inserts replace any row with the same title and description.
 */
package com.alsalin.universalnotepadlanguage.x;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDatabase {
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Kept so each open call can build a fresh DatabaseHelper.
     */
    private Context context;

    public NoteDatabase(Context context){
        this.context = context;
    }

    /*******************
     *  Opening and Closing Database Methods
     *******************/

    public NoteDatabase openReadable() {
        helper = new DatabaseHelper(context, "MY_DATABASE", null, 2);
        database = helper.getReadableDatabase();
        return this;
    }

    public NoteDatabase openWritable() {
        helper = new DatabaseHelper(context, "MY_DATABASE", null, 2);
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /*******************
     *  Record Methods
     *******************/

    /**
     * Get all records from the database into a Cursor
     */
    public Cursor getAllNotes() {
        // Rows come newest first by _id. The caller owns the returned Cursor and must close it.
        return database.rawQuery(
                "select * from speech order by _id desc", null
        );
    }

    /**
     * Delete a record from the database by ID
     */
    public void deleteNote(int id) {
        // Deleting an id with no matching row changes nothing.
        database.delete(
                "speech",
                "_id=" + id,
                null
        );
    }
    public long insertNote(String note_title, String note_description,
                           String note_text_color, String note_bg_color,String note_text_style,String note_text_size) {

        ContentValues cv = new ContentValues();
        cv.put("note_title", note_title);
        cv.put("note_description", note_description);
        cv.put("note_text_color", note_text_color);
        cv.put("note_bg_color", note_bg_color);
        cv.put("note_text_style", note_text_style);
        cv.put("note_text_size", note_text_size);
        // The table has UNIQUE(note_title, note_description), and inserts use CONFLICT_REPLACE.
        // Inserting a title and description that already exist deletes the old row and adds a new
        // one with a new _id, and that id is returned. Every column is NOT NULL, so a null
        // argument fails.
        return database.insertWithOnConflict("speech", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
    public void updateTitle(int id,
                            String note_title) {
        ContentValues cv = new ContentValues();
        cv.put("note_title", note_title);
        // Changing only the title can collide with another row that has the same description under
        // the UNIQUE pair. The update then fails with a constraint error instead of replacing that
        // row.
        database.update("speech", cv, "_id=" + id, null);
    }
    public long updateNote(int id,String note_title, String note_description,
                           String note_text_color, String note_bg_color,String note_text_style,String note_text_size) {

        ContentValues cv = new ContentValues();
        cv.put("note_title", note_title);
        cv.put("note_description", note_description);
        cv.put("note_text_color", note_text_color);
        cv.put("note_bg_color", note_bg_color);
        cv.put("note_text_style", note_text_style);
        cv.put("note_text_size", note_text_size);

        // Returns the number of rows changed, which is 0 when no row has this id.
        return database.update("speech", cv, "_id=" + id, null);
    }

    public class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context,
                              String name,
                              SQLiteDatabase.CursorFactory factory,
                              int version) {
            super(context, name, factory, version);
        }

        /**
         * onCreate runs only when the database file does not exist yet.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // run query to create the notes table
            db.execSQL("create table speech (_id integer primary key autoincrement, note_title text not null , note_description text not null , note_text_color text not null, note_bg_color text not null, note_text_style text not null, note_text_size text not null,UNIQUE ( note_title, note_description));");
        }

        /**
         * With no upgrade steps, raising the version number leaves existing tables as they are,
         * and onCreate does not run again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // no migration steps
        }
    }
}
