/*
 * Search entry screen: it shows the last saved keyword and a set of suggested goods labels, and it
 * passes a keyword on to SearchActivity. The search button stores the typed keyword in the ss_key
 * preferences under ss, then opens SearchActivity with the keyword as sousnr and closes this
 * screen. The saved-keyword chip does the same with its own text but saves nothing. initData reads
 * the saved keyword and fetches the label list from searchfind.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.SsfxRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SearchFxActivity extends CommonActivity {

    private EditText zhao;
    private TextView sous, zuijinss;
    private LabelsView labels;
    private String ssnr;
    private TextView ssdp, sssp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_fx;
    }

    @Override
    protected void initView() {
        // ssdp opens MxsjActivity. sssp opens SearchActivity with no extras, so that screen gets
        // no keyword and gc_id defaults to 0.
        ssdp = findViewById(R.id.ssdp);
        ssdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MxsjActivity.class);
            }
        });
        sssp = findViewById(R.id.sssp);
        sssp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SearchActivity.class);
            }
        });
        zuijinss = findViewById(R.id.zuijinss);
        zuijinss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchFxActivity.this, SearchActivity.class);
                intent.putExtra("sousnr", zuijinss.getText().toString());
                startActivity(intent);
                finish();
            }
        });

        labels = findViewById(R.id.labels);
        zhao = findViewById(R.id.zhao);
        sous = findViewById(R.id.sous);
        sous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ssnr = zhao.getText().toString();
                // 保存最近一次的搜索内容
                SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("ss_key",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Only one keyword is kept, because each search overwrites the single ss entry.
                // apply writes it in the background.
                editor.putString("ss", ssnr);
                editor.apply();
                Intent intent = new Intent(SearchFxActivity.this, SearchActivity.class);
                intent.putExtra("sousnr", ssnr);
                startActivity(intent);
                finish();

            }
        });
    }


    @Override
    protected void initData() {
        SharedPreferences pref = BaseApplication.getContext().getSharedPreferences("ss_key",
                MODE_PRIVATE);
        // Reads the keyword saved by the search button. null is returned if nothing was stored.
        String Userss = pref.getString("ss",null);
        // With no saved keyword the chip is hidden. Otherwise it shows the keyword on the label
        // background.
        if (Userss == null) {
            zuijinss.setVisibility(View.GONE);
        }else {
            zuijinss.setVisibility(View.VISIBLE);
            zuijinss.setBackgroundResource(R.drawable.label_bg);
            zuijinss.setText(Userss);
        }

        OkGo.post(Authority.URL + "searchfind").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("搜索发现---" + s);
                Gson gson = new Gson();
                final SsfxRes res = gson.fromJson(s, SsfxRes.class);
                // Label i is built from data item i, so the position passed to the select listener
                // indexes res.getData() directly.
                ArrayList<String> labelList = new ArrayList<>();
                for (int i = 0; i < res.getData().size(); i++) {
                    labelList.add(res.getData().get(i).getGoods_name());
                }
                labels.setLabels(labelList);
                labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                    @Override
                    public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                        // Only a selection opens the product. The deselect callback for the same
                        // label is ignored.
                        if (isSelect) {
                            Intent intent = new Intent(SearchFxActivity.this, CpXqActivity.class);
                            intent.putExtra("id", res.getData().get(position).getGoods_id());
                            startActivity(intent);
                        }
                    }
                });

            }
        });
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.ss;
    }


}
