/*
 * Lists the member's bank cards from member_bank and lets the user pick or delete one. Picking a
 * card saves its fields to the "memberbank" SharedPreferences, returns the same fields as a
 * RESULT_OK intent and finishes the screen. Deleting a card posts member_dropbank and, on success,
 * calls initData again, which builds a fresh adapter. onRestart also calls initData, so the list
 * is fetched again when the user comes back from BangdYhkActivity.
 */
package com.sr.mounteverest.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.ScYhkRes;
import com.sr.mounteverest.bean.WdKbRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class WodeKabaoActivity extends CommonActivity {
    private RelativeLayout bdyhk;
    private ListView listView;
    @Override
    protected int getLayoutId() {
        return R.layout.activityy_wode_kabao;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.kabao;
    }

    @Override
    protected void initView() {
        bdyhk=findViewById(R.id.bdyhk);
        // Opens BangdYhkActivity. No result is read back; the list refreshes through onRestart
        // when this screen becomes visible again.
        bdyhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BangdYhkActivity.class);
            }
        });
        listView=findViewById(R.id.listView);

    }

    /**
     * Replaced by a new instance on every successful load rather than being updated in place. Only
     * status_code 1 replaces it.
     */
    private CommonAdapter adapter;
    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "member_bank")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("我的卡包---" + s);
                        Gson gson=new Gson();
                        WdKbRes res = gson.fromJson(s, WdKbRes.class);
                        // On any other status_code the previous adapter stays, so the old list
                        // remains on screen.
                        if (res.getStatus_code()==1){
                            adapter = new CommonAdapter<WdKbRes.DataBean.MemberbankListBean>(BaseApplication.getContext(), res.getData().getMemberbank_list(),R.layout.item_wodekabao) {
                                @Override
                                public void convert(ViewHolder holder, final WdKbRes.DataBean.MemberbankListBean item) {
                                    holder.setText(R.id.yhname,item.getMemberbank_name());
                                    holder.setText(R.id.kahao,item.getMemberbank_no());
                                    LinearLayout ll_dianj= (LinearLayout) holder.getView(R.id.ll_dianj);
                                    // The background alternates by row position, not by bank. Rows
                                    // 0, 2, 4 get nyyh and rows 1, 3, 5 get gsyh.
                                    if (holder.getPosition()%2==0){
                                        ll_dianj.setBackgroundResource(R.mipmap.nyyh);
                                    }else
                                    {
                                        ll_dianj.setBackgroundResource(R.mipmap.gsyh);
                                    }
                                    ll_dianj.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The selection is stored twice under matching keys:
                                            // once persisted in the "memberbank" preferences and
                                            // once in the result intent. In both places
                                            // memberbank_id is turned into a String by
                                            // concatenation.
                                            SharedPreferences sharedPreferences = BaseApplication.getContext().getSharedPreferences("memberbank", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor edit = sharedPreferences.edit();
                                            edit.putString("memberbank_id",item.getMemberbank_id()+"");
                                            edit.putString("name",item.getMemberbank_truename());
                                            edit.putString("yh",item.getMemberbank_name());
                                            edit.putString("kahao",item.getMemberbank_no());
                                            // apply commits the change to memory at once and
                                            // writes it to disk in the background, so later reads
                                            // in this process already see the values.
                                            edit.apply();

                                            Intent intent = new Intent();
                                            intent.putExtra("name",item.getMemberbank_truename());
                                            intent.putExtra("yh",item.getMemberbank_name());
                                            intent.putExtra("kahao",item.getMemberbank_no());
                                            intent.putExtra("memberbank_id",item.getMemberbank_id()+"");

                                            // setResult must come before finish so the calling
                                            // activity receives RESULT_OK with these extras.
                                            setResult(RESULT_OK,intent);
                                            finish();

                                        }
                                    });
                                    // Deletes the card by posting the item's memberbank_id along
                                    // with the session.
                                    holder.setOnClickListener(R.id.shanchu, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OkGo.<String>post(Authority.URL + "member_dropbank")
                                                    .params("member_session", Authority.session())
                                                    .params("memberbank_id",item.getMemberbank_id())
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(String s, Call call, Response response) {
                                                            LogUtil.e("删除银行卡---" + s);
                                                            Gson gson=new Gson();
                                                            ScYhkRes res = gson.fromJson(s,ScYhkRes.class);
                                                            // On success it shows the server message and reloads
                                                            // the whole list. On failure it only shows the
                                                            // message and keeps the current list.
                                                            if (res.getStatus_code()==1){
                                                                ToastUtils.show(res.getMsg());
                                                                initData();
                                                            }else
                                                            {
                                                                ToastUtils.show(res.getMsg());
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Fetches the list again every time the activity restarts, for example after returning from
     * the bind-card screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
