package s3;

/**
 * The parent a completable value is attached to.
 */
public interface y0_2 {
}
