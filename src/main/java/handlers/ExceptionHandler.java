/*
 * Contract for handlers that receive a thrown exception together with its context. KEY is one
 * shared identity object, so lookups must use this exact instance.
 */
package handlers;

import context.ExecutionContext;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler {
    /**
     * The context key exception handlers are registered under.
     */
    Object KEY = new Object();

    void handleException(ExecutionContext context, Throwable throwable)
            throws IllegalAccessException, InvocationTargetException;
}
