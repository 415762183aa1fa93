/*
 * Stand-in for Umeng's game analytics agent (UMGameAgent; outside SDK, not served by a registry). It sends
 * nothing: each call is kept as a line of text (name and arguments) so that a run can read it back; the
 * player level and the levels started are kept too.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent extends MobclickAgent {

    public static final List<String> records = new ArrayList<>();
    public static boolean inited = false;
    public static int playerLevel = 0;

    private static synchronized void record(String call) {
        records.add(call);
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void pay(double cash, double coin, int source) {
        record("pay " + cash + " " + coin + " " + source);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        record("pay " + cash + " " + item + " " + amount + " " + price + " " + source);
    }

    public static void buy(String item, int amount, double price) {
        record("buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        record("use " + item + " " + amount + " " + price);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        record("bonus " + item + " " + amount + " " + price + " " + trigger);
    }

    public static void setPlayerLevel(int level) {
        playerLevel = level;
    }

    public static void startLevel(String level) {
        record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        record("failLevel " + level);
    }
}
