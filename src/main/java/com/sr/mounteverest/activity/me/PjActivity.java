/*
 * Lets the user rate and review one ordered item. initData fills in the item's image and name from
 * the launching Intent and keeps its order and goods ids. The listeners set up in initView collect
 * a star score, an anonymity flag, the review text and an optional photo. A chosen photo is
 * uploaded to Qiniu storage with a token fetched from the server first, and only the file name
 * that token response supplies is kept. The submit button then posts everything gathered so far to
 * the evaluation endpoint, and a success closes the screen.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.PjRes;
import com.sr.mounteverest.bean.QiniuRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.photo.PhotoActivity;
import com.sr.mounteverest.utils.LogUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PjActivity extends CommonActivity {

    /**
     * Review text, read only when the submit button is tapped and sent as "comment".
     */
    private EditText hhmr;
    private TextView name;
    private ImageView dd_image;
    /**
     * Whole-star score sent as "score"; it stays 0 if the rating bar is never touched.
     */
    private int startNum;
   private RatingBar rb;
    /**
     * Sent as "isanonymous": 1 while the checkbox is ticked, 0 otherwise, and 0 before it is ever
     * touched.
     */
    private int shiffougk;
private CheckBox chekbox;
private ImageView paizhao;
private Button tjsq;
    /**
     * Stays null until an upload finishes OK; each later successful upload replaces it.
     */
    private String pz_img;
    /**
     * Created on the first upload and reused, so the Configuration built on later uploads is not
     * applied.
     */
    private UploadManager uploadManager;
    private int order_id;

    private int goods_id;

    @Override
    protected void initView() {
        hhmr = (EditText) findViewById(R.id.hhmr);
        name = (TextView) findViewById(R.id.name);
        dd_image = (ImageView) findViewById(R.id.dd_image);
        rb = (RatingBar) findViewById(R.id.rb);
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
               // The cast truncates toward zero, so a rating of 3.5 is sent as 3.
               startNum= (int) v;

            }
        });
        chekbox = (CheckBox) findViewById(R.id.chekbox);
        chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    shiffougk=1;
                }else {
                    shiffougk=0;
                }
            }
        });
        paizhao = (ImageView) findViewById(R.id.paizhao);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected path is used, both for the preview and for the upload.
                PhotoActivity.start(PjActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The preview appears at once, before the token request or the upload has
                        // succeeded.
                        Glide.with(getActivity()).load(data.get(0)).into(paizhao);

                        // The upload token and the storage key are fetched fresh for every photo
                        // picked.
                        PostRequest ft = OkGo.post(Authority.URL+"qiniutoken_other")
                                .params("member_session", Authority.session())
                                .params("orgion","geval_image");
                        ft.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("-拍照--"+s);
                                QiniuRes res = new Gson().fromJson(s, QiniuRes.class);
                                // Any status other than 1 ends the flow silently, so pz_img keeps
                                // its earlier value.
                                if (res.getStatus_code() == 1) {
                                    Configuration config = new Configuration.Builder().connectTimeout(10)           // 链接超时
                                            .responseTimeout(60)          // 服务器响应超时
                                            .zone(new FixedZone(new String[]{Authority.QINIU_UP})).useHttps(Authority.QINIU_HTTPS)
                                            .build();
                                    if (uploadManager == null) {
                                        uploadManager = new UploadManager(config, 3);
                                    }

                                    // Uploads the local file under the server-given pic_path as
                                    // its key, authorised by the token from the same response.
                                    uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(), new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            if (info.isOK()) {

                                        // The stored value is pic_name from the token response,
                                        // not the key the upload used, and it is what submit sends
                                        // as "geval_image1".
                                        pz_img = res.getData().getPic_name();
                                            } else {
                                                ToastUtils.show("上传失败");
                                            }
                                        }
                                    }, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show("取消了");
                    }
                });

            }
        });
        tjsq = (Button) findViewById(R.id.tjsq);
        tjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever state exists at tap time, so an upload still in flight is not
                // waited for and its name is not sent.
                PostRequest ft = OkGo.post(Authority.URL+"evaluation" )
                        .params("member_session", Authority.session())
                        .params("order_id",order_id)
                        .params("goods_id",goods_id)
                        .params("score",startNum)
                        .params("comment",hhmr.getText().toString())
                        .params("isanonymous",shiffougk)
                        .params("geval_image1",pz_img);
                ft.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("--评价--"+s);
                        PjRes pjRes = new Gson().fromJson(s, PjRes.class);
                        // Either way the server message is shown, but only status 1 closes the
                        // screen; otherwise the form stays filled for another try.
                        if (pjRes.getStatus_code()==1){
                            ToastUtils.show(pjRes.getMsg());
                            finish();
                        }else {
                            ToastUtils.show(pjRes.getMsg());
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent =getIntent();
        String goods_image =intent.getStringExtra("goods_image");
        String goods_name = intent.getStringExtra("goods_name");
        // A missing extra gives 0 for this id and for goods_id below.
        order_id = intent.getIntExtra("order_id", 0);
        goods_id = intent.getIntExtra("goods_id", 0);


        Glide.with(this).load(goods_image).into(dd_image);
        name.setText(goods_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pj;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sqtk;
    }
}
