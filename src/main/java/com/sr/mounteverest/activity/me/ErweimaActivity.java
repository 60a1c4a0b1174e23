/*
 * Shows an invitation screen with the code passed in as "tjm" and a QR code for the share link
 * from the app_share endpoint. initData requests the link, stores it in contentEtString and draws
 * a 400x400 QR code with the app logo into contentIv. For sharing, getViewBitmap inflates a
 * separate share_erweima layout and fills it with the same code and a newly generated QR code. It
 * then measures and lays the layout out off-screen and returns its drawing cache, which the share
 * button passes to WxShareAndLoginUtils.WxBitmapShare.
 */
package com.sr.mounteverest.activity.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.R;
import com.sr.mounteverest.Wechat.WxShareAndLoginUtils;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.ShareRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.CodeCreator;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ErweimaActivity extends CommonActivity {
    private ImageView share, close;
    private String tjm;
    private ImageView contentIv;
    private TextView yqm;
    /**
     * Share link from the server. It stays null until the app_share response arrives, and both
     * QR-code builders read it.
     */
    private String contentEtString;
    private Bitmap bitmap;

    @Override
    protected void initView() {
        getViewBitmap();
        contentIv = findViewById(R.id.contentIv);
        yqm = findViewById(R.id.yqm);
        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bitmap is rendered on every tap, so it reflects whatever link and code
                // have been loaded at that moment.
                WxShareAndLoginUtils.WxBitmapShare(getActivity(), getViewBitmap(), 0);
            }
        });
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        tjm = getIntent().getStringExtra("tjm");
        yqm.setText(tjm);
        OkGo.<String>post(Authority.URL + "app_share")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("分享链接---" + s);
                        Gson gson = new Gson();
                        ShareRes res = gson.fromJson(s, ShareRes.class);
                        // Only status_code 1 produces a QR code; otherwise contentIv keeps its
                        // layout visibility.
                        if (res.getStatus_code() == 1) {
                            contentEtString = res.getData().getApp_url();
                            try {
                                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                                // On a WriterException, bitmap keeps its earlier value, and the
                                // image is shown only when bitmap is non-null.
                                bitmap = CodeCreator.createQRCode(contentEtString, 400, 400, logoBitmap);
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {
                                contentIv.setVisibility(View.VISIBLE);
                                contentIv.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
    }

    /***
     * 将分享布局（邀请码和二维码）绘制成bitmap
     *
     * @return
     */
    public Bitmap getViewBitmap() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the view is never attached to the window and has to be
        // measured and laid out by hand before it can be drawn.
        View layout = inflater.inflate(R.layout.share_erweima, null);
        TextView yqm = layout.findViewById(R.id.yqm);
        yqm.setText(tjm);
        ImageView contentIv=layout. findViewById(R.id.contentIv);
        Bitmap qrBitmap=null;
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            qrBitmap = CodeCreator.createQRCode(contentEtString, 400, 400, logoBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrBitmap!= null) {
            contentIv.setVisibility(View.VISIBLE);
            contentIv.setImageBitmap(qrBitmap);
        }
        // An UNSPECIFIED spec with size 0 lets the layout take its own preferred size, which
        // layout() then uses as the bounds.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(width, height);
        //根据子布局的大小来定制显示的size
        layout.layout(0, 0, layout.getMeasuredWidth(),
                layout.getMeasuredHeight());
        // buildDrawingCache renders the laid-out view, so getDrawingCache returns a bitmap of it.
        layout.buildDrawingCache();
        //返回bitmap以便分享
        return layout.getDrawingCache();
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_erweima;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
