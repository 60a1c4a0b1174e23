/*
 * Edits one delivery address passed in by the address list and sends the changes to edit_address.
 * initView reads the region tree from the asset ds_area.json into an AreaPickerView and records
 * the names and ids of the picked region. initData then fills the fields from the intent extras,
 * and it writes to views that initView finds, so initView must run first. The default flag
 * morenxuanz starts from its extra and then follows the checkbox. Saving closes the screen only
 * when the server answers status 1.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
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

//修改收货地址
public class BianjiActivity extends CommonActivity {
    private Button baocun;
    private CheckBox chekbox;
    private EditText name;
    private EditText phone;
    private EditText xqadd;
    private TextView xuanze;
    /**
     * Address id taken from the "address_id" string extra and sent back unchanged as address_id.
     */
    private String id;
    private String name1;
    private String phone1;
    private String diqu;
    private String xxadd1;
    /**
     * 1 marks the default address and 0 any other; it is sent as is_default.
     */
    private int morenxuanz;
    private AreaPickerView areaPickerView;
    private List<AddressBean> addressBeans;
    /**
     * Indexes of the last pick, null until the first pick; they are handed back to the picker so
     * it reopens at the same place.
     */
    private int[] selectedIndexes;
    private String add_two;
    private String add_three;
    /**
     * These three ids stay null until a region is picked, so a save without a pick sends no new
     * ids.
     */
    private String province_id;
    private String city_id;
    private String area_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bianji;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.xiugaiAdd;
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
        String city = getCityJson();
        // The TypeToken keeps the generic List<AddressBean> type, which Gson needs to build typed
        // elements instead of maps.
        addressBeans = new Gson().fromJson(city, new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(BianjiActivity.this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... ints) {
                selectedIndexes = ints;
                // Three indexes mean province, city and area. Otherwise only the first two are
                // read, and area_id is cleared so an earlier pick's area is not sent. Example:
                // {2, 0, 5} joins the three names with no separator.
                if (ints.length == 3) {
                    add_three = addressBeans.get(ints[0]).getArea_name() +
                            addressBeans.get(ints[0]).getChildren().get(ints[1]).getArea_name() +
                            addressBeans.get(ints[0]).getChildren().get(ints[1]).getChildren().get(ints[2]).getArea_name();
                    province_id=addressBeans.get(ints[0]).getArea_id();
                    city_id=addressBeans.get(ints[0]).getChildren().get(ints[1]).getArea_id();
                    area_id=addressBeans.get(ints[0]).getChildren().get(ints[1]).getChildren().get(ints[2]).getArea_id();
                    xuanze.setText(add_three);
                } else {
                    add_two = addressBeans.get(ints[0]).getArea_name() +
                            addressBeans.get(ints[0]).getChildren().get(ints[1]).getArea_name();
                    province_id=addressBeans.get(ints[0]).getArea_id();
                    city_id=addressBeans.get(ints[0]).getChildren().get(ints[1]).getArea_id();
                    area_id=null;
                    xuanze.setText(add_two);
                }
                // Black text marks a region that was picked rather than the text passed in.
                xuanze.setTextColor(Color.BLACK);
            }
        });
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        xqadd = findViewById(R.id.xqadd);
        chekbox = findViewById(R.id.chekbox);
        chekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    morenxuanz = 1;
                } else {
                    morenxuanz = 0;
                }
            }
        });
        baocun = findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // province_id, city_id and area_id stay null until a region is picked (area_id
                // also after a region without areas). area_info sends whatever xuanze shows,
                // either the passed-in diqu or the picked names.
                OkGo.<String>post(Authority.URL + "edit_address")
                        .params("member_session",Authority.session())
                        .params("true_name",name.getText().toString())
                        .params("address_id",id)
                        .params("province_id",province_id)
                        .params("area_id",area_id)
                        .params("city_id",city_id)
                        .params("area_info",xuanze.getText().toString())
                        .params("address",xqadd.getText().toString())
                        .params("mob_phone",phone.getText().toString())
                        .params("is_default",morenxuanz)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("修改地址==>"+s.toString());
                                AddRes res = new Gson().fromJson(s,AddRes.class);
                                if (res.getStatus_code()==1){
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                }else{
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
        id = intent.getStringExtra("address_id");
        name1 = intent.getStringExtra("name");
        phone1 = intent.getStringExtra("phone");
        diqu = intent.getStringExtra("diqu");
        xxadd1 = intent.getStringExtra("xxadd");
        // Defaults to 0, so an address opened without this extra is treated as non-default.
        morenxuanz = intent.getIntExtra("morenxuanz", 0);
        name.setText(name1);
        phone.setText(phone1);
        xqadd.setText(xxadd1);
        // The region line starts as the passed-in text; unless a pick replaces it, that same text
        // goes out as area_info.
        xuanze.setText(diqu);
        if (morenxuanz == 1) {
            // The checkbox listener fires only when the state changes and writes the same value
            // back, so morenxuanz and the box stay in step.
            chekbox.setChecked(true);
        } else {
            chekbox.setChecked(false);
        }
    }

    /**
     * Reads the asset line by line into one string with no line breaks, which is enough for JSON;
     * after an IOException it returns whatever was read, possibly an empty string.
     */
    private String getCityJson() {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = getAssets();//获得assets资源管理器
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("ds_area.json")));
            String line = "";
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
