/*
 * Gives the current wall-clock time in epoch milliseconds.
 */
package me.garrevo.cheshmakplussdk.core;

public class Clock {

    public static long now() {
        return System.currentTimeMillis();
    }
}
