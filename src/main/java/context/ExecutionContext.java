package context;

/**
 * The context an exception was raised in, handed to exception handlers.
 */
public interface ExecutionContext {
}
