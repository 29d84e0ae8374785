/*
 * Registers under the ExceptionHandler key. The reflected getter is looked up on first use and the
 * result is cached, null included, so later calls reuse it. Below API 26, and from API 28 on,
 * handleException returns without doing anything. Reflection errors from invoke are thrown to the
 * caller.
 */
package exception;

import android.os.Build;

import context.ContextElement;
import context.ExecutionContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import handlers.ExceptionHandler;

/**
 * On API 26 and 27, passes exceptions to the thread's uncaught exception pre-handler, found by reflection.
 */
public final class PreHandlerExceptionHandler extends ContextElement implements ExceptionHandler {

  // Holds this until the lookup has run, then the found method or null.
  private volatile Object _preHandler = this;

  public PreHandlerExceptionHandler() {
    super(ExceptionHandler.KEY);
  }

  private Method findPreHandler() {
    Object preHandler = _preHandler;
    if (preHandler != this) return (Method) preHandler;

    Method preHandlerMethod;
    try {
      preHandlerMethod =
          Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
      // A getter that is not both public and static is treated as absent, since invoke(null) below
      // needs a static method.
      if (!Modifier.isPublic(preHandlerMethod.getModifiers()) ||
          !Modifier.isStatic(preHandlerMethod.getModifiers())) {
        preHandlerMethod = null;
      }
    } catch (Throwable ignored) {
      preHandlerMethod = null;
    }
    _preHandler = preHandlerMethod;
    return preHandlerMethod;
  }

  @Override
  public void handleException(ExecutionContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException {
    Thread.UncaughtExceptionHandler preHandler;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O /* 26*/) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P /* 28*/) {
        Method preHandlerMethod = findPreHandler();
        // A null return, or any object that is not an UncaughtExceptionHandler, leaves nothing to
        // call.
        Object result = preHandlerMethod != null ? preHandlerMethod.invoke(null) : null;
        preHandler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
      } else {
        return;
      }
      if (preHandler != null) preHandler.uncaughtException(Thread.currentThread(), throwable);
    }

  }
}
