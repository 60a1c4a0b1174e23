/*
 * Shows tracking for one order. The header is filled from the intent extras img, ddbh and shAdd.
 * It then posts order_id to wuliulist, and when the parsed WuliuRes status is 0 it shows the
 * carrier name, the tracking number and a list of tracking entries. Only the first row of the list
 * is highlighted.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.WuliuRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class WuliuActivity extends CommonActivity {
    private ListView listView;
    private CommonAdapter adapter;
    private ImageView spImg;
    private TextView ddbhTv,shdz,kuaidi,danhao;
    /**
     * Holds the last parsed response; it is assigned inside the callback.
     */
    private WuliuRes res ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wuliu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.wuliu;
    }

    @Override
    protected void initView() {
        listView=findViewById(R.id.listView);
        spImg=findViewById(R.id.spImg);
        ddbhTv=findViewById(R.id.ddbhTv);
        shdz=findViewById(R.id.shdz);
        kuaidi=findViewById(R.id.kuaidi);
        danhao=findViewById(R.id.danhao);


    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the "order_id" extra is missing, and 0 is then sent to the server.
        int order_id = intent.getIntExtra("order_id", 0);
        String img = intent.getStringExtra("img");
        String ddbh = intent.getStringExtra("ddbh");
        String shAddd = intent.getStringExtra("shAdd");

        RequestOptions options = new RequestOptions();
        // The options object is replaced by one that rounds the image corners with a radius of 15
        // pixels.
        options = RequestOptions.bitmapTransform(new RoundedCorners(15));
        Glide.with(this).load(img).apply(options).into(spImg);
        // If an extra is missing, string concatenation shows the text null after the label.
        ddbhTv.setText("订单编号:"+ddbh);
        shdz.setText("收货地址:"+shAddd);
        OkGo.<String>post(Authority.URL + "wuliulist")
                .params("order_id",order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("物流信息----"+s);
                        Gson gson=new Gson();
                         res = gson.fromJson(s, WuliuRes.class);
                        // Here success is status 0, unlike the status_code 1 checks on the other
                        // screens.
                        if (res.getStatus()==0){
                            kuaidi.setText(res.getResult().getTypename());
                            danhao.setText("快递单号:"+res.getResult().getNumber());
                            // Each ListBean row shows its status text and its time.
                            adapter = new CommonAdapter<WuliuRes.ResultBean.ListBean>(BaseApplication.getContext(), res.getResult().getList(),R.layout.item_wuliu) {
                                @Override
                                public void convert(ViewHolder holder, WuliuRes.ResultBean.ListBean bean) {
                                    TextView xinxi=holder.getView(R.id.xinxi);
                                    TextView time=holder.getView(R.id.time);
                                    xinxi.setText(bean.getStatus());
                                    time.setText(bean.getTime());
                                    ImageView iv_status= (ImageView) holder.getView(R.id.iv_status);
                                    // Row 0 gets the yzy icon and black text. Every other row gets
                                    // huise_yuan and grey #999999 text. Which entry appears first
                                    // depends on the order of the server list.
                                    if (holder.getPosition()==0){
                                        iv_status.setImageResource(R.mipmap.yzy);
                                        xinxi.setTextColor(Color.parseColor("#000000"));
                                    }else
                                    {
                                        iv_status.setImageResource(R.mipmap.huise_yuan);
                                        xinxi.setTextColor(Color.parseColor("#999999"));
                                    }


                                }
                            };
                            listView.setAdapter(adapter);

                        }

                    }
                });

    }

    /**
     * Asks for dark status bar icons and text on this screen.
     */
    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
