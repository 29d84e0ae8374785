/*
 * Binding contract for compiled statements: each bind fills one ? slot before execution, and close
 * releases the program.
 */
package app.db;

/**
 * A compiled SQL program whose ? parameters are bound by 1-based index.
 */
public interface SqlProgram {
    void close();

    void bindString(int index, String value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindNull(int index);
}
