package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/**
 * Base of a row that shows one item: onCreateView() builds the row's view, onBindItem() fills it with the item that
 * getItem() returns.
 */
public abstract class ItemRow<T> {
    protected Context context;
    private T item;

    public ItemRow(Context context) {
        this.context = context;
    }

    public T getItem() {
        return item;
    }

    /** Builds the row for the item and fills it. */
    public View createView(T item) {
        this.item = item;
        View view = onCreateView();
        onBindItem();
        return view;
    }

    public abstract void onBindItem();

    public abstract View onCreateView();
}
