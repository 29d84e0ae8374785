/*
 * SQLite helper for one poems table. It creates the schema, upserts poems keyed by author and
 * title, changes their favourite flag, and reads matches back as ToggleItem lists through the
 * shared query method. The lists are raw and hold ToggleItem objects.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import models.ToggleItem;

/**
 * Local table of poems, one row per author and title, read back in insertion order.
 */
public class AccountRepository extends SQLiteOpenHelper {

    public AccountRepository(Context context) {
        super(context, "poems.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id gives insertion order for reads, and UNIQUE (author, title) makes
        // that pair the row key that addPoem and updatePoem match on.
        db.execSQL("CREATE TABLE poems (id INTEGER PRIMARY KEY AUTOINCREMENT, author TEXT, title TEXT, "
                + "text TEXT, favourite INTEGER DEFAULT 0, UNIQUE (author, title))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // A poem already stored only gets its text updated, so its favourite flag stays.
    public void addPoem(ToggleItem item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("text", item.getText());
        String[] key = {item.getAuthor(), item.getTitle()};
        // Update first: zero changed rows means no such poem yet. The same values, which already
        // hold the text, then gain the key columns and the flag and are inserted.
        if (db.update("poems", values, "author = ? AND title = ?", key) == 0) {
            values.put("author", item.getAuthor());
            values.put("title", item.getTitle());
            values.put("favourite", item.isFavourite() ? 1 : 0);
            db.insert("poems", null, values);
        }
    }

    public List getPoemsByAuthor(String author) {
        return query("author = ?", new String[]{author});
    }

    public List getFavourites() {
        // The column has integer affinity, so the text argument "1" compares equal to a stored 1.
        return query("favourite = ?", new String[]{"1"});
    }

    public void updatePoem(ToggleItem item) {
        ContentValues values = new ContentValues();
        // Only the flag is written and the text stays as it is; a pair with no row changes
        // nothing.
        values.put("favourite", item.isFavourite() ? 1 : 0);
        getWritableDatabase().update("poems", values, "author = ? AND title = ?",
                new String[]{item.getAuthor(), item.getTitle()});
    }

    public void closeDatabase() {
        close();
    }

    private List query(String selection, String[] args) {
        List items = new ArrayList();
        // Ordering by id returns rows in insertion order; null columns selects all of them.
        Cursor cursor = getReadableDatabase().query("poems", null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            ToggleItem item = new ToggleItem();
            item.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("author")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            item.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
            // Any stored value other than 1 reads as not favourite.
            item.setFavourite(cursor.getInt(cursor.getColumnIndexOrThrow("favourite")) == 1);
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
