/*
 * Robolectric tests that walk the wallet and reward screens: balance and its log, withdrawals to
 * Alipay or a bank card, bank cards, pending income, coupons, daily sign-in, growth value and
 * benefits, the prize wheel and the daily red packet. Tests sign in, often set up server state
 * with post(), start screens with the intent extras the Me tab would pass, and drive them with
 * clicks, buttons in the latest dialog, the pay-password keypad and fake drags on refresh layouts.
 * A screen's started intent, or its result, is replayed into the next screen, so steps within a
 * test depend on their order. Several tests end the session or stop the server part way through to
 * check that lists and buttons cope with refused or missing answers.
 */
package com.sr.mounteverest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.sr.mounteverest.activity.me.AlipayTxActivity;
import com.sr.mounteverest.activity.me.BangdYhkActivity;
import com.sr.mounteverest.activity.me.CzzActivity;
import com.sr.mounteverest.activity.me.CzzMxActivity;
import com.sr.mounteverest.activity.me.CzzSmActivity;
import com.sr.mounteverest.activity.me.DrzSyActivity;
import com.sr.mounteverest.activity.me.HongbJiluActivity;
import com.sr.mounteverest.activity.me.MingxiActivity;
import com.sr.mounteverest.activity.me.QiandaoActivity;
import com.sr.mounteverest.activity.me.QiandaoJiluActivity;
import com.sr.mounteverest.activity.me.QiangHbActivity;
import com.sr.mounteverest.activity.me.QuanyiKaActivity;
import com.sr.mounteverest.activity.me.QuanyiPageActivity;
import com.sr.mounteverest.activity.me.SmrzActivity;
import com.sr.mounteverest.activity.me.TixianActivity;
import com.sr.mounteverest.activity.me.WodeKabaoActivity;
import com.sr.mounteverest.activity.me.XinRenQuanyiActivity;
import com.sr.mounteverest.activity.me.YouHuiqActivity;
import com.sr.mounteverest.activity.me.YueActivity;
import com.sr.mounteverest.activity.shouye.TtLhbActivity;
import com.sr.mounteverest.activity.shouye.TtlhbHongbJiluActivity;
import com.sr.mounteverest.fragment.MeFragment;
import com.sr.mounteverest.fragment.me.WeiShiYongFragment;
import com.sr.mounteverest.fragment.me.YiShiYongFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and reward jobs, run through the screens against the shop server stand-in. */
public class WalletTest extends ShopTest {

    @Test
    public void alipayWithdrawalRefusesEmptyFieldsAndLowersTheBalanceShown() {
        signIn();
        // The balance comes only from the yue extra, so the screen shows exactly "5000.00".
        YueActivity yue = start(YueActivity.class, new Intent().putExtra("yue", "5000.00"));
        assertEquals("5000.00", text(yue, R.id.yue));
        click(yue, R.id.tx);
        // The cancel button of the choice dialog takes the Alipay route, and the confirm button
        // takes the bank route, as the next test shows.
        clickInDialog(R.id.tv_message_cancel);
        Intent next = started(yue);
        assertEquals(AlipayTxActivity.class.getName(), next.getComponent().getClassName());
        // Choosing a route finishes the balance screen.
        assertTrue(yue.isFinishing());

        AlipayTxActivity alipay = start(AlipayTxActivity.class, next);
        assertEquals("5000.00", text(alipay, R.id.keyongyue));
        type(alipay, R.id.zhhao, "wang@example.com");
        type(alipay, R.id.tixian_edu, "100");
        click(alipay, R.id.queren);
        // With no account name the form is refused; the account and amount typed so far stay in
        // place for the second try.
        waitForToast("请输入有效的信息");
        type(alipay, R.id.name, "王小峰");
        click(alipay, R.id.queren);
        waitForToast("提现申请已提交");
        // A submitted withdrawal sends the member back to MainActivity.
        assertEquals(MainActivity.class.getName(), started(alipay).getComponent().getClassName());

        MainActivity main = start(MainActivity.class);
        // The Me tab's balance drops by the withdrawal: 5000.00 − 100 = 4900.00.
        meTab(main, "¥4900.00").findViewById(R.id.ll_yue).performClick();
        // The balance row passes its figure on to the balance screen as the yue extra.
        assertEquals("4900.00", started(main).getStringExtra("yue"));
    }

