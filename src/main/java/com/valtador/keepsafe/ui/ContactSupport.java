/*
 * Screen that only shows the static contact-support layout on the CoolActivity base.
 */
package com.valtador.keepsafe.ui;

import android.os.Bundle;

import com.valtador.keepsafe.R;

public class ContactSupport extends CoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);
    }
}
