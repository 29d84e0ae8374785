/*
 * Declares two boolean methods, v taking a cause and y taking a value.
 */
package s3;

public interface x_2 extends U_2 {
    boolean v(Throwable cause);

    boolean y(Object value);
}
