/*
 * Shows the customer chat page inside a WebView wrapped in a pull-to-refresh layout. initView
 * wires the refresh control, and initData builds the chat address from the launching Intent's id,
 * type and source extras plus the saved session key from Authority, then loads it. Pulling down
 * ends the refresh animation at once and calls initData again, which reloads the page from the
 * same Intent.
 */
package com.sr.mounteverest.im;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.http.Authority;

/**
 *  聊天
 *  webactivity
 */
public class ChatActivity extends CommonActivity {


    private AgentWeb mAgentWeb;
    private WebView webView;
    private RefreshLayout refreshLayout;
    private LinearLayout ll_web;


    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout1);


        refreshLayout.setRefreshHeader(new RefreshHeaderWrapper(new BallPulseFooter(BaseApplication.getContext())));
        refreshLayout.setPrimaryColorsId(R.color.green_normal, R.color.dialog_line);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                refreshlayout.setNoMoreData(false);
                initData();
            }
        });
        // Posted to run 500 ms later on the layout's view, after initView has returned; px2dp(0)
        // is zero, so the header ends up with no start inset.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);


    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Missing int extras fall back to 0, so a launch without id or type still builds a URL
        // with key=0 and type=0.
        int key_or_refer_key = intent.getIntExtra("id", 0);
        int type = intent.getIntExtra("type", 0);
        String source = intent.getStringExtra("source");

        // source and the session token go through Uri.encode so characters such as & or spaces
        // cannot break the query string; the integer values need no escaping.
        String url = Authority.CHAT + "chat/im_client/mobile?source=" + Uri.encode(source) + "&key=" + key_or_refer_key + "&type=" + type + "&token=" + Uri.encode(Authority.session());
        webView.loadUrl(url);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.chat;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
