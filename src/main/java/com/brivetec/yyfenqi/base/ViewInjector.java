/*
 * Finds a page's layout id and binds its annotated fields and click methods by reflection.
 * layoutOf walks from the page class toward Object, and the first layout annotation found wins.
 * inject walks from the page class upward, and for each class it fills annotated fields with
 * findViewById results and attaches one click listener per annotated id. Both must run against the
 * inflated root view, which is why BaseFragment calls inject right after inflating.
 */
package com.brivetec.yyfenqi.base;

import android.app.Activity;
import android.view.View;

import com.renbera.ui.annotation.BindView;
import com.renbera.ui.annotation.ClickEvent;
import com.renbera.ui.annotation.ContentView;
import com.renbera.ui.annotation.InjectView;
import com.renbera.ui.annotation.LayoutId;
import com.renbera.ui.annotation.OnClick;
import com.renbera.ui.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds the annotated fields (@BindView, @ViewInject, @InjectView) and click methods (@ClickEvent,
 * @OnClick) of a page to the views of its layout, for BaseActivity and BaseFragment. Fields and
 * methods may be private; those of the page's superclasses up to the base classes are bound too.
 */
class ViewInjector {

    /** The layout named by @LayoutId or @ContentView on the page's class, or 0. */
    static int layoutOf(Class<?> clz) {
        // A subclass's annotation wins over its superclasses'; on one class @LayoutId is checked
        // before @ContentView.
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(LayoutId.class)) {
                return c.getAnnotation(LayoutId.class).value();
            }
            if (c.isAnnotationPresent(ContentView.class)) {
                return c.getAnnotation(ContentView.class).value();
            }
        }
        // 0 tells BaseFragment to fall back to the default view.
        return 0;
    }

    static void inject(Object target, View root) {
        // The walk stops at the base classes, so only page classes and the classes between them
        // and the base are scanned.
        for (Class<?> c = target.getClass(); c != null && c != BaseActivity.class
                && c != BaseFragment.class && c != Activity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int id = fieldId(field);
                if (id != 0) {
                    field.setAccessible(true);
                    try {
                        // An id missing from the layout sets the field to null, replacing any
                        // earlier value.
                        field.set(target, root.findViewById(id));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                // One method may bind several ids, and an empty array binds none.
                for (int id : clickIds(method)) {
                    View view = root.findViewById(id);
                    // Ids not in the layout are skipped; a later method bound to the same view
                    // replaces the earlier listener.
                    if (view != null) {
                        view.setOnClickListener(clickListener(target, method));
                    }
                }
            }
        }
    }

    private static int fieldId(Field field) {
        BindView bind = field.getAnnotation(BindView.class);
        if (bind != null) {
            // A non-zero value is used, and id only when value is 0.
            return bind.value() != 0 ? bind.value() : bind.id();
        }
        ViewInject inject = field.getAnnotation(ViewInject.class);
        if (inject != null) {
            return inject.value();
        }
        InjectView injectView = field.getAnnotation(InjectView.class);
        return injectView != null ? injectView.value() : 0;
    }

    private static int[] clickIds(Method method) {
        ClickEvent event = method.getAnnotation(ClickEvent.class);
        if (event != null) {
            // The value array is used unless it is empty, in which case id is used.
            return event.value().length > 0 ? event.value() : event.id();
        }
        OnClick click = method.getAnnotation(OnClick.class);
        return click != null ? new int[]{click.value()} : new int[0];
    }

    private static View.OnClickListener clickListener(final Object target, final Method method) {
        method.setAccessible(true);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The clicked view is the only argument, so an annotated method must take
                    // exactly one View parameter or the call fails on click.
                    method.invoke(target, v);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // The method's own RuntimeException is rethrown unwrapped, and a checked one
                    // is wrapped in RuntimeException.
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
