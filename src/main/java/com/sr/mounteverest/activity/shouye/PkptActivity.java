/*
 * Shows the PK ranking for one order, whose id comes from the intent extra order_id. initData
 * posts that id to pkranking. On a status_code of 1, it writes the PK count and winning count into
 * gy and hsz and binds the pk_ranking list through a CommonAdapter. Each row shows the nickname, a
 * lucky-value line, a won or waiting-for-draw label and the avatar. The callback writes into the
 * views that initView finds, and any other status leaves the screen unfilled.
 */
package com.sr.mounteverest.activity.shouye;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.PkhsRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class PkptActivity extends CommonActivity {

    int page=1;
    private CommonAdapter adapter;
    private ListView listView;
    private PkhsRes res;
    private TextView gy;
    private TextView hsz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pkpt;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.pt;
    }

    @Override
    protected void initView() {

        listView = findViewById(R.id.listView);
        gy = findViewById(R.id.gy);
        hsz = findViewById(R.id.hsz);

    }

    @Override
    protected void initData() {
        // Falls back to 0 when the extra is missing, and that 0 is sent to the server unchanged.
        int order_id = getIntent().getIntExtra("order_id", 0);


        OkGo.<String>post(Authority.URL + "pkranking")
                .params("member_session", Authority.session())
                .params("order_id",order_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("pk获胜者---"+s);
                        Gson gson = new Gson();
                        res = gson.fromJson(s, PkhsRes.class);
                        if (res.getStatus_code()==1){
                            // Appending an empty string turns the numeric counts into text, so a
                            // count of 3 shows as "3". A bare int passed to setText would be read
                            // as a string resource id.
                            gy.setText(res.getData().getPk_count()+"");
                            hsz.setText(res.getData().getWinning_count()+"");

                            adapter = new CommonAdapter<PkhsRes.DataBean.PkRankingBean>(BaseApplication.getContext(), res.getData().getPk_ranking(), R.layout.item_hsz) {


                                @Override
                                public void convert(ViewHolder holder, PkhsRes.DataBean.PkRankingBean itemData) {

                                    holder.setText(R.id.name,itemData.getMember_nickname());
                                    // The fixed prefix is followed directly by getOrder_pk_num(),
                                    // with no separator.
                                    holder.setText(R.id.xyz,"幸运值"+itemData.getOrder_pk_num());
                                    // Only an is_zhongjiang of exactly 1 marks the row as won. A 0
                                    // or any other value shows the waiting text.
                                    if (itemData.getIs_zhongjiang()==1){
                                        holder.setText(R.id.hj,"中奖");
                                    }else {
                                        holder.setText(R.id.hj,"等待开奖");
                                    }

                                    holder.setImageGlide(PkptActivity.this,itemData.getMember_avatar(),R.id.tx);
                                }
                            };
                            listView.setAdapter(adapter);
                        }
                    }
                });

    }
}
