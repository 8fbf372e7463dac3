/*
 * Stand-in for Ping++'s PaymentActivity (a billing service that can't be had here). It takes the
 * charge and answers unpaid: "pay_result" is "fail". Only a test's own call to answerForTest can
 * make it answer otherwise.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String sAnswer = "fail";

    /** For tests only: what the next payments answer. */
    public static void answerForTest(String payResult) {
        sAnswer = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (getIntent().getStringExtra(EXTRA_CHARGE) == null) {
            result.putExtra("pay_result", "invalid");
            result.putExtra("error_msg", "no charge");
        } else {
            // Answers with sAnswer at once, where the SDK waits for the payment channel's outcome.
            result.putExtra("pay_result", sAnswer);
            result.putExtra("error_msg", "success".equals(sAnswer) ? "" : "no payment service");
        }
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