    @Test
    public void balanceLogPagesAndItsFullViewShowsTheSameLog() {
        String session = signIn();
        for (int i = 1; i <= 11; i++) {
            // Eleven withdrawals of 1 each bring the balance to 4989.00 and give a log of eleven
            // rows.
            post("alipay_cash_add", "member_session", session, "pdc_bank_no", "a" + i, "pdc_bank_user", "王小峰", "pdc_amount", "1");
        }
        YueActivity yue = start(YueActivity.class, new Intent().putExtra("yue", "4989.00"));
        ListView list = yue.findViewById(R.id.listView);
        // The first page holds ten rows, newest first, so the eleventh withdrawal is already on
        // it.
        waitFor("page 1", () -> list.getAdapter().getCount() == 10);
        assertTrue(shows(list, "提现到支付宝账号a11"));
        pull(yue, list, true);
        waitFor("page 2", () -> list.getAdapter().getCount() == 11);
        // With all eleven rows loaded, further pulls up find nothing more, and the screen reports
        // that everything is loaded.
        pull(yue, list, true);
        pull(yue, list, true);
        waitForToast("数据全部加载完毕");
        assertEquals(11, list.getAdapter().getCount());
        pull(yue, list, false);
        // A pull down reloads from page 1, so the list goes back to ten rows.
        assertEquals(10, list.getAdapter().getCount());

        click(yue, R.id.mx);
        MingxiActivity mingxi = start(MingxiActivity.class, started(yue));
        ListView all = mingxi.findViewById(R.id.listView);
        waitFor("the full log", () -> shows(all, "提现到支付宝账号a11") && shows(all, "-1.00"));
    }

    @Test
    public void withdrawToTheBankCardPickedFromTheCardList() {
        signIn();
        YueActivity yue = start(YueActivity.class, new Intent().putExtra("yue", "5000.00"));
        click(yue, R.id.tx);
        // The confirm button picks the bank route.
        clickInDialog(R.id.tv_message_confirm);
        TixianActivity tixian = start(TixianActivity.class, started(yue));
        assertEquals("5000.00", text(tixian, R.id.keyongyue));
        type(tixian, R.id.tixian_edu, "200");
        click(tixian, R.id.queren);
        // Without a card the form asks for one before anything else.
        waitForToast("请填写银行卡号");

        click(tixian, R.id.genghuankahao);
        // The pick intent is kept so the result from the card list can be delivered against it.
        Intent pick = started(tixian);
        WodeKabaoActivity cards = start(WodeKabaoActivity.class, pick);
        ListView list = cards.findViewById(R.id.listView);
        waitFor("the card list", () -> list.getAdapter() != null && shows(list, "6222020200112345678"));
        // Clicking the first card's row sets the result and finishes the card list.
        list.getChildAt(0).findViewById(R.id.ll_dianj).performClick();
        assertTrue(cards.isFinishing());
        // Robolectric does not carry a finished activity's result back by itself, so the code and
        // intent are handed to the withdrawal screen here.
        shadowOf(tixian).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("王小峰", text(tixian, R.id.kaihuren));
        assertEquals("中国工商银行", text(tixian, R.id.shoukuanyih));

        click(tixian, R.id.queren);
        // The keypad dialog takes the pay password, and submitting it sends the request.
        keypad("123456");
        waitForToast("提现申请已提交");
        YueActivity after = start(YueActivity.class, new Intent().putExtra("yue", "4800.00"));
        ListView log = after.findViewById(R.id.listView);
        // 5000.00 − 200 = 4800.00, and the log names the bank with the last four digits of card
        // 6222020200112345678.
        waitFor("the withdrawal in the log", () -> shows(log, "提现到中国工商银行(尾号5678)") && shows(log, "-200.00"));
    }

