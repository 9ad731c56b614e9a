/*
 * Shows the consent dialog at start-up unless the stored agreement flag is already set; Agree then
 * builds the main text view.
 */
package com.example.haiyue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.haiyue.SPF.ShPreFer;
import com.example.haiyue.utils.YinSiUtils;

public class MainActivity extends Activity implements YinSiUtils.YinSiCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getAgree, because that method reads the static preferences this call
        // sets up.
        ShPreFer.init(getApplicationContext());
        if (ShPreFer.getAgree()) {
            Agree();
        } else {
            YinSiUtils.showCompleteDialog(this, this);
        }
    }

    @Override
    public void Agree() {
        TextView textView = new TextView(this);
        YinSiUtils.textAppend(this, textView);
        setContentView(textView);
    }
}
