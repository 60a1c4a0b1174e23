/*
 * Shows one 代言 offer from the values in the launching Intent and loads the purchases made under it
 * from the server. initData copies the extras into fields and views, sets the progress bar from
 * two limits, then posts "buy_details" and fills the list when the reply's status_code is 1. The
 * invite button saves the offer's fields to the "daiyan" SharedPreferences and opens
 * ShareActivity. The two public bitmap methods render off-screen share layouts from the same
 * fields, so they only show real data after initData has run. Both of them overwrite the shared
 * bitmap field on every call.
 */
package com.sr.mounteverest.activity.renwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.DyjlRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.CodeCreator;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

public class DaiyanXqActivity extends CommonActivity {

    private ProgressBar progress_bar_healthy;
    private ImageView img;
    private TextView name;
    private TextView yuanjia;
    private TextView jiage;
    private TextView ywc;
    private TextView haicha;
    private Button yaoqing;
    private ListView listView;
    private Bitmap bitmap;
    private Button zgsq;
    /**
     * Count taken from the "cha" extra (0 when absent) and shown as plain text in haicha.
     */
    private int cha;
    /**
     * 0 enables the invite button and 1 disables and greys it; any other value leaves the button
     * as the layout set it.
     */
    private int type;
    private String imgUrl;
    private String yuanjiaUrl;
    private String jiageUrl;
    private String nameUrl;
    private int represent_id;
    private int goods_id;
    /**
     * success_limit and diff_limit decide the progress bar's maximum and fill in initData.
     */
    private int success_limit;
    private int diff_limit;
    private String cart_id;
    private CommonAdapter adapter;
    /**
     * Link text: it is encoded into the QR code of the image share and printed as plain text in
     * the text share.
     */
    private String lianjie;

