/*
 * Stand-in for Ping++'s PayResultCallBack (a billing service): where a payment's result goes.
 */
package com.pingplusplus.libone;

import android.content.Intent;

public interface PayResultCallBack {
    void getPayResult(Intent data);
}
