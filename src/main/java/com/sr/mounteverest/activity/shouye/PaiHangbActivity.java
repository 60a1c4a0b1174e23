/*
 * Shows a ranking list that initData fetches once from the langya_bang endpoint with type 2.
 * initView first finds the ListView. When the reply has a status_code of 1, its data list is bound
 * through a CommonAdapter that fills each row's name, count line and avatar. Any other status
 * leaves the list without an adapter, and no error is shown.
 */
package com.sr.mounteverest.activity.shouye;

import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.LangyabangRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class PaiHangbActivity extends CommonActivity {

    int page=1;
    private CommonAdapter adapter;
    private ListView listView;
    /**
     * The last parsed reply, replaced by each response.
     */
    private LangyabangRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pai_hangb;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.phb;
    }

    @Override
    protected void initView() {

        listView = findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "langya_bang")
                .params("member_session", Authority.session())
                .params("type",2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("琅琊榜----"+s);
                        Gson gson = new Gson();
                       res = gson.fromJson(s, LangyabangRes.class);
                        if (res.getStatus_code()==1){
                            // The adapter is created only once the data arrives, from the reply's
                            // list and the itemphb row layout.
                            adapter = new CommonAdapter<LangyabangRes.DataBean>(BaseApplication.getContext(), res.getData(), R.layout.itemphb) {


                                @Override
                                public void convert(ViewHolder holder, LangyabangRes.DataBean itemData) {

                                    holder.setText(R.id.name,itemData.getRepresent_initiator_name());
                                    // Shows a fixed prefix followed directly by getNum(). For
                                    // example, 5 appears as 成功代言:5.
                                    holder.setText(R.id.duanwei,"成功代言:"+itemData.getNum());

                                    // Loads the avatar URL into the tx image, with the load tied
                                    // to this activity rather than to the application context
                                    // given to the adapter.
                                    holder.setImageGlide(PaiHangbActivity.this,itemData.getMember_avatar(),R.id.tx);
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }
}
