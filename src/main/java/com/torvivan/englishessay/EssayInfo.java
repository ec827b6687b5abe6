/*
 * Shows the essay_info layout; DispMenu opens it for grid position 4, and the extras it sends are
 * not read here.
 */
package com.torvivan.englishessay;

import android.app.Activity;
import android.os.Bundle;

public class EssayInfo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.essay_info);
    }
}