    @Test
    public void bindACardPickingTheBankThenDeleteIt() {
        signIn();
        // A controller is kept so the card list can be stopped and later restarted, which makes it
        // load its list again.
        ActivityController<WodeKabaoActivity> controller = Robolectric.buildActivity(WodeKabaoActivity.class).setup().visible();
        WodeKabaoActivity cards = controller.get();
        ListView list = cards.findViewById(R.id.listView);
        waitFor("the card list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        click(cards, R.id.bdyhk);
        // Pausing and stopping stands for leaving the card list for the bind screen.
        controller.pause().stop();
        BangdYhkActivity bind = start(BangdYhkActivity.class, started(cards));
        click(bind, R.id.xuanze_bank);
        idle(100);
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu_list);
        // Position 5 of the bank menu chooses 招商银行, which the bank field then shows.
        banks.performItemClick(banks.getChildAt(5), 5, 5);
        assertEquals("招商银行", text(bind, R.id.xuanze_bank));
        type(bind, R.id.name, "王小峰");
        type(bind, R.id.zhihang, "北京分行");
        type(bind, R.id.kahao, "6225880112345678");
        click(bind, R.id.tj);
        waitForToast("银行卡绑定成功");
        assertTrue(bind.isFinishing());

        // Coming back to the card list reloads it, so the new card is its second row.
        controller.restart().resume();
        waitFor("the new card", () -> list.getAdapter().getCount() == 2 && shows(list, "招商银行"));
        // The delete button sits on the second row, the new card.
        list.getChildAt(1).findViewById(R.id.shanchu).performClick();
        waitForToast("删除成功");
        waitFor("the card gone", () -> list.getAdapter().getCount() == 1 && !shows(list, "招商银行"));
    }

