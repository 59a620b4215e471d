// Stand-in for the com.zcx.helper library's BoundViewHelper: fills @BoundView fields from a view.
package com.zcx.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

public class BoundViewHelper {

    /**
     * Sets each @BoundView field of the object's class and its superclasses to the view of that id
     * under the given view (null where there is none), and returns the view.
     */
    public static View boundView(Object object, View view) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(object, view.findViewById(bound.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return view;
    }
}
