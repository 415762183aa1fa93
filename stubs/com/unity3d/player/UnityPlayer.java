/*
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer), the engine that this app hosts and that
 * is not rebuilt. It draws no game: a plain dark view fills the game screen. UnitySendMessage, the way the
 * app answers the game, keeps each message (object, method, text) in `messages` for the host to read.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String[]> messages = new ArrayList<>();
    public boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(32, 40, 56));
    }

    public static synchronized void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
