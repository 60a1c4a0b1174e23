/*
 * Builds two shareable cards for a product promotion and lets the user pick one to send through
 * WeChat. initData reads the member name and the product's image URL, prices, name and link from
 * the "me_xinxi" and "daiyan" preferences into fields. It then draws each card by inflating a
 * layout off screen, filling it from those fields and capturing it as a bitmap. The two bitmaps
 * fill a single-choice list, xz_position records the choice, and the share button sends either a
 * link share (text card) or the image card bitmap.
 */
package com.sr.mounteverest.fragment.renwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.WriterException;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.Wechat.WxShareAndLoginUtils;
import com.sr.mounteverest.adapter.shouye.SelectAdapter;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.ShareBean;
import com.sr.mounteverest.utils.CodeCreator;

import java.util.ArrayList;
import java.util.List;

public class WechatShareFragment extends CommonLazyFragment {

    private ListView listView;
    private ImageView share;
    /**
     * Values read from the "daiyan" preferences. Both card builders and the share click read them,
     * so initData sets them before it draws the cards it puts in the list.
     */
    private String imgUrl;
    private String yuanjiaUrl;
    private String jiageUrl;
    private String nameUrl;

    private SelectAdapter adapter;
    private String nickname;
    /**
     * Shared by both builders: getViewBitmapImg first puts the QR code here, and each builder
     * finally leaves its captured card here, which is also what it returns.
     */
    private Bitmap bitmap;
    private String lianjie;


    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechatshare;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.listView);
        getViewBitmapImg();
        share = findViewById(R.id.share);

    }

    @Override
    protected void initData() {
        SharedPreferences me_xinxi = BaseApplication.getContext().getSharedPreferences("me_xinxi", Context.MODE_PRIVATE);
        nickname = me_xinxi.getString("name", "");

        SharedPreferences daiyan = BaseApplication.getContext().getSharedPreferences("daiyan", Context.MODE_PRIVATE);
        daiyan.getInt("represent_id", 0);
        imgUrl = daiyan.getString("imgUrl", "");
        yuanjiaUrl = daiyan.getString("yuanjiaUrl", "");
        jiageUrl = daiyan.getString("jiageUrl", "");
        nameUrl = daiyan.getString("nameUrl", "");
        lianjie = daiyan.getString("lianjie", "");

        getViewBitmapImg();
        getViewBitmapWenzi();

        // Row 0 is the text card and row 1 the image card; these indexes are what xz_position is
        // matched against in the share click.
        List<ShareBean> list = new ArrayList<>();
        ShareBean bean = new ShareBean();
        bean.setImg(getViewBitmapWenzi());

        final ShareBean imgBean = new ShareBean();
        imgBean.setImg(getViewBitmapImg());

        list.add(bean);
        list.add(imgBean);

        adapter = new SelectAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // The product photo arrives after the image card above was captured. Once Glide has it, the
        // card is built again: getViewBitmapImg's load then finds it in memory and puts it in the
        // view before the capture (so does a share from then on).
        Glide.with(getActivity()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imgBean.setImg(getViewBitmapImg());
                adapter.notifyDataSetChanged();
            }
        });
        // Marks the tapped row in the adapter for redrawing and remembers it for the share button.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setChecked(position);
                adapter.notifyDataSetInvalidated();
                xz_position = position;
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0, the default before any tap, shares the link as a web page with the
                // product name and image URL. Position 1 builds the image card again at click time
                // instead of reusing the listed bitmap.
                if (xz_position == 0) {
                    WxShareAndLoginUtils.WxUrlShare(getActivity(), lianjie, "Z穆朗玛", nameUrl, imgUrl, 0);
                } else if (xz_position == 1) {
                    WxShareAndLoginUtils.WxBitmapShare(getActivity(), getViewBitmapImg(), 0);
                }
            }
        });
    }

    /**
     * Renders the share_img layout with the product photo, the price and struck-through market
     * price, the member name, the product name and a 200×200 QR code of the link with the app
     * logo, and returns the captured view as a bitmap.
     */
    public Bitmap getViewBitmapImg() {
        View view = getLayoutInflater().inflate(R.layout.share_img, null);
        //产品图
        ImageView goodImg = view.findViewById(R.id.cpImg);
        RequestOptions options = new RequestOptions();
        options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300);
        Glide.with(getActivity()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).apply(options).into(goodImg);

        TextView ptj = view.findViewById(R.id.ptj);
        ptj.setText("¥" + jiageUrl);

        TextView name = view.findViewById(R.id.name);
        name.setText(nickname);

        TextView rcj = view.findViewById(R.id.rcj);
        // Paint.setFlags replaces all the paint's flags with the strike-through flag, so the
        // market price is drawn crossed out.
        rcj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rcj.setText("¥" + yuanjiaUrl);

        TextView cp = view.findViewById(R.id.chanpin);
        cp.setText(nameUrl);

        //图片二维码
        ImageView imageView = (ImageView) view.findViewById(R.id.contentIv);

        try {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            bitmap = CodeCreator.createQRCode(lianjie, 200, 200, logo);  //生成二维码的链接
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The QR view is only made visible and filled when a bitmap is present after the encoding
        // attempt.
        if (bitmap != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }

        // A MeasureSpec of UNSPECIFIED with size 0 lets the detached view measure to its content's
        // own size. layout then places it at 0,0 with that size, which gives the drawing cache a
        // sized view to capture.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();
        return bitmap;

    }

    /**
     * Renders the share_wenzi text card with the product name, the "福利价¥" price, "复制" followed by
     * the link and the struck-through "市场价¥" market price. It is captured the same way as the
     * image card.
     */
    public Bitmap getViewBitmapWenzi() {

        View view = getLayoutInflater().inflate(R.layout.share_wenzi, null);

        TextView tv = view.findViewById(R.id.name);
        tv.setText(nameUrl);

        TextView jiage = view.findViewById(R.id.jiage);
        jiage.setText("福利价¥" + jiageUrl);

        TextView lj = view.findViewById(R.id.lj);
        lj.setText("复制" + lianjie);

        TextView yj = view.findViewById(R.id.yuanjia);
        yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yj.setText("市场价¥" + yuanjiaUrl);


        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();
        return bitmap;

    }

    private int xz_position = 0;

}
