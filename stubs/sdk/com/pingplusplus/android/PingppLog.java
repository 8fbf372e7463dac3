/*
 * Stand-in for Ping++'s log switch (a billing service).
 */
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
