/*
 * Collects real-name verification details: name, ID number, phone, a sex chosen from a bottom
 * menu, and front and back photos of an ID card. Each photo tap opens the picker and previews the
 * image. It then requests an upload token with an origin label ("idcard_image2" for the front,
 * "idcard_image3" for the back), records the returned picture name and uploads the file to Qiniu.
 * The submit button posts all fields plus the recorded names to the "verified" endpoint and closes
 * the screen on status code 1. Both photo flows share the uploadManager and res fields.
 */
package com.sr.mounteverest.activity.me;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.sr.mounteverest.Dialog.MenuDialog;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.QiniuRes;
import com.sr.mounteverest.bean.SmrzRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.photo.PhotoActivity;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SmrzActivity extends CommonActivity {
    private ImageView zm,fm;//正面，反面
    private EditText name,sfz,lxfs;//真实姓名，身份证，联系电话
    private Button renzheng;//提交
    private LinearLayout xb;
    private TextView sex;
    /**
     * Built on the first successful token reply from either photo and then shared by both uploads.
     */
    private UploadManager uploadManager;//七牛的
    /**
     * Each is set from pic_name as soon as its token reply succeeds, before the upload finishes,
     * and is null until then.
     */
    private String zm_img,fm_img;//返回正面图片名称
    /**
     * Written by both photo callbacks, so it holds whichever token reply was parsed last.
     */
    private QiniuRes res;
    /**
     * Order matters: the submit turns the chosen label into a code by its index, so "男" must stay
     * first and "女" second.
     */
    List<String> data = new ArrayList<>();//性别

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smrz;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.smrz;
    }

    @Override
    protected void initView() {
        data.add("男");
        data.add("女");
        sex=findViewById(R.id.sex);
        xb=findViewById(R.id.ll_xb);
        xb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bottom-anchored menu that lists data with a cancel entry; cancelling leaves the
                // current sex text unchanged.
                new MenuDialog.Builder(SmrzActivity.this)
                        .setCancel("取消")
                        .setList(data)
                        .setListener(new MenuDialog.OnListener() {

                            @Override
                            public void onSelected(Dialog dialog, int position, String text) {
                                // Only the label text is stored; it is turned into a code at
                                // submit time.
                                sex.setText(text);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                        .setGravity(Gravity.BOTTOM
                        )
                        // 设置动画样式
                        .setAnimStyle(R.style.BottomAnimStyle)
                        .show();
            }
        });
        zm=findViewById(R.id.zm);
        zm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoActivity.start(SmrzActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The preview loads from the local path at once, whatever the later upload
                        // result.
                        Glide.with(SmrzActivity.this).load(data.get(0)).into(zm);
                        //请求服务器，获取七牛token---------------------------------------------------
                        OkGo.<String>post(Authority.URL+"qiniutoken")
                                .params("member_session",com.sr.mounteverest.http.Authority.session())
                                .params("orgion","idcard_image2")
                                .execute(new StringCallback() {

                                    @Override
                                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                                        LogUtil.e("-身份证正面--"+s);
                                        Gson gson=new Gson();
                                        res=gson.fromJson(s,QiniuRes.class);
                                        // On any other status there is no upload and no message,
                                        // and zm_img keeps its previous value.
                                        if (res.getStatus_code()==1){
                                            //成功，拿到七牛token，发送照片到七牛
                                            zm_img= res.getData().getPic_name();
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)           // 链接超时
                                                    .responseTimeout(60)          // 服务器响应超时
                                                    .zone(new FixedZone(new String[]{Authority.QINIU_UP})).useHttps(Authority.QINIU_HTTPS)
                                                    .build();
                                            // Created once; later uploads from either photo reuse
                                            // it with the config from that first creation.
                                            if (uploadManager==null){
                                                uploadManager=new UploadManager(config,3);
                                            }
                                            // Uploads under the server-chosen key pic_path using
                                            // the returned token; only a toast reports the
                                            // outcome, and no field changes.
                                            uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(),
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            if (info.isOK()){
                                                                ToastUtils.show("上传成功");

                                                            }else {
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
        fm=findViewById(R.id.fm);
        fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoActivity.start(SmrzActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // The back photo follows the same token-then-upload sequence as the front,
                        // but with origin "idcard_image3" and storing into fm_img.
                        Glide.with(SmrzActivity.this).load(data.get(0)).into(fm);
                        //请求服务器，获取七牛token---------------------------------------------------
                        OkGo.<String>post(Authority.URL+"qiniutoken")
                                .params("member_session",com.sr.mounteverest.http.Authority.session())
                                .params("orgion","idcard_image3")
                                .execute(new StringCallback() {

                                    @Override
                                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                                        LogUtil.e("-身份证反面--"+s);
                                        Gson gson=new Gson();
                                        res=gson.fromJson(s,QiniuRes.class);
                                        // On any other status the back upload is skipped silently
                                        // and fm_img keeps its previous value.
                                        if (res.getStatus_code()==1){
                                            //成功，拿到七牛token，发送照片到七牛
                                            fm_img= res.getData().getPic_name();
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)           // 链接超时
                                                    .responseTimeout(60)          // 服务器响应超时
                                                    .zone(new FixedZone(new String[]{Authority.QINIU_UP})).useHttps(Authority.QINIU_HTTPS)
                                                    .build();
                                            if (uploadManager==null){
                                                uploadManager=new UploadManager(config,3);
                                            }
                                            uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(),
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            if (info.isOK()){
                                                                ToastUtils.show("上传成功");
                                                            }else {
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

        name=findViewById(R.id.name);

        sfz=findViewById(R.id.sfz);

        lxfs=findViewById(R.id.lxfs);

        renzheng=findViewById(R.id.renzheng);
        renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field is checked before posting, so empty inputs are sent as empty strings.
                OkGo.<String>post(Authority.URL+"verified")
                        .params("member_session",com.sr.mounteverest.http.Authority.session())
                        .params("member_idcard",sfz.getText().toString())
                        .params("member_truename",name.getText().toString())
                        .params("member_sex",data.indexOf(sex.getText().toString())+1)//性别：1男，2女，0未选
                        .params("member_mobile",lxfs.getText().toString())//联系电话
                        .params("member_idcard_image1",zm_img)//正面（人像面）
                        .params("member_idcard_image2",zm_img)//正面（人像面）
                        .params("member_idcard_image3",fm_img)//反面（国徽面）
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                LogUtil.e("实名认证---"+s);
                                Gson gson=new Gson();
                                SmrzRes res=gson.fromJson(s,SmrzRes.class);
                                // On status 1 the activity finishes and then shows the server
                                // message; otherwise it shows only the message and the form stays
                                // filled.
                                if (res.getStatus_code()==1){
                                    finish();
                                    ToastUtils.show(res.getMsg());
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }


                            }
                        });
            }
        });

    }

    @Override
    protected void initData() {

    }


}
