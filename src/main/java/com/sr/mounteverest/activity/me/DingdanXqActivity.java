/*
 * Shows one order's details. initData reads the order id from the launching intent and posts it,
 * with the member session, to the order_details endpoint. The response callback parses the JSON
 * into the res field and fills in the status, tracking number, address, payment, order number,
 * time and goods list. The click handlers in initView read that same res and order_id. The
 * customer-service entry opens a chat for the order, the phone entry dials the first goods line's
 * store, and the copy entry opens the logistics screen.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.DdxqRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class DingdanXqActivity extends CommonActivity {
    private TextView ddzt, ydbh, kuaidi, dizhi, zffs, ddbh, xdsj, copy;
    private Button qrsh;
    private WrapContentListView listView;
    private CommonAdapter adapter;
    private DdxqRes res;
    private LinearLayout kefu, phone;
    /**
     * Read from the "order_id" intent extra in initData, which falls back to 0 when the extra is
     * absent; the chat and logistics handlers pass it on unchanged.
     */
    private int order_id;

    @Override
    protected void initView() {
        kefu = (LinearLayout) findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen receives the order id under "id", with type 1 and source
                // "order", which ties the conversation to this order.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("id", order_id);
                intent.putExtra("type", 1);
                intent.putExtra("source","order");
                startActivity(intent);
            }
        });
        phone = (LinearLayout) findViewById(R.id.phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the store phone of the first goods line. Does nothing until initData's
                // response has brought the details; the order holds at least one goods line.
                if (res == null || res.getData() == null) {
                    return;
                }
                callPhone(res.getData().getOrder_info().getExtend_order_goods().get(0).getStore_phone());
            }
        });
        // initData shows this entry only when the response carries a non-empty shipping code. Its
        // handler reads res directly and passes the first goods image, the order number and the
        // receiver address, together with order_id, to the logistics screen.
        copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DingdanXqActivity.this,WuliuActivity.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("img",res.getData().getOrder_info().getExtend_order_goods().get(0).getGoods_image());
                intent.putExtra("ddbh",res.getData().getOrder_info().getOrder_sn());
                intent.putExtra("shAdd",res.getData().getOrder_info().getExtend_order_common().getReciver_info().getAddress());
                startActivity(intent);
            }
        });
        ddzt = (TextView) findViewById(R.id.ddzt);
        ydbh = (TextView) findViewById(R.id.ydbh);
        kuaidi = (TextView) findViewById(R.id.kuaidi);
        dizhi = (TextView) findViewById(R.id.dizhi);
        zffs = (TextView) findViewById(R.id.zffs);
        ddbh = (TextView) findViewById(R.id.ddbh);
        xdsj = (TextView) findViewById(R.id.xdsj);
        qrsh = (Button) findViewById(R.id.qrsh);
        listView = (WrapContentListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        // A missing extra yields 0, and that 0 is still posted to the server.
        order_id = getIntent().getIntExtra("order_id", 0);
        OkGo.<String>post(Authority.URL + "order_details")
                .params("member_session", Authority.session())
                .params("order_id", order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("订单详情----" + s);
                        Gson gson = new Gson();
                        // Kept in a field so the click handlers set up in initView can read these
                        // details later.
                        res = gson.fromJson(s, DdxqRes.class);
                        // Only a status_code of 1 updates the screen; any other code leaves every
                        // view as it was.
                        if (res.getStatus_code() == 1) {
                            // Maps order_state to a label: 10 unpaid, 20 paid, 30 shipped, 40
                            // completed, 0 cancelled. Any other value, for example 50, leaves
                            // ddzt's text unchanged.
                            if (res.getData().getOrder_info().getOrder_state() == 10) {
                                ddzt.setText("未付款");
                            } else if (res.getData().getOrder_info().getOrder_state() == 20) {
                                ddzt.setText("已付款");
                            } else if (res.getData().getOrder_info().getOrder_state() == 30) {
                                ddzt.setText("已发货");
                            } else if (res.getData().getOrder_info().getOrder_state() == 40) {
                                ddzt.setText("已完成");
                            } else if (res.getData().getOrder_info().getOrder_state() == 0) {
                                ddzt.setText("已取消");
                            }
                            ydbh.setText(res.getData().getOrder_info().getShipping_code());
                            // A null or empty shipping code hides the entry. For example, a code
                            // of "" sets it to GONE, while any non-empty code makes it VISIBLE.
                            if (res.getData().getOrder_info().getShipping_code() != null && !res.getData().getOrder_info().getShipping_code().isEmpty()) {
                                copy.setVisibility(View.VISIBLE);
                            }else {
                                copy.setVisibility(View.GONE);
                            }
                            // The receiver phone and address are joined by four spaces into a
                            // single line.
                            dizhi.setText(res.getData().getOrder_info().getExtend_order_common().getReciver_info().getPhone() + "    " + res.getData().getOrder_info().getExtend_order_common().getReciver_info().getAddress());
                            zffs.setText(res.getData().getOrder_info().getPayment_name());
                            ddbh.setText(res.getData().getOrder_info().getOrder_sn());
                            // add_time is turned into a string by concatenation before
                            // ConvertUtil.timet formats it for display.
                            xdsj.setText(ConvertUtil.timet(res.getData().getOrder_info().getAdd_time() + ""));

                            // A new adapter over the goods list is built for every successful
                            // response, and each row uses the item_item_dfk layout.
                            adapter = new CommonAdapter<DdxqRes.DataBean.OrderInfoBean.ExtendOrderGoodsBean>(BaseApplication.getContext(), res.getData().getOrder_info().getExtend_order_goods(), R.layout.item_item_dfk) {
                                @Override
                                public void convert(ViewHolder holder, DdxqRes.DataBean.OrderInfoBean.ExtendOrderGoodsBean bean) {
                                    holder.setImageGlideCir(DingdanXqActivity.this, bean.getGoods_image(), R.id.goodsImg);
                                    holder.setText(R.id.name, bean.getGoods_name());
                                    holder.setText(R.id.jianshu, "x" + bean.getGoods_num());
                                    holder.setText(R.id.jiage, "¥ " + bean.getGoods_pay_price());
                                    TextView pj = (TextView) holder.getView(R.id.pj);
                                    // The row layout contains a pj view, which this screen always
                                    // hides.
                                    pj.setVisibility(View.GONE);
                                }
                            };
                            listView.setAdapter(adapter);

                        }
                    }
                });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ddxq;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingdan_xq;
    }

    /**
     * 打开拨号界面
     *
     * @param phoneNum 电话号码
     */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call. A null phoneNum becomes the text "tel:null" through string concatenation.
        Intent intent = new Intent(Intent.ACTION_DIAL); // android.intent.action.DIAL
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

}
