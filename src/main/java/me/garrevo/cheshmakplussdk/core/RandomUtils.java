/*
 * Returns a uniform random double in the range [0, 1).
 */
package me.garrevo.cheshmakplussdk.core;

public class RandomUtils {

    public static double nextDouble() {
        return Math.random();
    }
}
