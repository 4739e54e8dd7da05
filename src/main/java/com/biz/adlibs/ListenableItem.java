/*
 * Cloneable base class whose copies carry their own listener list.
 */
package com.biz.adlibs;

import java.util.ArrayList;

public abstract class ListenableItem implements Cloneable {
    public interface ListChangeListener {
        void onAdded(ListenableItem item);
        void onRemoved(ListenableItem item);
        void onChanged(ListenableItem item);
        void onCleared(ListenableItem item);
    }

    ArrayList<ListChangeListener> listeners = null;

    @Override
    public ListenableItem clone() {
        ListenableItem copy;
        try {
            copy = (ListenableItem) super.clone();
            // The copy gets a fresh list holding the same listener objects, so adding or removing
            // listeners on one item leaves the other unchanged; a null list stays null.
            if (listeners != null) {
                copy.listeners = new ArrayList<ListChangeListener>();
                for (int i = 0, size = listeners.size(); i < size; ++i) {
                    copy.listeners.add(listeners.get(i));
                }
            }
        } catch (CloneNotSupportedException e){
            throw new AssertionError(); //should never occur, this class is cloneable
        }
        return copy;
    }
}