    @Override
    protected void initView() {
        progress_bar_healthy = findViewById(R.id.progress_bar_healthy);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        yuanjia = findViewById(R.id.yuanjia);
        jiage = findViewById(R.id.jiage);
        ywc = findViewById(R.id.ywc);
        haicha = findViewById(R.id.haicha);
        yaoqing = findViewById(R.id.yaoqing);
        // The saved keys hold what initData read, so a tap before initData has run would store
        // nulls and zeros.
        yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存代言信息，供分享页读取
                SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("daiyan", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("represent_id",represent_id);
                editor.putString("imgUrl",imgUrl);
                editor.putString("yuanjiaUrl",yuanjiaUrl);
                editor.putString("jiageUrl",jiageUrl);
                editor.putString("nameUrl",nameUrl);
                editor.putString("lianjie",lianjie);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so ShareActivity can read represent_id right after it starts.
                editor.apply();
                Intent intent = new Intent(DaiyanXqActivity.this,ShareActivity.class);
                // Only the picture URL travels as an extra; ShareActivity takes represent_id from
                // the preferences instead.
                intent.putExtra("zhutu",imgUrl);
                startActivity(intent);
            }
        });
        listView = findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        imgUrl = intent.getStringExtra("img");
        Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        cha = intent.getIntExtra("cha", 0);

        type = intent.getIntExtra("type", 0);
        if (type==0){
            yaoqing.setEnabled(true);
        }else if (type==1){
            yaoqing.setEnabled(false);
            yaoqing.setBackgroundResource(R.drawable.bg_xianshi_huise);
            yaoqing.setTextColor(Color.BLACK);
        }
        yuanjiaUrl = intent.getStringExtra("yuanjia");
        jiageUrl = intent.getStringExtra("jiage");
        nameUrl = intent.getStringExtra("name");
        lianjie = intent.getStringExtra("lianjie");
        name.setText(intent.getStringExtra("name"));
        // 原价加划线
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjia.setText("¥" + intent.getStringExtra("yuanjia"));
        jiage.setText("¥" + intent.getStringExtra("jiage"));
        // The "yiwanc" extra (default 0) is the count shown before "人已代言".
        ywc.setText(intent.getIntExtra("yiwanc", 0) + "人已代言");
        haicha.setText(cha + "");
        cart_id = intent.getStringExtra("cart_id");
        represent_id = intent.getIntExtra("represent_id", 0);
        goods_id = intent.getIntExtra("goods_id", 0);
        success_limit = intent.getIntExtra("success_limit", 0);
        diff_limit = intent.getIntExtra("diff_limit", 0);
        // Worked cases: success 5 and diff 3 give max 5 and progress 5, a full bar; success 2 and
        // diff 8 give max 8 and progress 2; success 4 and diff 4 give max 8 and progress 4, a half
        // bar.
        if (success_limit > diff_limit) {
            progress_bar_healthy.setMax(success_limit);
            progress_bar_healthy.setProgress(success_limit);
        } else if (success_limit < diff_limit) {
            progress_bar_healthy.setMax(diff_limit);
            progress_bar_healthy.setProgress(success_limit);
        } else if (success_limit == diff_limit) {
            progress_bar_healthy.setMax(diff_limit + success_limit);
            progress_bar_healthy.setProgress(success_limit);
        }

        // Only page 1 is requested, so the list shows just the first page the server returns.
        PostRequest rq = OkGo.post(Authority.URL + "buy_details").params("member_session",
                Authority.session(), new boolean[]{})
                .params("represent_id", represent_id, new boolean[]{})
                .params("goods_id", goods_id, new boolean[]{})
                .params("page", 1, new boolean[]{});
        rq.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("查看购买代言商品列表" + s);
                Gson gson = new Gson();
                DyjlRes dyjlRes = gson.fromJson(s, DyjlRes.class);
                // On any status other than 1 no adapter is set and the list stays empty.
                if (dyjlRes.getStatus_code() == 1) {
                    // The adapter lives in a field and is rebuilt from the parsed data list each
                    // time this request succeeds.
                    adapter = new CommonAdapter<DyjlRes.DataBean>(BaseApplication.getContext(), dyjlRes.getData(), R.layout.item_dyjl) {
                        @Override
                        public void convert(ViewHolder holder, DyjlRes.DataBean item) {
                            holder.setText(R.id.name, item.getBuyer_name());
                            holder.setText(R.id.jine, "购买数量:" + item.getGoods_quantity());
                            // createtime is turned into a string before ConvertUtil.timetY formats
                            // it.
                            holder.setText(R.id.time, ConvertUtil.timetY(item.getCreatetime() + ""));
                            holder.setText(R.id.duanwei, item.getPoints_level_name());
                            holder.setImageGlide(DaiyanXqActivity.this, item.getMember_avatar(), R.id.tx);
                        }
                    };
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daiyanxq;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dyxq;
    }

    /*生成带商品图和二维码的分享图片*/
    public Bitmap getViewBitmapImg() {
        // Inflated with no parent, so the view only exists here to be drawn into a bitmap and is
        // never put on screen.
        View view = getLayoutInflater().inflate(R.layout.share_img, null);
        ImageView cpImg = view.findViewById(R.id.cpImg);

        // The picture is loaded and awaited before the view is drawn, so this method must be
        // called off the main thread (Glide waits only there).
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300);
        // The result is cut to 300 by 300 pixels with 30-pixel rounded corners; when loading fails
        // the trace is printed and cpImg stays without a picture.
        try {
            cpImg.setImageBitmap(Glide.with(DaiyanXqActivity.this).asBitmap().load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions).submit().get());
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        TextView ptj = view.findViewById(R.id.ptj);
        ptj.setText("¥" + jiageUrl);

        TextView rcj = view.findViewById(R.id.rcj);
        rcj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rcj.setText("¥" + yuanjiaUrl);

        TextView chanpin = view.findViewById(R.id.chanpin);
        chanpin.setText(nameUrl);


        ImageView logo = view.findViewById(R.id.contentIv);

        try {
            // The app logo is given to CodeCreator along with the link to build a 200 by 200 QR
            // image.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            bitmap = CodeCreator.createQRCode(lianjie, 200, 200, bm);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The QR view is made visible only when bitmap is non-null.
        if (bitmap != null) {
            logo.setVisibility(View.VISIBLE);
            logo.setImageBitmap(bitmap);
        }
        // A size-0 UNSPECIFIED spec lets the parentless view measure to its content's natural
        // size; layout then gives it those bounds so the drawing cache is not empty.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(spec, spec);

        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        view.buildDrawingCache();

        // The drawing cache replaces the QR bitmap in the field, and that field is what is
        // returned.
        bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Renders the share_wenzi layout, filled with the name, both prices and the link, into a
     * bitmap with no picture or QR code, using the same measure, layout and drawing-cache steps as
     * getViewBitmapImg.
     */
    public Bitmap getViewBitmapWenzi() {
        //生成文字分享图片
        View view = this.getLayoutInflater().inflate(R.layout.share_wenzi, null);
        TextView name = view.findViewById(R.id.name);
        TextView jiage = view.findViewById(R.id.jiage);
        TextView lj = view.findViewById(R.id.lj);
        TextView yuanjia = view.findViewById(R.id.yuanjia);
        name.setText(nameUrl);
        jiage.setText("¥" + jiageUrl);
        lj.setText(lianjie);
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The original price is struck through as on the detail screen.
        yuanjia.setText("¥" + yuanjiaUrl);
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(spec, spec);

        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        view.buildDrawingCache();

        bitmap = view.getDrawingCache();

        return bitmap;
    }

}
