/*
 * Stand-in for Ping++'s one-payment settings (a billing service).
 */
package com.pingplusplus.libone;

public class PingppOnePayment {
    public static boolean SHOW_CHANNEL_WECHAT;
    public static boolean SHOW_CHANNEL_ALIPAY;
    public static int CHANNEL_WECHAT_INDEX;
    public static int CHANNEL_ALIPAY_INDEX;
    public static String CONTENT_TYPE;
}
