/*
 * Confirms an order for one cart item before payment. initData reads the saved delivery address
 * from the "addres" SharedPreferences and the goods, store, quantity and hashes from the launching
 * intent, shows them with a starting total, then asks member_voucher for the member's vouchers.
 * The quantity widget and the voucher dialog each rewrite totalPrice and both total labels from
 * the same price, quantity and discount fields. The submit button posts commit_order_pay and
 * passes the returned pay_sn, the goods name and totalPrice to ZhifuActivity. The applied voucher
 * id is mirrored under the MMKV key "id", which onRestart and onDestroy remove.
 */
package com.sr.mounteverest.activity.shouye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.Dialog.YhqMenuDialog;
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.DdYhqRes;
import com.sr.mounteverest.bean.TijDdRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.widget.NumberAddSubView;
import com.tencent.mmkv.MMKV;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class DingdanActivity extends CommonActivity {
    private TextView dizhi;
    private LinearLayout ll_dizhi;
    private ImageView store_logo;
    private TextView store_name;
    private ImageView img;
    private TextView name;
    private TextView jiage;
    private TextView zj;
    private TextView zonge;
    private TextView jianshu;
    private TextView yhq;
    private LinearLayout youhuiquan;
    private Button tjdd;

    private String goods_image;
    private String goods_name;
    private String goods_price;
    private String totalPrice;
    private String vat_hash;
    /**
     * Sent together with the quantity as "cart_id|shul" in cart_id[0]; 0 when the intent lacks it.
     */
    private int cart_id;
    private int represent_id;
    private int dianpu_id;
    private String dianpuName;
    private String dianpuLogo;
    private int shul;
    /**
     * 0 until a saved address or an AddActivity result supplies one; sent as address_id.
     */
    private int shouhuoId;//地址id
    private NumberAddSubView pop_nas;
    /**
     * Voucher reply from initYhq; null until that request succeeds, and its voucher_list order
     * matches the labels in data.
     */
    private DdYhqRes res;
    /**
     * Sent as "voucher" with the order; 0 while none is picked. It is set from the dialog pick
     * before the repeat check, so picking the applied voucher again leaves it unchanged.
     */
    private int yhq_id;
    /**
     * Discount of the voucher applied (yhq_id), 0 until one is picked. Every total is unit price
     * times shul minus this, and "0" when that is below zero.
     */
    private double yhq_jian;
    /**
     * Dialog labels, one per voucher in voucher_list order, so a dialog index also indexes
     * voucher_list.
     */
    private List<String> data = new ArrayList<>();

    private MMKV kv = MMKV.defaultMMKV();
    /**
     * Id of the voucher last applied, read back from MMKV; choosing it again only shows a toast.
     */
    private int last_yhq_id;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingdan;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.dd;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView() {
        // initData calls setValue and setText on these views, so they must be found here before
        // initData runs.
        pop_nas = (NumberAddSubView) findViewById(R.id.pop_nas);
        // Add, subtract and a typed quantity set shul, which is sent with the order, show it as
        // the count and recompute the total from unit price times quantity less the applied
        // voucher, e.g. "19.9" x 3 - 10 = 49.7.
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                onafterTextChanged(value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                onafterTextChanged(value);
            }

            @Override
            public void onafterTextChanged(int value) {
                shul = value;
                jianshu.setText("x " + shul);
                double goods_price_d = ConvertUtil.convertToDouble(goods_price, 0);
                totalPrice = ConvertUtil.doubleToString(Math.max(0, goods_price_d * shul - yhq_jian));
                zj.setText("¥" + totalPrice);
                zonge.setText("¥" + totalPrice);
            }
        });
        dizhi = (TextView) findViewById(R.id.dizhi);
        ll_dizhi = (LinearLayout) findViewById(R.id.ll_dizhi);
        // Request code 1 is the one onActivityResult handles to replace the address.
        ll_dizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DingdanActivity.this, AddActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        yhq = (TextView) findViewById(R.id.yhq);
        store_logo = (ImageView) findViewById(R.id.store_logo);
        store_name = (TextView) findViewById(R.id.store_name);
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        jiage = (TextView) findViewById(R.id.jiage);
        zj = (TextView) findViewById(R.id.zj);
        zonge = (TextView) findViewById(R.id.zonge);

        jianshu = (TextView) findViewById(R.id.jianshu);
        youhuiquan = (LinearLayout) findViewById(R.id.youhuiquan);
        youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //优惠券
                new YhqMenuDialog.Builder(DingdanActivity.this)
                        .setCancel(null)
                        .setyhqxq("优惠券详情")
                        .setList(data)
                        .setListener(new YhqMenuDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, final int index, String yhqs) {
                                // The dialog index is used directly on voucher_list, which relies
                                // on data holding one label per voucher in the same order.
                                yhq_id = res.getData().getVoucher_list().get(index).getVoucher_id();
                                if (yhq_id == last_yhq_id) {
                                    ToastUtils.show("当前优惠券已使用");
                                } else {
                                    // Subtracts from unit price times quantity, so this voucher
                                    // replaces an earlier one instead of adding to it.
                                    yhq_jian = Double.valueOf(res.getData().getVoucher_list().get(index).getVoucher_price());
                                    // With price "19.9", shul 3 and a voucher of 10, jia is 49.7;
                                    // a voucher of 100 makes jia negative and the total becomes
                                    // "0".
                                    double jia = ConvertUtil.convertToDouble(goods_price, 0) * shul - yhq_jian;
                                    LogUtil.e("价格----" + jia);
                                    yhq.setText(data.get(index));
                                    if (jia >= 0) {
                                        //这里没在纠结字符串了，用ConvertUtil转换一下
                                        double goods_price_d = ConvertUtil.convertToDouble(goods_price, 0) * shul;
                                        // Recomputes the same difference as jia, this time for
                                        // display.
                                        double jian = goods_price_d - Double.valueOf(res.getData().getVoucher_list().get(index).getVoucher_price());
                                        // Formats with at most two decimals and no digit
                                        // grouping, so 108.456 becomes "108.46" and 1234.5 stays
                                        // "1234.5" for parseDouble here and in ZhifuActivity.
                                        NumberFormat numberInstance = NumberFormat.getNumberInstance();
                                        numberInstance.setMaximumFractionDigits(2);//保留几位小数
                                        numberInstance.setGroupingUsed(false);
                                        totalPrice = "" + numberInstance.format(jian);
                                        zj.setText("¥" + totalPrice);
                                        zonge.setText("¥" + totalPrice);
                                    } else {
                                        totalPrice = "0";
                                        zj.setText("¥" + totalPrice);
                                        zonge.setText("¥" + totalPrice);
                                    }
                                    // Persists the id so the next pick can be compared against it
                                    // through last_yhq_id.
                                    kv.encode("id", res.getData().getVoucher_list().get(index).getVoucher_id());
                                    last_yhq_id = kv.decodeInt("id");
                                    LogUtil.e("type--->" + last_yhq_id);
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        tjdd = (Button) findViewById(R.id.tjdd);
        tjdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address label holds this placeholder only when initData found no saved name
                // and no address has been picked since.
                if (dizhi.getText().toString().equals("设置地址")) {
                    ToastUtils.show("请设置收货地址");
                } else {
                    // For cart 57 and quantity 2 this gives "57|2".
                    String cartItem = cart_id + "|" + shul;
                    OkGo.<String>post(Authority.URL + "commit_order_pay")
                            .params("member_session", Authority.session())
                            .params("cart_id[0]", cartItem)
                            .params("order_from", 2)
                            .params("ifcart", 0)
                            .params("pay_name", "online")
                            .params("vat_hash", vat_hash)
                            .params("address_id", shouhuoId)
                            .params("offpay_hash", Authority.offpay_hash())
                            .params("offpay_hash_batch", Authority.offpay_hash__batch())
                            .params("represent_id", represent_id)
                            .params("invoice_id", 0)
                            .params("voucher", yhq_id)
                            .params("pay_message", 0)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("提交生成订单---" + s);
                                    // Status 1 opens payment with the new pay_sn and the current
                                    // totalPrice; 400 shows the message and opens LoginActivity
                                    // tagged "other"; any other status only shows the message.
                                    TijDdRes res = new Gson().fromJson(s, TijDdRes.class);
                                    if (res.getStatus_code() == 1) {
                                        Intent intent = new Intent(DingdanActivity.this, ZhifuActivity.class);
                                        intent.putExtra("pay_sn", res.getData().getPay_sn());
                                        intent.putExtra("goods_name", goods_name);
                                        intent.putExtra("zongjia", totalPrice);
                                        startActivity(intent);
                                        ToastUtils.show(res.getMsg());
                                    } else if(res.getStatus_code()==400){
                                        ToastUtils.show(res.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    }else {
                                        ToastUtils.show(res.getMsg());
                                    }


                                }
                            });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Keys written elsewhere under "addres"; missing strings read as empty and the id as 0.
        SharedPreferences addres = BaseApplication.getContext().getSharedPreferences("addres", Context.MODE_PRIVATE);
        String addresName = addres.getString("addres_name", "");
        String phone = addres.getString("addres_phone", "");
        String ssq = addres.getString("addres_ssq", "");
        String xxadd = addres.getString("addres_xxadd", "");
        shouhuoId = addres.getInt("addres_shouhuoId", 0);
        LogUtil.e("type" + last_yhq_id);

        // An empty name shows the placeholder that the submit button checks for.
        if (addresName.isEmpty()) {
            dizhi.setText("设置地址");
        } else {
            dizhi.setText(addresName + "  " + phone + "  " + ssq + xxadd);
        }
        Intent intent = getIntent();

        // Defaults to 0, which also makes the starting total 0.
        shul = intent.getIntExtra("shul", 0);
        // The widget shows the quantity from the intent, the same shul the totals use.
        pop_nas.setValue(shul);
        goods_image = intent.getStringExtra("goods_image");
        goods_name = intent.getStringExtra("goods_name");
        goods_price = intent.getStringExtra("goods_price");
        vat_hash = intent.getStringExtra("vat_hash");
        cart_id = intent.getIntExtra("cart_id", 0);
        represent_id = intent.getIntExtra("represent_id", 0);
        dianpu_id = intent.getIntExtra("dianpu_id", 0);
        dianpuName = intent.getStringExtra("store_name");
        dianpuLogo = intent.getStringExtra("store_logo");

        Glide.with(this).load(dianpuLogo).into(store_logo);
        store_name.setText(dianpuName);

        Glide.with(this).load(goods_image).into(img);
        name.setText(goods_name);
        jiage.setText("¥" + goods_price);
        jianshu.setText("x " + shul);

        // No voucher is applied yet, so yhq_jian is 0 and the total is price times quantity.
        double goods_price_d = ConvertUtil.convertToDouble(goods_price, 0);
        totalPrice = ConvertUtil.doubleToString(goods_price_d * shul);
        zj.setText("¥" + totalPrice);
        zonge.setText("¥" + totalPrice);

        //初始化优惠券
        initYhq();

    }

    /**
     * Fetches the member's vouchers with select_detail_state "1"; on status 1 it appends one
     * "amount" label per voucher to data, and any other status leaves data empty.
     */
    private void initYhq() {
        OkGo.<String>post(Authority.URL + "member_voucher")
                .params("member_session", Authority.session())
                .params("select_detail_state", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("订单中的优惠券----" + s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, DdYhqRes.class);
                        if (res.getStatus_code() == 1) {
                            for (int i = 0; i < res.getData().getVoucher_list().size(); i++) {
                                data.add("优惠券金额  " + res.getData().getVoucher_list().get(i).getVoucher_price());
                            }
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String ssq = data.getStringExtra("ssq");
                    String xxadd = data.getStringExtra("xxadd");
                    shouhuoId = data.getIntExtra("shouhuoId", 0);
                    dizhi.setText(name + "  " + phone + "  " + ssq + xxadd);


                }
                break;
        }
    }

    /**
     * Drops repeated strings while keeping the first occurrence order, refilling and returning the
     * same list; ["a", "b", "a"] becomes ["a", "b"].
     */
    public static List<String> removeDuplicate(List<String> list) {
        Set set = new LinkedHashSet<String>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Removes the stored voucher id from the shared MMKV store so it does not outlive this
        // screen. The in-memory last_yhq_id is not reset here.
        kv.removeValueForKey("id");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored voucher id so a later order screen does not start from it.
        kv.removeValueForKey("id");

    }
}
