/*
 * Shows a fixed text of service promises in one TextView: quick refund within 6 hours of a
 * successful group order while awaiting shipment, free shipping except remote areas, 7-day
 * no-reason returns with eight listed exceptions, and genuine goods with fourfold compensation for
 * fakes. The text is set once in initData and has no other input.
 */
package com.sr.mounteverest.activity.shouye;

import android.widget.TextView;

import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;

public class JixuTtActivity extends CommonActivity {

    private TextView tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jixu_tt;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.jstt;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView() {
        tv = (TextView) findViewById(R.id.tv);
    }

    @Override
    protected void initData() {
        tv.setText("极速退款\n" +
                "拼单成功6小时内,待发货状态下,提交退款申请将立即退款\n" +
                "\n" +
                "全场包邮\n" +
                "所有商品包邮（偏远地区除外）\n" +
                "\n" +
                "7天无理由退货\n" +
                "满足相应条件时,消费者可申请7天无理由退货\n" +
                "\n" +
                "\n" +
                "特殊类型不支持\"七天无理由退货\"\n" +
                "1.买家定作的，定制类商品\n" +
                "2.鲜活易腐类商品\n" +
                "3.在线下载或者买家拆封的音像制品、计算机软件等数字化商品；\n" +
                "4.交付的报纸、期刊；\n" +
                "5.服务类商品；\n" +
                "6.二手、竞拍商品；\n" +
                "7.拆封后影响人身安全或者生命健康的商品，或者拆封后易导致商品品质发生改变的商品；\n" +
                "8.影响卖家二次销售商品\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "假一赔四\n" +
                "正品保障,假一赔四");
    }
}
