/*
 * Lets the user file a refund request for one order. initData reads the order id and refund amount
 * from the launching Intent and shows the amount. initView wires two spinners that set the refund
 * type and reason codes, and an image picker that first fetches an upload token from the server
 * and then pushes the chosen picture to Qiniu storage. It also wires a submit button that posts
 * the order id, both codes, the typed description and the picture name held in tx_img, then closes
 * the screen about a second after a successful reply.
 */
package com.sr.mounteverest.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.QiniuRes;
import com.sr.mounteverest.bean.TkRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.okgoCallback.DialogCallback;
import com.sr.mounteverest.photo.PhotoActivity;
import com.sr.mounteverest.utils.LogUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

public class ShenqTuikActivity extends CommonActivity {
    /**
     * dataset feeds spinner and dataset_yy feeds spinner_yy; the listeners turn each list position
     * into a code, so the order of the labels decides which code each one sends.
     */
    private List<String> dataset,dataset_yy;//退款类型，退款原因的数组
    private NiceSpinner spinner,spinner_yy;
    /**
     * Both start at 1, so a submit made without touching either spinner still sends the first
     * entry's code.
     */
    private int selectType=1,selectType_yy=1;//默认选中第一个，退款类型和退款原因的Type
    private TextView thje,tkcg;//退货金额
    private EditText hhmr;//货物描述
    private Button tjsq;//提交申请
    private ImageView ss_img;//凭证图片
    /**
     * Created on the first successful token reply and reused for later picks on this screen; it
     * keeps the config it was built with.
     */
    private UploadManager uploadManager;//七牛参数
    /**
     * Stored file name of the proof image. It is set only after an upload reports OK, so until
     * then it keeps its earlier value, which is null on a fresh screen.
     */
    private String tx_img;
    /**
     * Filled from the "order_id" extra in initData, with 0 when the extra is absent.
     */
    private int order_id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shenq_tuik;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sqtk;
    }

    @Override
    protected void initView() {
        spinner=findViewById(R.id.spinner);
        // Only one refund type is listed, so the only position the spinner can report is 0 and
        // selectType stays 1.
        dataset=new LinkedList<>(Arrays.asList("我要退货退款"));
        spinner.attachDataSource(dataset);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the list position to a 1-based refund_state code; position 0 sends 1.
                if (i==0){
                    selectType=1;
                }else if (i==1){
                    selectType=2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_yy=findViewById(R.id.spinner_yy);
        dataset_yy=new LinkedList<>(Arrays.asList("效果不好不喜欢","商品破损、有污渍","保质期不符","认为是假货","不能按时发货"));
        spinner_yy.attachDataSource(dataset_yy);

        spinner_yy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 4 map to reason codes 1 to 5. For example, choosing "保质期不符" at
                // position 2 sets selectType_yy to 3, which is posted as reason_id.
                if (i==0){
                    selectType_yy=1;
                }else if (i==1){
                    selectType_yy=2;
                }else if (i==2){
                    selectType_yy=3;
                }else if (i==3){
                    selectType_yy=4;
                }else if (i==4){
                    selectType_yy=5;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        thje=findViewById(R.id.thje);
        tkcg=findViewById(R.id.tkcg);
        hhmr=findViewById(R.id.hhmr);
        ss_img=findViewById(R.id.ss_img);
        ss_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a photo, previews it at once, then asks the server for a token tagged with
                // the "refund" origin before uploading.
                PhotoActivity.start(ShenqTuikActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Only the first selected path is used; any further entries in data are
                        // ignored.
                        Glide.with(getActivity()).load(data.get(0)).into(ss_img);
                        //请求服务器，获取七牛token---------------------------------------------------
                        OkGo.<String>post(Authority.URL+"qiniutoken_other")
                                .params("member_session",com.sr.mounteverest.http.Authority.session())
                                .params("orgion","refund")
                                .execute(new StringCallback() {
                                    // Kept on the callback so the nested upload handler can read
                                    // pic_name from the same parsed reply.
                                    QiniuRes res;//七牛返回的实体
                                    @Override
                                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                                        LogUtil.e("-退款--"+s);
                                        Gson gson=new Gson();
                                        res=gson.fromJson(s,QiniuRes.class);
                                        // For any other status code nothing is uploaded and no
                                        // message is shown.
                                        if (res.getStatus_code()==1){//成功，拿到七牛token，发送照片到七牛-------------------------------
                                            // Connect timeout is 10 s and response timeout is 60
                                            // s; the upload host and the HTTPS flag come from
                                            // Authority.
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)           // 链接超时
                                                    .responseTimeout(60)          // 服务器响应超时
                                                    .zone(new FixedZone(new String[]{Authority.QINIU_UP})).useHttps(Authority.QINIU_HTTPS)
                                                    .build();
                                            if (uploadManager==null){
                                                uploadManager=new UploadManager(config,3);
                                            }
                                            // Uploads the local file under the key pic_path chosen
                                            // by the server, authorised by the returned token; the
                                            // trailing null passes no extra upload options.
                                            uploadManager.put(data.get(0), res.getData().getPic_path(), res.getData().getToken(),
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            if (info.isOK()){
                                                                // The server's pic_name, not the storage key, is
                                                                // what the submit later sends as refund_pic1.
                                                                tx_img= res.getData().getPic_name();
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

        tjsq=findViewById(R.id.tjsq);

        tjsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description is the one required field; only an empty string is rejected, so
                // text made of spaces passes.
                if (hhmr.getText().toString().isEmpty()){
                    ToastUtils.show("请填写退款原因");
                    return;
                }
                OkGo.<String>post(Authority.URL+"add_refund_all")
                        .params("member_session",com.sr.mounteverest.http.Authority.session())
                        .params("order_id",order_id)
                        .params("refund_state",selectType)
                        .params("reason_id",selectType_yy)//退款原因
                        .params("buyer_message",hhmr.getText().toString())
                        .params("refund_pic1",tx_img)//图片
                        .execute(new DialogCallback(ShenqTuikActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, okhttp3.Response response) {
                                LogUtil.e("退款----"+s);
                                Gson gson=new Gson();
                                TkRes res = gson.fromJson(s,TkRes.class);
                                // Status code 1 means success; any other code shows the server
                                // message and keeps the form open so the user can resubmit.
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                    // A background thread waits 1000 ms before calling finish(),
                                    // so the success toast is seen before the screen closes.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(1000);
                                                finish();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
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
        Intent intent = getIntent();
        String tkje= intent.getStringExtra("tkje");
        // initData writes to thje and tkcg, so it relies on initView having found those views
        // first.
        order_id=intent.getIntExtra("order_id",0);
        // The amount string is shown as received with a ¥ prefix; if the extra is missing, string
        // concatenation shows "¥null".
        thje.setText("¥"+tkje);
        tkcg.setText("若退款成功，将退还给您¥"+tkje+"现金");
    }
}
