/*
 * Turns a view group into one click target for an ad. bind sets a single Binding as both the
 * group's touch listener and its click listener. The touch side keeps where the finger lifted, and
 * the click side sends those coordinates, with the view and its area, to the listener. This order
 * works because a view passes ACTION_UP to its touch listener before it performs the click.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Makes a group of an ad's views one click area: a tap on it reaches the listener with the touch position.
 */
public class AdViewBinder {

    /** Binds the group, reusing the binding when there is one; returns the binding. */
    public static Binding bind(Context context, ViewGroup group, AdModel adModel, Binding binding, AdWidgetClickListener listener) {
        if (binding == null) {
            binding = new Binding();
        }
        // The listener is replaced on every bind, so a reused Binding reports to the latest
        // caller.
        binding.listener = listener;
        group.setOnTouchListener(binding);
        group.setOnClickListener(binding);
        return binding;
    }

    public static class Binding implements View.OnClickListener, View.OnTouchListener {
        private AdWidgetClickListener listener;
        private int rawX;
        private int rawY;
        private int x;
        private int y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                x = (int) event.getX();
                y = (int) event.getY();
            }
            // Returning false lets the view's own touch handling run, and that handling is what
            // performs the click.
            return false;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v, AdItem.create(rawX, rawY, x, y, false, ApiConstants.AdActionType.CLICK)
                        .setArea(NativeManager.getInstance().getArea(v)).setView(v));
            }
        }
    }
}