    @Test
    public void bindingACardSendsAnUnverifiedMemberToVerification() {
        // Member 2 has not passed identity checks, so binding a card is refused.
        signIn("13800000002", PASSWORD);
        BangdYhkActivity bind = start(BangdYhkActivity.class);
        type(bind, R.id.name, "李雪");
        type(bind, R.id.kahao, "6225880112345678");
        click(bind, R.id.tj);
        waitForToast("请先完成实名认证");
        // The refusal opens the verification screen and closes the bind screen.
        assertEquals(SmrzActivity.class.getName(), started(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void pendingIncomeShowsItsLogAndOffersWithdrawal() {
        // Member 3 has the pending commission from the task-3 sales.
        signIn("13800000003", PASSWORD);
        DrzSyActivity drz = start(DrzSyActivity.class, new Intent().putExtra("drzsy", "189.90"));
        assertEquals("¥189.90", text(drz, R.id.shouyi));
        ListView list = drz.findViewById(R.id.listView);
        // Two pending rows, one of them +94.95, which is 5 % of 1899.00.
        waitFor("the pending income log", () -> list.getAdapter().getCount() == 2 && shows(list, "+94.95"));
        click(drz, R.id.tx_alipay);
        Intent alipay = started(drz);
        assertEquals(AlipayTxActivity.class.getName(), alipay.getComponent().getClassName());
        // The Alipay route gets the pending amount as yue and leaves this screen open.
        assertEquals("189.90", alipay.getStringExtra("yue"));
        assertFalse(drz.isFinishing());
        click(drz, R.id.tx);
        clickInDialog(R.id.tv_message_confirm);
        assertEquals(TixianActivity.class.getName(), started(drz).getComponent().getClassName());
        // The bank route, unlike the Alipay one, finishes this screen.
        assertTrue(drz.isFinishing());
    }

    @Test
    public void aCouponUsedOnAnOrderMovesFromUnusedToUsed() {
        String session = signIn();
        YouHuiqActivity before = start(YouHuiqActivity.class);
        ListView unused = tab(before, WeiShiYongFragment.class).findViewById(R.id.listView);
        // Before the order there are two unused coupons and one used.
        waitFor("the unused coupons", () -> unused.getAdapter().getCount() == 2 && shows(unused, "新人专享券"));
        ((TabLayout) before.findViewById(R.id.tablayout)).getTabAt(1).select();
        ListView used = tab(before, YiShiYongFragment.class).findViewById(R.id.listView);
        waitFor("the used coupon", () -> used.getAdapter().getCount() == 1 && shows(used, "签到奖励券"));

        // Paying for an order with voucher 1 uses up that coupon.
        post("commit_order_pay", "member_session", session, "cart_id[0]", "5|1", "address_id", "1", "voucher", "1");
        YouHuiqActivity after = start(YouHuiqActivity.class);
        ListView unusedNow = tab(after, WeiShiYongFragment.class).findViewById(R.id.listView);
        // One coupon moves across: one unused is left and two are now used.
        waitFor("one unused coupon", () -> unusedNow.getAdapter().getCount() == 1 && shows(unusedNow, "珠峰数码满减券"));
        ((TabLayout) after.findViewById(R.id.tablayout)).getTabAt(1).select();
        ListView usedNow = tab(after, YiShiYongFragment.class).findViewById(R.id.listView);
        waitFor("two used coupons", () -> usedNow.getAdapter().getCount() == 2 && shows(usedNow, "新人专享券"));
    }

    @Test
    public void signInOncePerDayAddsPointsMarksTodayAndLogsIt() {
        signIn();
        QiandaoActivity qd = start(QiandaoActivity.class);
        // The member starts with 320 points.
        waitFor("the points", () -> text(qd, R.id.ryf).equals("320"));
        click(qd, R.id.btn_qd);
        waitFor("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("签到成功，获得5成长值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_qiandao_message)).getText().toString());
        // Signing in adds 5: 320 + 5 = 325.
        waitFor("the new points", () -> text(qd, R.id.ryf).equals("325"));
        int[] days = {R.id.zhouri, R.id.zhouyi, R.id.zhouer, R.id.zhousan, R.id.zhousi, R.id.zhouwu, R.id.zhouliu};
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this Sunday-first array.
        View today = qd.findViewById(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        assertEquals(R.drawable.bg_zhou_white, shadowOf(today.getBackground()).getCreatedFromResId());
        clickInDialog(R.id.tv_qiandao_close);
        click(qd, R.id.qiandao);
        // A second sign-in on the same day is refused.
        waitForToast("今天已经签到过了");

        ((TitleBar) qd.findViewById(R.id.qd)).getRightView().performClick();
        QiandaoJiluActivity log = start(QiandaoJiluActivity.class, started(qd));
        ListView list = log.findViewById(R.id.listView);
        waitFor("the points log", () -> shows(list, "签到") && shows(list, "5成长值"));
    }

    @Test
    public void growthValueAndBenefitScreensShowWhatTheMeTabPasses() {
        String session = signIn();
        // Signing in through the server gives 325 points before the Me tab is opened.
        post("signin", "member_session", session);
        MainActivity main = start(MainActivity.class);
        View me = meTab(main, "¥5000.00");
        me.findViewById(R.id.czz).performClick();
        CzzActivity czz = start(CzzActivity.class, started(main));
        assertEquals("珠峰小王", text(czz, R.id.nichen));
        assertEquals("325", text(czz, R.id.jifen));
        assertEquals("白银会员", text(czz, R.id.dqdj));
        // 325 + 175 = 500, the next level's threshold.
        assertEquals("升级还需要175分", text(czz, R.id.jilu));
        click(czz, R.id.mx);
        CzzMxActivity mx = start(CzzMxActivity.class, started(czz));
        ListView list = mx.findViewById(R.id.listView);
        waitFor("the growth log", () -> shows(list, "签到") && shows(list, "5成长值"));
        click(czz, R.id.czzsm);
        assertEquals(CzzSmActivity.class.getName(), started(czz).getComponent().getClassName());
        click(czz, R.id.wyfw);
        QuanyiPageActivity page = start(QuanyiPageActivity.class, started(czz));
        // The benefits button opens the pager at page 5.
        assertEquals(5, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());

        me.findViewById(R.id.ckxq).performClick();
        XinRenQuanyiActivity xinren = start(XinRenQuanyiActivity.class, started(main));
        assertEquals("白银会员", text(xinren, R.id.dw));
        assertEquals("当前成长值 325", text(xinren, R.id.dqjf));
        assertEquals("升级还需要175分", text(xinren, R.id.haixuyao));
        click(xinren, R.id.qy);
        QuanyiKaActivity ka = start(QuanyiKaActivity.class, started(xinren));
        click(ka, R.id.sy);
        assertEquals(MainActivity.class.getName(), started(ka).getComponent().getClassName());
    }

    @Test
    public void prizeWheelSpinsStopsAndShowsThePrizeThenLogsIt() {
        signIn();
        QiangHbActivity wheel = start(QiangHbActivity.class);
        // Three draws left, and the eighth slot holds the phone.
        waitFor("the prizes", () -> text(wheel, R.id.haish).equals("3") && text(wheel, R.id.wzba).equals("珠峰X1手机"));
        View zhuanpan = wheel.findViewById(R.id.zhuanpan);
        click(wheel, R.id.cj);
        // Starting a draw takes one of the three chances and sets the wheel's animation.
        waitFor("the spin", () -> text(wheel, R.id.haish).equals("2"));
        assertTrue(zhuanpan.getAnimation() != null);
        waitFor("the prize dialog", () -> ShadowDialog.getLatestDialog() != null);
        String prize = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jp)).getText().toString();
        // The prize has to be one of the eight slot names read off the wheel, and it is the
        // failure message if not.
        assertTrue(prize, Arrays.asList(text(wheel, R.id.wzyi), text(wheel, R.id.wzer), text(wheel, R.id.wzsan), text(wheel, R.id.wzsi),
                text(wheel, R.id.wzwu), text(wheel, R.id.wzliu), text(wheel, R.id.wzqi), text(wheel, R.id.wzba)).contains(prize));
        // The claim button is pressed only after the wheel has stopped.
        waitFor("the wheel to stop", () -> zhuanpan.getAnimation() == null);
        clickInDialog(R.id.lq);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((TitleBar) wheel.findViewById(R.id.hongbao)).getRightView().performClick();
        HongbJiluActivity log = start(HongbJiluActivity.class, started(wheel));
        ListView list = log.findViewById(R.id.listView);
        // The draw record has exactly the one prize just won.
        waitFor("the prize in the record", () -> list.getAdapter().getCount() == 1 && shows(list, prize));

        // Member 3 has no draws left, so the wheel refuses.
        signIn("13800000003", PASSWORD);
        QiangHbActivity none = start(QiangHbActivity.class);
        click(none, R.id.cj);
        waitForToast("抽奖次数已用完，下单可获得抽奖机会");
    }

