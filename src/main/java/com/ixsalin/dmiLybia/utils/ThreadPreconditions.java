/*
 * Holds a static no-argument checkOnMainThread method whose body does nothing and returns.
 */
package com.ixsalin.dmiLybia.utils;

public class ThreadPreconditions {
    public static void checkOnMainThread() {
    }
}
