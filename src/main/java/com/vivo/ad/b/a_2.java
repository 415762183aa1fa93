package com.vivo.ad.b;

import android.content.Context;
import android.view.View;

/**
 * Base of a row that shows one item: d() builds the row's view, a() fills it with the item that c() returns.
 */
public abstract class a_2<T> {
    protected Context c;
    private T item;

    public a_2(Context context) {
        this.c = context;
    }

    public T c() {
        return item;
    }

    /** Builds the row for the item and fills it. */
    public View b(T item) {
        this.item = item;
        View view = d();
        a();
        return view;
    }

    public abstract void a();

    public abstract View d();
}
