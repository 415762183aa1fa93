/*
 * Stand-in for the app shell's marker of the game's start activity (com.android.hgj.core.IStart); no member
 * is used.
 */
package com.android.hgj.core;

public interface IStart {
}
