/*
 * Displays one FAQ answer. The asset path arrives as the Intent action, which HelpFragment builds
 * from a language folder plus the item's file name. The file is read whole into a string and
 * loaded as HTML into the web view.
 */
package com.valtador.keepsafe.ui;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;

import cn.talbetec.android.utils.DebugLog;

import com.valtador.keepsafe.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class FAQActivity extends CoolActivity {


    @Bind(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        setDisplayHomeAsUpEnable();
        setTitle(getString(R.string.drawer_faq));

        String data = loadFAQFromAssets(getIntent().getAction());
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public String loadFAQFromAssets(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(filePath);
            return IOUtils.toString(inputStream);
        } catch (IOException e) {
            DebugLog.e(e.getMessage());
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        // Reached only when opening or reading the asset throws; the exception message is logged
        // and onCreate receives null.
        return null;
    }
}
