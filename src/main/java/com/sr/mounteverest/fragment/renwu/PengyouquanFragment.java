/*
 * Shows a share card for an endorsed product and shares it to WeChat. initData reads the product
 * image, name and link from the "daiyan" preferences, and the user's avatar and nickname from
 * "me_xinxi", then fills the views. The share button reads these fields at tap time, so it sends
 * whatever initData loaded. Missing keys give empty strings.
 */
package com.sr.mounteverest.fragment.renwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.Wechat.WxShareAndLoginUtils;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;

/**朋友圈分享
 *
 */
public class PengyouquanFragment  extends CommonLazyFragment {
    private ImageView touxiang;
    private TextView mingcheng;
    private TextView name;
    private ImageView img,share;
    private String imgUrl;
    private String nameUrl;
    private String yuanjiaUrl;
    private String jiageUrl;
    private String lianjie;

    @Override
    protected void initView() {
        touxiang=findViewById(R.id.touxiang);
        mingcheng=findViewById(R.id.mingcheng);
        name=findViewById(R.id.name);
        img=findViewById(R.id.img);

        share = findViewById(R.id.share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the stored link, product name and product image; the fields are read when
                // tapped, not when the listener is set.
                WxShareAndLoginUtils. WxUrlShare(getActivity(),lianjie, nameUrl,"Z穆朗玛", imgUrl,1);
            }
        });

    }
    @Override
    protected void initData() {
        // Every key falls back to an empty string, or 0 for represent_id, when the preferences
        // were never written.
        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("daiyan", Context.MODE_PRIVATE);
        int represent_id = preferences.getInt("represent_id",0);
        imgUrl = preferences.getString("imgUrl","");
        yuanjiaUrl = preferences.getString("yuanjiaUrl","");
        jiageUrl = preferences.getString("jiageUrl","");
        nameUrl= preferences.getString("nameUrl","");
        lianjie= preferences.getString("lianjie","");
        // Avatar and nickname come from a separate preferences file, read with the same
        // empty-string defaults.
        SharedPreferences me_xinxi = BaseApplication.getContext().getSharedPreferences("me_xinxi", Context.MODE_PRIVATE);
        txImg = me_xinxi.getString("img", "");
        nickName = me_xinxi.getString("name", "");

        mingcheng.setText(nickName);
        Glide.with(getActivity()).load(txImg).into(touxiang);
        name.setText(nameUrl);

        RequestOptions options=new RequestOptions();
        // Rounds the product image's corners with a 30-pixel radius and loads it at 300 by 300
        // pixels.
        options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300);
        Glide.with(getActivity()).load(imgUrl).apply(options).into(img);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pengyouquan;
    }
    @Override
    protected int getTitleBarId() {
        return 0;
    }
    private String txImg;
    private String nickName;
    private Bitmap bitmap;
}