    @Test
    public void dailyRedPacketOpensOnceADayAndItsMoneyWaitsForTheTasks() {
        signIn();
        TtLhbActivity lhb = start(TtLhbActivity.class);
        // Before the packet is opened the money reads 0.00.
        waitFor("the red-packet money", () -> text(lhb, R.id.jine).equals("0.00"));
        answered();
        assertEquals("邀请人数:0/10", text(lhb, R.id.yqq));
        assertEquals("完成代言0/1", text(lhb, R.id.dy));
        // The countdown shows 71 or 72 hours followed by minutes and seconds, each with a trailing
        // space.
        assertTrue(text(lhb, R.id.djs), text(lhb, R.id.djs).matches("7[12] 小时 \\d+ 分 \\d+ 秒 "));
        click(lhb, R.id.lhb);
        waitFor("the red packet", () -> ShadowDialog.getLatestDialog() != null);
        clickInDialog(R.id.open);
        String amount = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jine)).getText().toString();
        // The amount has the form 0.xx or 1.xx.
        assertTrue(amount, amount.matches("[01]\\.\\d\\d"));
        clickInDialog(R.id.ll_open);
        // Closing the packet dialog carries the amount onto the screen.
        assertEquals(amount, text(lhb, R.id.jine));
        click(lhb, R.id.lhb);
        waitForToast("今天已经领过红包了，明天再来吧");
        click(lhb, R.id.ll_tx);
        // Withdrawal needs 10 invites and one endorsement, and both counts are still at zero.
        waitForToast("再邀请10位好友、完成1次代言即可提现");

        click(lhb, R.id.yqm);
        // The invite button passes the member's invite code as tjm, the extra the QR-code screen
        // reads.
        assertEquals("ZM0001", started(lhb).getStringExtra("tjm"));
        click(lhb, R.id.hb);
        TtlhbHongbJiluActivity log = start(TtlhbHongbJiluActivity.class, started(lhb));
        ListView list = log.findViewById(R.id.listView);
        // The record writes the same amount the packet showed.
        waitFor("the red packet in the record", () -> shows(list, "领取每日红包" + amount + "元"));
    }

    @Test
    public void voucherListsPulledAfterTheSessionEndsShowWhatTheyHold() {
        String session = signIn();
        YouHuiqActivity vouchers = start(YouHuiqActivity.class);
        View unused = tab(vouchers, WeiShiYongFragment.class);
        // Both tabs are loaded while the session is valid; the loop then pulls each one after
        // outlogin.
        waitFor("the unused vouchers", () -> shows(unused, "新人专享券"));
        ((TabLayout) vouchers.findViewById(R.id.tablayout)).getTabAt(1).select();
        View used = tab(vouchers, YiShiYongFragment.class);
        waitFor("the used voucher", () -> shows(used, "签到奖励券"));
        post("outlogin", "member_session", session);
        for (View page : new View[]{unused, used}) {
            // page 2 is refused, then load more finds no reply with data, and page 1 again is refused
            pullPage(page, true);
            pullPage(page, true);
            pullPage(page, false);
            assertEquals(0, ((ListView) page.findViewById(R.id.listView)).getChildCount());
        }
    }

    @Test
    public void bankWithdrawalAsksForTheMembersOwnPayPassword() {
        String session = signIn();
        // Requests an SMS code for PHONE so the pay password can be changed.
        post("smssend", "sms_mobile", PHONE);
        // server.smsCode reads back the code just sent, and the new pay password is 654321.
        post("edit_auth", "member_session", session, "type", "modify_paypwd", "modify_mobile", PHONE,
                "sms_captcha", server.smsCode(PHONE), "modify_edit_paypwd", "654321");
        // Sets a saved card so the withdrawal screen has one without the card list; commit()
        // writes it at once, before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("memberbank", Context.MODE_PRIVATE).edit()
                .putString("memberbank_id", "1").putString("name", "王小峰").putString("yh", "中国工商银行")
                .putString("kahao", "6222020200112345678").commit();
        TixianActivity tixian = start(TixianActivity.class, new Intent().putExtra("yue", "5000.00"));
        type(tixian, R.id.tixian_edu, "300");
        click(tixian, R.id.queren);
        keypad("123456");
        // The old password 123456 no longer matches.
        waitForToast("支付密码错误");
        click(tixian, R.id.queren);
        keypad("654321");
        waitForToast("提现申请已提交");
    }

    @Test
    public void growthBarsMeasurePointsAgainstTheNextLevel() {
        // No sign-in is needed, since both screens read their figures from the extras.
        Intent points = new Intent().putExtra("name", "珠峰小王").putExtra("duanwei", "白银会员").putExtra("ryf", "80").putExtra("next", "20");
        for (Activity screen : new Activity[]{start(CzzActivity.class, points), start(XinRenQuanyiActivity.class, points)}) {
            ProgressBar bar = screen.findViewById(R.id.progress_bar_healthy);
            // Points over points plus next: 80 out of 80 + 20 = 100.
            assertEquals(80, bar.getProgress());
            assertEquals(100, bar.getMax());
        }
    }

    @Test
    public void leavingTheWheelDuringTheSpinShowsThePrizeOnlyOnComingBack() {
        signIn();
        ActivityController<QiangHbActivity> controller = Robolectric.buildActivity(QiangHbActivity.class).setup().visible();
        QiangHbActivity wheel = controller.get();
        waitFor("the prizes", () -> text(wheel, R.id.haish).equals("3"));
        click(wheel, R.id.cj);
        waitFor("the spin", () -> text(wheel, R.id.haish).equals("2"));
        // The wheel screen is finished and destroyed while the spin is still running.
        wheel.finish();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3500;
        // Waits 3.5 s of wall time, long enough for the spin to have ended.
        waitFor("the end of the spin", () -> System.currentTimeMillis() > end);
        // A destroyed wheel must not show the prize dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // the draw record opened during the spin: the prize shows on coming back
        ActivityController<QiangHbActivity> again = Robolectric.buildActivity(QiangHbActivity.class).setup().visible();
        QiangHbActivity left = again.get();
        // The first spin used a chance, so two remain.
        waitFor("the prizes", () -> text(left, R.id.haish).equals("2"));
        click(left, R.id.cj);
        waitFor("the spin", () -> text(left, R.id.haish).equals("1"));
        // Saving state and stopping stands for leaving the screen during the spin.
        again.pause().saveInstanceState(new Bundle()).stop();
        long back = System.currentTimeMillis() + 3500;
        waitFor("the end of the spin", () -> System.currentTimeMillis() > back);
        again.restart().resume();
        // On restart and resume, the prize held back during the stop is shown.
        waitFor("the prize", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logListsKeepTheirRowsRightWhenTheSessionGoesStale() {
        String session = signIn();
        // One withdrawal, one sign-in and one gift give rows to the balance log, the growth log,
        // the sign-in log and the gift record.
        post("alipay_cash_add", "member_session", session, "pdc_bank_no", "a1", "pdc_bank_user", "王小峰", "pdc_amount", "1");
        post("signin", "member_session", session);
        post("get_gift", "member_session", session);
        staleThenPull(YueActivity.class, new Intent().putExtra("yue", "4999.00"), PHONE);
        staleThenPull(MingxiActivity.class, new Intent(), PHONE);
        staleThenPull(CzzMxActivity.class, new Intent(), PHONE);
        staleThenPull(QiandaoJiluActivity.class, new Intent(), PHONE);
        staleThenPull(HongbJiluActivity.class, new Intent(), PHONE);
        // Pending income belongs to member 3, so that screen signs in with member 3's phone.
        staleThenPull(DrzSyActivity.class, new Intent().putExtra("drzsy", "189.90"), "13800000003");
    }

    @Test
    public void redPacketScreensWithoutTheirAnswers() {
        String session = signIn();
        // bonus_num gives the red-packet record one row.
        post("bonus_num", "member_session", session);
        TtlhbHongbJiluActivity log = start(TtlhbHongbJiluActivity.class);
        ListView list = log.findViewById(R.id.listView);
        waitFor("the record", () -> list.getAdapter().getCount() == 1);
        // the session runs out: the refresh's answer has no records and load-more has none to go on
        post("outlogin", "member_session", session);
        // After outlogin, the refresh empties the list and a load-more has no page to go on from.
        pull(log, list, false);
        assertEquals(0, list.getChildCount());
        pull(log, list, true);

        // no answer yet (no server): the invite code opens nothing
        server.stop();
        TtLhbActivity lhb = start(TtLhbActivity.class);
        click(lhb, R.id.yqm);
        assertEquals(null, shadowOf(lhb).getNextStartedActivity());
    }


    /** Opens the Me tab and waits until it shows the balance. */
    private static View meTab(MainActivity main, String balance) {
        click(main, R.id.main_tab_me);
        View me = tab(main, MeFragment.class);
        // The Me tab fills in after the server replies, so its balance text marks it as loaded.
        waitFor("the balance on the Me tab", () -> ((TextView) me.findViewById(R.id.yue)).getText().toString().equals(balance));
        return me;
    }

    /** The view of the screen's tab (fragment) of the given class. */
    private static View tab(AppCompatActivity activity, Class<? extends Fragment> tab) {
        // The idle lets the fragments attach; only the activity's top-level fragments are
        // searched, and a missing one fails the test.
        idle(100);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static void clickInDialog(int id) {
        // Idles before and after the click so the dialog exists and its handler has run.
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle(100);
    }

    /** Scrolls the list to its end (up) or top and drags the refresh layout past its footer or header, as a finger does. */
    private static void pull(Activity activity, ListView list, boolean up) {
        // Selecting the last adapter item, or the first, puts the list at its end before the drag,
        // so the refresh layout takes the pull.
        list.setSelection(up ? list.getAdapter().getCount() - 1 : 0);
        idle(100);
        // The decor view is passed so the refresh layout is found anywhere in the window.
        pullPage(activity.getWindow().getDecorView(), up);
    }

    /** Drags the tab page's refresh layout up past its footer or down past its header, as a finger does, and waits for the answers. */
    private static void pullPage(View page, boolean up) {
        View layout = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-width, 10 px inside the bottom or top edge, and moves 60 px ten
        // times, 600 px in all.
        float x = layout.getWidth() / 2f, y = up ? layout.getHeight() - 10 : 10, dy = up ? -60 : 60;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
        idle(600);
        answered();
    }

    /** Types the digits on the pay-password keypad the screen shows. */
    private static void keypad(String digits) {
        int[] keys = {R.id.tv_pay_key_0, R.id.tv_pay_key_1, R.id.tv_pay_key_2, R.id.tv_pay_key_3, R.id.tv_pay_key_4,
                R.id.tv_pay_key_5, R.id.tv_pay_key_6, R.id.tv_pay_key_7, R.id.tv_pay_key_8, R.id.tv_pay_key_9};
        waitFor("the keypad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char c : digits.toCharArray()) {
            // c − '0' turns each digit into an index of keys; only digits 0 to 9 are valid.
            keypad.findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * Opens a log screen with rows, signs the member out on the server, so later pages are answered
     * without data, then loads more twice and refreshes: the list shows no rows, as the refresh left it.
     */
    private void staleThenPull(Class<? extends Activity> screen, Intent intent, String phone) {
        // Each call signs in again, so one test can check screens of different members.
        String session = signIn(phone, PASSWORD);
        Activity a = start(screen, intent);
        ListView list = a.findViewById(R.id.listView);
        waitFor(screen.getSimpleName() + "'s rows", () -> list.getAdapter().getCount() > 0);
        post("outlogin", "member_session", session);
        pull(a, list, true);
        pull(a, list, true);
        pull(a, list, false);
        // The adapter is empty as well as the screen, so no rows from before outlogin remain.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
    }
}
