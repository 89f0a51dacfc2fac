package com.its.common.utils;

/**
 * Measures the time since it was made.
 */
public class Elapsed {
    private final long startNanos = System.nanoTime();

    public String elapsedTimeStr() {
        return String.format("Elapsed: %,d ms", (System.nanoTime() - startNanos) / 1_000_000);
    }
}
