/*
 * Shows a web page in a WebView under a title, both taken from the launching intent's extras under
 * "title" and "url". onCreate stores the extras, and onStart sets the title, a close icon and the
 * page, so all of this is redone each time the screen becomes visible. Links stay inside the
 * WebView, and the back key walks the page history before closing. When offline, a bundled asset
 * page is loaded instead of the url.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;

import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;

public class HtmlActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleName)
    TextView tv_title;

    @BindView(R.id.logo)
    ImageView img_logo;

    /**
     * Set from the intent in onCreate and read on every onStart; the intent must carry extras, or
     * the reads in initViews have nothing to use.
     */
    private Bundle args;

    private void initViews() {
        String title = args.getString("title");
        tv_title.setText(title);
        img_logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));

        img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadWebPage(title);
    }

    private void loadWebPage(String title) {
        // This listener is on the WebView, so it sees keys only while the WebView has focus.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's down event is handled: it steps through the page history
                // before leaving the screen. Other keys go to the page.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (webView.canGoBack()) {   //表示按返回键 时的操作
                    webView.goBack();   //后退
                    return true;    //已处理
                }
                // With no history left, the screen closes. Returning false leaves the key event
                // unconsumed.
                finish();
                return false;
            }

        });
        // Returning true after loading the url in the same view keeps followed links inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                return true;

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

            }

        });

        if (NetWorkTools.checkNetWork(this)) {
            webView.loadUrl(args.getString("url"));
        } else {
            // Offline, a page whose title matches one fixed string gets a bundled local copy;
            // every other title gets the bundled not-found page. The title must not be null here,
            // since equals is called on it.
            if (title.equals("示例价格APP隐私政策")) {
                webView.loadUrl("file:///android_asset/privacy_policy.html");
            } else webView.loadUrl("file:///android_asset/404notfound.html");
        }

    }

    /**
     * Only copies the extras; nothing here parses JSON, so the catch in onCreate is not reached by
     * this call.
     */
    private void readArguments() throws JSONException {
        args = getIntent().getExtras();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_html);
        ButterKnife.bind(this);
        try {
            readArguments();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than once, so returning to the screen reloads the page from
        // the start.
        initViews();
    }


}
