/*
 * Stand-in for the Umeng feedback SDK's agent (a feedback service, not rebuilt here): it only
 * tells the user that feedback cannot be sent.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        Toast.makeText(mContext, "Feedback is not available in this version.", Toast.LENGTH_SHORT).show();
    }
}
