/*
 * Lists the member's delivery addresses from the address_index endpoint and lets each row be
 * edited, deleted or picked. initData posts the session and fills the ListView through a
 * CommonAdapter, or shows the empty-state view instead. onRestart calls initData again, so the
 * list reloads after NewAddActivity or BianjiActivity closes. Tapping a row depends on the
 * intent's "type" extra: type 1 claims a blind box for "order_id" at that address, and any other
 * type requests freight, stores the address in the "addres" preferences and returns it as the
 * activity result. A status code of 400 sends the user to LoginActivity.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.MangheLqRes;
import com.sr.mounteverest.bean.Shanchu;
import com.sr.mounteverest.bean.ShouhAddRes;
import com.sr.mounteverest.bean.YunfeiRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

//收货地址管理
public class AddActivity extends CommonActivity {
    /**
     * Replaced by a new adapter on every successful load, so it always wraps the most recently
     * fetched list.
     */
    private CommonAdapter adapter;
    private ListView listView;
    private Button newadd;
    /**
     * Empty-state view, shown in place of the list when the server returns no addresses.
     */
    private TextView notask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;

    }

    @Override
    protected int getTitleBarId() {
        return R.id.add;
    }

    @Override
    protected void initView() {
        notask = findViewById(R.id.notask);
        listView = findViewById(R.id.listView);
        newadd = findViewById(R.id.newadd);
        newadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed back from the new-address screen; the new entry appears
                // because onRestart reloads the list when this screen returns to the front.
                startActivity(NewAddActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both extras default to 0 when absent, so a caller that passes no "type" gets the
        // pick-and-return behaviour rather than the blind-box claim.
        final int type = intent.getIntExtra("type", 0);
        final int id = intent.getIntExtra("order_id", 0);
        // Every call sends a fresh request and rebuilds the whole adapter on success, so reloads
        // after onRestart or a delete replace the list instead of patching rows.
        OkGo.<String>post(Authority.URL + "address_index")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("收货地址管理-====>" + s.toString());
                        final ShouhAddRes res = new Gson().fromJson(s, ShouhAddRes.class);
                        // Status 1 means success, 400 is treated as a lost login, and any other
                        // code only shows the server's message.
                        if (res.getStatus_code() == 1) {
                            // A null list and an empty list both show the empty state; the adapter
                            // is still built from whatever list came back.
                            if (res.getData().getAddress_list() != null && res.getData().getAddress_list().size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                                notask.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                notask.setVisibility(View.VISIBLE);
                            }
                            adapter = new CommonAdapter<ShouhAddRes.DataBean.AddressListBean>(AddActivity.this, res.getData().getAddress_list(), R.layout.item_add) {
                                @Override
                                public void convert(com.sr.mounteverest.commListview.ViewHolder holder, ShouhAddRes.DataBean.AddressListBean item) {
                                    CheckBox chekbox = (CheckBox) holder.getView(R.id.chekbox);
                                    // The default flag comes back as a string, and only exactly
                                    // "1" ticks the box; the box has no listener here, so it is
                                    // display only.
                                    if (item.getAddress_is_default().equals("1")) {
                                        chekbox.setChecked(true);
                                    } else {
                                        chekbox.setChecked(false);
                                    }
                                    holder.setText(R.id.name, item.getAddress_realname());
                                    holder.setText(R.id.phone, item.getAddress_mob_phone());
                                    // Region text and street detail are joined with one space, so
                                    // area "A B C" and detail "No. 5" show as "A B C No. 5".
                                    holder.setText(R.id.xxadd, item.getArea_info() + " " + item.getAddress_detail());
                                    holder.setOnClickListener(R.id.bianji, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(AddActivity.this, BianjiActivity.class);
                                            // The int id is sent as a string, and the default flag
                                            // is parsed to an int, matching how BianjiActivity
                                            // reads these two extras with getStringExtra and
                                            // getIntExtra.
                                            intent.putExtra("address_id", String.valueOf(item.getAddress_id()));
                                            intent.putExtra("name", item.getAddress_realname());
                                            intent.putExtra("phone", item.getAddress_mob_phone());
                                            intent.putExtra("diqu", item.getArea_info());
                                            intent.putExtra("xxadd", item.getAddress_detail());
                                            intent.putExtra("morenxuanz", Integer.parseInt(item.getAddress_is_default()));
                                            startActivity(intent);
                                        }
                                    });
                                    holder.setOnClickListener(R.id.shanchu, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Sends only the session and this row's id; on status
                                            // 1 the list is fetched again through initData, and
                                            // otherwise the message is shown and the row stays.
                                            OkGo.<String>post(Authority.URL + "del_address")
                                                    .params("member_session", Authority.session())
                                                    .params("address_id", item.getAddress_id())
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(String s, Call call, Response response) {
                                                            LogUtil.e("删除收货地址" + s.toString());
                                                            Shanchu shanchu = new Gson().fromJson(s, Shanchu.class);
                                                            if (shanchu.getStatus_code() == 1) {
                                                                ToastUtils.show(shanchu.getMsg());
                                                                initData();
                                                                adapter.notifyDataSetChanged();
                                                            } else {
                                                                ToastUtils.show(shanchu.getMsg());
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    holder.setOnClickListener(R.id.dataRes, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // type and id were read once from the launching
                                            // intent, so every row in this screen uses the same
                                            // mode and order.
                                            if (type == 1) {
                                                OkGo.<String>post(Authority.URL + "blindbox")
                                                        .params("member_session", Authority.session())
                                                        .params("order_id", id)
                                                        .params("address_id", item.getAddress_id())
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(String s, Call call, Response response) {
                                                                LogUtil.e("领取盲盒--->>>" + s);
                                                                MangheLqRes res = new Gson().fromJson(s, MangheLqRes.class);
                                                                // Both branches show the server's message and then
                                                                // start MainActivity while closing this screen, so a
                                                                // failed claim also leaves the address list.
                                                                if (res.getStatus_code() == 1) {
                                                                    ToastUtils.show(res.getMsg());
                                                                    startActivityFinish(MainActivity.class);
                                                                } else {
                                                                    ToastUtils.show(res.getMsg());
                                                                    startActivityFinish(MainActivity.class);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                // Posted for the picked address only. On success it
                                                // stores that address's offpay hashes in the
                                                // "offpay_hash" preferences, which the order sends.
                                                OkGo.<String>post(Authority.URL + "change_addr")
                                                        .params("member_session", Authority.session())
                                                        .params("freight_hash", Authority.freight_hash())
                                                        .params("city_id", item.getCity_id())
                                                        .params("area_id", item.getArea_id())
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(String s, Call call, Response response) {
                                                                LogUtil.e("运费---" + s);
                                                                YunfeiRes res = new Gson().fromJson(s, YunfeiRes.class);
                                                                if (res.getStatus_code() == 1) {
                                                                    SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("offpay_hash", MODE_PRIVATE);
                                                                    SharedPreferences.Editor editor = sp.edit();
                                                                    editor.putString("offpay_hash_key", res.getData().getOffpay_hash());
                                                                    editor.putString("offpay_hash_batch_key", res.getData().getOffpay_hash_batch());
                                                                    editor.apply();
                                                                }
                                                            }
                                                        });
                                                // Written right away, without waiting for
                                                // change_addr to answer, so the address is stored
                                                // and returned even if the freight request fails or
                                                // its callback runs after finish.
                                                SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("addres", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("addres_name", item.getAddress_realname());
                                                editor.putString("addres_phone", item.getAddress_mob_phone());
                                                editor.putString("addres_ssq", item.getArea_info());
                                                editor.putString("addres_xxadd", item.getAddress_detail());
                                                editor.putInt("addres_shouhuoId", item.getAddress_id());
                                                editor.apply();
                                                // The result repeats the stored preferences, so the
                                                // caller can read the chosen address from either;
                                                // shouhuoId is an int extra.
                                                Intent intent = new Intent();
                                                intent.putExtra("name", item.getAddress_realname());
                                                intent.putExtra("phone", item.getAddress_mob_phone());
                                                intent.putExtra("ssq", item.getArea_info());
                                                intent.putExtra("xxadd", item.getAddress_detail());
                                                intent.putExtra("shouhuoId", item.getAddress_id());
                                                // setResult has to come before finish for the
                                                // calling activity to receive RESULT_OK along with
                                                // these extras.
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            };
                            // Only this point attaches the new adapter to the ListView, so a
                            // failed load keeps the previous rows on screen.
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else if (res.getStatus_code() == 400) {
                            ToastUtils.show(res.getMsg());
                            // The "tag" extra is set to "other" when LoginActivity is opened from
                            // this screen.
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("tag", "other");
                            startActivity(intent);
                        } else {
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }
    /**
     * Runs when the activity comes back from the stopped state, for example after an edit or add
     * screen finishes, so changes made there show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
