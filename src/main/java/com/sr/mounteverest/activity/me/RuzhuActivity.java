/*
 * Runs a merchant application form. A region tree is loaded from a bundled JSON asset, and a
 * picker dialog lets the user choose a province, a city and an optional district. The picker
 * callback writes the chosen indexes and region ids into fields. The submit button reads those
 * fields along with the text inputs and posts them. On a success status it reveals a panel showing
 * the entered phone number. A copy button puts a fixed seller login address on the clipboard.
 */
package com.sr.mounteverest.activity.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.sr.mounteverest.bean.RzRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RuzhuActivity extends CommonActivity {

    private List<AddressBean> addressBeans;
    private String add_two, add_three;
    private AreaPickerView areaPickerView;
    /**
     * Stays null until the first pick. It is fed back into the picker so the dialog reopens on the
     * previous selection.
     */
    private int[] selectedIndexes;
    private TextView xuanze, copy, zhanghu;
    private EditText name, xxadd, lianxiren, phone, youx;
    private String province_id, city_id, area_id;
    private Button tj;
    private LinearLayout ll_sqcg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ruzhu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sjrz;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView() {
        ll_sqcg = (LinearLayout) findViewById(R.id.ll_sqcg);
        zhanghu = (TextView) findViewById(R.id.zhanghu);
        xuanze = (TextView) findViewById(R.id.xuanze);
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first open this passes null, because no selection has been made yet.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
            }
        });
        Gson gson = new Gson();
        // Parses the asset into a nested list. Each province holds its cities in getChildren(),
        // and each city holds its districts the same way.
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... selectedIndexes) {
                RuzhuActivity.this.selectedIndexes = selectedIndexes;
                // Three indexes mean province, city and district. For {1,0,2} it reads
                // addressBeans[1], that province's children[0], and that city's children[2], then
                // joins the three names with no separator. Any other length is handled as a
                // province and city pair.
                if (selectedIndexes.length == 3) {
                    add_three = addressBeans.get(selectedIndexes[0]).getArea_name()
                            + addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getArea_name()
                            + addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getChildren().get(selectedIndexes[2]).getArea_name();
                    province_id = addressBeans.get(selectedIndexes[0]).getArea_id();
                    city_id = addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getArea_id();
                    area_id = addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getChildren().get(selectedIndexes[2]).getArea_id();
                    xuanze.setText(add_three);
                } else {
                    add_two = addressBeans.get(selectedIndexes[0]).getArea_name()
                            + addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getArea_name();
                    province_id = addressBeans.get(selectedIndexes[0]).getArea_id();
                    city_id = addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getArea_id();
                    xuanze.setText(add_two);
                }
                // The region text turns black once a region has been chosen.
                xuanze.setTextColor(Color.rgb(00, 00, 00));
            }
        });
        name = (EditText) findViewById(R.id.name);
        xxadd = (EditText) findViewById(R.id.xxadd);
        lianxiren = (EditText) findViewById(R.id.lianxiren);
        phone = (EditText) findViewById(R.id.phone);
        youx = (EditText) findViewById(R.id.youx);
        tj = (Button) findViewById(R.id.tj);
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every text field is read when the button is clicked, not when it is edited. The
                // region ids are whatever the most recent picker callback stored. company_type is
                // always sent as "company", and member_session comes from Authority.
                OkGo.<String>post(Authority.URL + "store_application")
                        .params("member_session", Authority.session())
                        .params("company_type", "company")
                        .params("company_name", name.getText().toString())
                        .params("company_province_id", province_id)
                        .params("company_city_id", city_id)
                        .params("company_area_id", area_id)
                        .params("company_address_detail", xxadd.getText().toString())
                        .params("contacts_name", lianxiren.getText().toString())
                        .params("contacts_phone", phone.getText().toString())
                        .params("contacts_email", youx.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("商家入驻---" + s);
                                RzRes rzRes = new Gson().fromJson(s, RzRes.class);
                                // Only status code 1 counts as success. The server's message is
                                // toasted in both branches.
                                if (rzRes.getStatus_code() == 1) {
                                    ToastUtils.show(rzRes.getMsg());
                                    ll_sqcg.setVisibility(View.VISIBLE);
                                    // Fills the success panel with the phone number typed into the
                                    // form.
                                    zhanghu.setText(phone.getText().toString());
                                } else {
                                    ToastUtils.show(rzRes.getMsg());
                                }
                            }
                        });
            }
        });
        copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a fixed seller login address under the label "Label".
                ClipData mClipData = ClipData.newPlainText("Label", "http://www.shop.example/seller_admin/sellerlogin/login.html");
                cm.setPrimaryClip(mClipData);
                ToastUtils.show("复制成功");
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the asset line by line and joins the lines without newlines, which is fine for JSON.
     * On an IOException it returns whatever was read so far, possibly an empty string.
     */
    private String getCityJson() {
        StringBuilder buffer = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("ds_area.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
