/*
 * Layout-inflater factory that tries to build dotted view class names through a supplied class
 * loader and otherwise hands the request to a wrapped factory. onCreateView loads the class
 * reflectively and calls its (Context, AttributeSet) constructor. On any of the caught reflective
 * failures it prints the stack trace and asks the delegate instead. A null result lets the
 * inflater fall back to its own view creation.
 */
package com.biz.adlibs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class InflaterFactoryWrapper implements LayoutInflater.Factory {

    private LayoutInflater.Factory delegate;
    private ClassLoader classLoader;

    public InflaterFactoryWrapper(LayoutInflater.Factory delegate, ClassLoader classLoader) {
        this.delegate = delegate;
        this.classLoader = classLoader;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;

        // Names without a dot, such as TextView, skip reflection and reach the delegate only
        // through the final check below.
        if (name.contains(".")) {
            try {
                // Passing true initializes the class; it must be a View subclass with a public
                // (Context, AttributeSet) constructor, otherwise NoSuchMethodException or a
                // failing instantiation leaves view null and control moves to the delegate.
                @SuppressWarnings("unchecked")
                Class<View> clazz = (Class<View>) Class.forName(name, true, classLoader);
                Constructor<View> constructor = clazz.getConstructor(
                        Context.class, AttributeSet.class);
                view = constructor.newInstance(context, attrs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (view != null) {
                return view;
            }

            if (delegate != null) {
                view = delegate.onCreateView(name, context, attrs);
            }

            if (view != null) {
                return view;
            }

            if (delegate != null) {
                view = delegate.onCreateView(name, context, attrs);
            }
        }

        if (view == null && delegate != null) {
            view = delegate.onCreateView(name, context, attrs);
        }

        return view;
    }

}
