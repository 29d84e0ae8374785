/*
 * Extends SqlProgram with execution: inserts give a row id, and updates and deletes give a
 * changed-row count.
 */
package app.db;

public interface SqlStatement extends SqlProgram {
    /**
     * Returns the row id of the inserted row, or -1 on failure.
     */
    long executeInsert();

    /**
     * Returns the number of rows changed.
     */
    int executeUpdateDelete();
}
