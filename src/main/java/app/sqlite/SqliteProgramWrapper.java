/*
 * Adapts an Android SQLiteProgram to the app's SqlProgram interface by forwarding each bind and
 * close call unchanged, so database code can bind parameters without the Android class.
 */
package app.sqlite;

import android.database.sqlite.SQLiteProgram;

import app.db.SqlProgram;

class SqliteProgramWrapper implements SqlProgram {
    private final SQLiteProgram program;

    SqliteProgramWrapper(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void bindString(int index, String value) {
        // Indexes are 1-based as in SQLite, and Android rejects a null string here, so nulls go
        // through bindNull.
        program.bindString(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }
}
