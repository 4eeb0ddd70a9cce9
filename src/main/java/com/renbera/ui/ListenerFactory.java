package com.renbera.ui;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds view listeners that call a method of a target object by name. The method may be private
 * and may sit in a superclass; it takes either the listener's own arguments (for example
 * {@code (View)} for a click) or none.
 */
public class ListenerFactory {

    private final Object target;

    public ListenerFactory(Object target) {
        this.target = target;
    }

    public View.OnClickListener createClickListener(final String methodName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke(methodName, v);
            }
        };
    }

    public View.OnLongClickListener createLongClickListener(final String methodName) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return consumed(invoke(methodName, v));
            }
        };
    }

    public AdapterView.OnItemClickListener createItemClickListener(final String methodName) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                invoke(methodName, parent, view, position, id);
            }
        };
    }

    public AdapterView.OnItemLongClickListener createItemLongClickListener(final String methodName) {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return consumed(invoke(methodName, parent, view, position, id));
            }
        };
    }

    /** A long-click method that returns nothing counts as having consumed the event. */
    private static boolean consumed(Object result) {
        return !(result instanceof Boolean) || (Boolean) result;
    }

    private Object invoke(String methodName, Object... args) {
        Method method = findMethod(methodName, args.length);
        if (method == null) {
            throw new IllegalStateException("No method " + methodName + " in " + target.getClass().getName());
        }
        try {
            method.setAccessible(true);
            return method.getParameterTypes().length == 0 ? method.invoke(target) : method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The method's own exception is passed on unchanged where it can be.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The method with all the listener's arguments is preferred to a no-argument one. */
    private Method findMethod(String methodName, int argCount) {
        Method noArgs = null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(methodName)) {
                    continue;
                }
                int count = m.getParameterTypes().length;
                if (count == argCount) {
                    return m;
                }
                if (count == 0 && noArgs == null) {
                    noArgs = m;
                }
            }
        }
        return noArgs;
    }
}
