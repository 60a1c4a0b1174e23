/*
 * Lets the user enter a new delivery address and posts it to the add_address_two endpoint. The
 * region tree is read from the ds_area.json asset by getCityJson and parsed with Gson into nested
 * AddressBean lists: a top level, then their children, then the children of those. That tree is
 * handed to an AreaPickerView dialog. The picker's callback stores the chosen indexes, the
 * province, city and area ids, and the label shown in xuanze, while the checkbox keeps moren at 0
 * or 1. The save button later reads those fields together with the name, phone and detail text
 * boxes, so the ids stay null until a region has been picked.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Add.AddressBean;
import com.sr.mounteverest.Add.AreaPickerView;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.AddRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewAddActivity extends CommonActivity {

    /**
     * Created once in initView from addressBeans and reused every time xuanze is tapped.
     */
    private AreaPickerView areaPickerView;
    /**
     * Parsed region tree. The callback indexes it with selected[0], then goes through
     * getChildren() with selected[1] and selected[2].
     */
    private List<AddressBean> addressBeans;
    private TextView xuanze;
    private Button baocun;
    private CheckBox chekbox;
    private EditText name;
    private EditText xqadd;
    private EditText phone;


    /**
     * Labels built from the picked names. Only the one matching the depth of the latest pick is
     * rebuilt, and it is copied into xuanze.
     */
    private String add_three;
    private String add_two;

    /**
     * Ids from the latest pick, sent with the save request. area_id is null again after a
     * two-level pick.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * Indexes from the latest callback, passed to setSelect before each show. They are null before
     * the first pick.
     */
    private int[] selectedIndexes;
    /**
     * Sent as is_default. It is 1 while the checkbox is checked and 0 otherwise, starting at 0
     * because no listener has fired yet.
     */
    private int moren;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_add;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.newadd;
    }

    @Override
    protected void initData() {

    }
    //状态栏字体
    @Override
    public boolean statusBarDarkFont() {
        return true;//返回true则字体为黑色
    }


    @Override
    protected void initView() {
        xuanze = findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
            }
        });
        String addresssCityJson = getCityJson();

        // The anonymous TypeToken subclass carries the generic List<AddressBean> type, so Gson
        // builds AddressBean elements instead of plain maps.
        Gson gson = new Gson();
        //显示 的数据
        addressBeans = gson.fromJson(addresssCityJson, new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(NewAddActivity.this, R.style.Dialog, addressBeans);

        //选择框结果集 调用
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... selected) {
                // Stored so the next opening of the picker is handed these same indexes.
                selectedIndexes = selected;

                // Three indices mean province, city and district, and the label is their names
                // joined with no separator. Any other length is read as province and city only,
                // and area_id is cleared so an earlier pick's district is not sent.
                if (selected.length==3){
            add_three = addressBeans.get(selected[0]).getArea_name()+addressBeans.get(selected[0]).getChildren().get(selected[1]).getArea_name()+ addressBeans.get(selected[0]).getChildren().get(selected[1]).getChildren().get(selected[2]).getArea_name();

                    province_id = addressBeans.get(selected[0]).getArea_id();
                    city_id = addressBeans.get(selected[0]).getChildren().get(selected[1]).getArea_id();
                    area_id = addressBeans.get(selected[0]).getChildren().get(selected[1]).getChildren().get(selected[2]).getArea_id();
                    xuanze.setText(add_three);
                }else {
                    add_two = addressBeans.get(selected[0]).getArea_name()+addressBeans.get(selected[0]).getChildren().get(selected[1]).getArea_name();

                    province_id = addressBeans.get(selected[0]).getArea_id();
                    city_id = addressBeans.get(selected[0]).getChildren().get(selected[1]).getArea_id();
                    area_id = null;
                    xuanze.setText(add_two);
                }

                // Applied after every pick, whatever its depth.
                xuanze.setTextColor(Color.BLACK);

            }
        });


        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The number is checked only when the field loses focus. An 11-digit value that
                // fails the pattern gets the message, for example 12345678901, whose second digit
                // 2 is outside 3–8. A value shorter than 11 characters also gets it. A value such
                // as 13812345678 passes silently.
                if (!hasFocus) {
                    String  number =phone.getText().toString();
                    // 判断是否是11位
                    boolean flag = (number.length() == 11) ? true : false;
                    // 使用!操作符将布尔值取反;
                    if (!number.matches("[1][345678]\\d{9}") & flag) {
                        ToastUtils.show("请输入正确的手机号");
                    }else if (number.length()<11){
                        ToastUtils.show("请输入正确的手机号");
                    }

                }
            }
        });
        xqadd = findViewById(R.id.xqadd);

        chekbox = findViewById(R.id.chekbox);
        chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    moren =1;
                }else {
                    moren =0;
                }


            }
        });


        baocun = findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("--moren---"+moren);

                // Each tap sends a new request built from the current field values, and none of
                // them is checked first. area_info is whatever text xuanze shows, which is the
                // joined region names once a pick has been made.
                OkGo.<String>post(Authority.URL + "add_address_two")
                        .params("member_session", Authority.session())
                        .params("true_name",name.getText().toString())

                        .params("province_id",province_id)
                        .params("area_id",area_id)
                        .params("city_id",city_id)
                        .params("area_info",xuanze.getText().toString())

                        .params("address",xqadd.getText().toString())
                        .params("mob_phone", phone.getText().toString())
                        .params("is_default",moren)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("新增地址==>"+s.toString());

                                Gson gson = new Gson();
                                AddRes res = gson.fromJson(s, AddRes.class);
                                // A status_code of 1 shows the server message and closes the
                                // screen. Any other code shows the message and keeps the form open
                                // for another try.
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });

            }
        });
    }


    /**
     * Reads the asset line by line and joins the lines with no separator, which JSON tolerates
     * because line breaks there are only whitespace. On an IOException it prints the trace and
     * returns whatever was read so far, possibly an empty string.
     */
    private String getCityJson() {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("ds_area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


}
