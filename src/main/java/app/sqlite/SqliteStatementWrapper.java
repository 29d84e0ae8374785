/*
 * Adds statement execution to the program wrapper, keeping the same SQLiteStatement both as the
 * parent's bound program and here for executeInsert and executeUpdateDelete.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import app.db.SqlStatement;

class SqliteStatementWrapper extends SqliteProgramWrapper implements SqlStatement {
    private final SQLiteStatement statement;

    SqliteStatementWrapper(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
