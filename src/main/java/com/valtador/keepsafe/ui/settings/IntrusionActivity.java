/*
 * Reuses the fake PIN screen for break-in alerts: hides both captions, shows sample images, and
 * sends the two item clicks to the intrusion preference and to the intruder screen.
 */
package com.valtador.keepsafe.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtador.keepsafe.R;
import com.valtador.keepsafe.util.PrefUtils;

public class IntrusionActivity extends PseudoPinCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRightText.setVisibility(View.GONE);
        mWrongText.setVisibility(View.GONE);

        mImage1.setImageResource(R.mipmap.sample_intrusion_one);
        mImage2.setImageResource(R.mipmap.sample_intrusion_two);
    }

    @Override
    void onFirstItemClick() {
        // The box is flipped first and its new state is then saved, so the stored preference
        // always matches what is shown.
        mItemCheckBox1.setChecked(!mItemCheckBox1.isChecked());
        PrefUtils.setIntrusionWaring(this, mItemCheckBox1.isChecked());
    }

    @Override
    void onSecondItemClick() {
        startActivity(new Intent(this, IntruderActivity.class));
    }
}
