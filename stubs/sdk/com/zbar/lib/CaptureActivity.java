/*
 * Stand-in for ZBar's CaptureActivity, a camera QR-code scanner (a device that isn't here): it
 * opens, says there is no camera, and waits to be closed.
 */
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫一扫：没有可用的相机");
        setContentView(text);
    }
}
