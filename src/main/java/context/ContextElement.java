/*
 * Base for context elements: a subclass supplies its key once at construction, and getKey returns
 * it unchanged.
 */
package context;

/**
 * An element of an execution context, identified by its key.
 */
public abstract class ContextElement {
    private final Object key;

    protected ContextElement(Object key) {
        this.key = key;
    }

    public Object getKey() {
        return key;
    }
}
