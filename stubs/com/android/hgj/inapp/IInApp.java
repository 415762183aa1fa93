/*
 * Stand-in for the marker interface of the maker's app shell (outside code, not in this repo): the shell
 * puts it on the activities that host the game; the ad code checks for it with instanceof.
 */
package com.android.hgj.inapp;

public interface IInApp {
}
