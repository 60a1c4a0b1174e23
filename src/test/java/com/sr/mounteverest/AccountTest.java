/*
 * Robolectric tests that drive the account screens by typing into views and clicking: login,
 * registration, passwords, phone and referrer binding, settings, real-name and store applications,
 * the avatar and the agreements. Each test then checks toasts, started activities and the server's
 * own answers. ShopTest provides starting screens, typing, clicking, waiting, posting to the
 * server and reading back issued SMS codes. The small helpers here parse the server's JSON, click
 * inside the latest dialog and read a drawable's centre pixel.
 */
package com.sr.mounteverest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.joanzapata.pdfview.PDFView;
import com.sr.mounteverest.activity.me.BangdYouxActivity;
import com.sr.mounteverest.activity.me.BdtjrActivity;
import com.sr.mounteverest.activity.me.RuzhuActivity;
import com.sr.mounteverest.activity.me.SettingActivity;
import com.sr.mounteverest.activity.me.SjrzActivity;
import com.sr.mounteverest.activity.me.SmrzActivity;
import com.sr.mounteverest.activity.me.XieyiActivity;
import com.sr.mounteverest.activity.me.XiugaiMimaActivity;
import com.sr.mounteverest.activity.me.XiugaiNichActivity;
import com.sr.mounteverest.activity.me.XiugaiPayMimaActivity;
import com.sr.mounteverest.activity.me.YinsiXieyiActivity;
import com.sr.mounteverest.activity.me.YonghuXieyiActivity;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.utils.CountdownView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, run through their screens against the shop server stand-in. */
public class AccountTest extends ShopTest {

    /**
     * With the "me" tag, a wrong password leaves the screen open with the server's message. The
     * right one finishes it, starts MainActivity and stores a session that the member endpoint
     * accepts with status_code 1.
     */
    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("tag", "me"));
        type(login, R.id.phone, PHONE);
        type(login, R.id.pwd, "654321");
        click(login, R.id.login);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.pwd, PASSWORD);
        click(login, R.id.login);
        waitFor("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(1, status(post("member", "member_session", Authority.session())));

        // from a screen that met a stale session ("other"), the login screen just closes
        LoginActivity other = start(LoginActivity.class, new Intent().putExtra("tag", "other"));
        type(other, R.id.phone, PHONE);
        type(other, R.id.pwd, PASSWORD);
        click(other, R.id.login);
        waitFor("login", other::isFinishing);
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /**
     * Each link starts its own screen. Under Robolectric no WeChat client is installed, so the
     * WeChat button shows the install toast, then the authorisation failure, and the session stays
     * empty.
     */
    @Test
    public void loginOpensRegisterAndForgetAndWechatFindsNoApp() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("tag", "me"));
        click(login, R.id.resgister);
        assertEquals(ResgisterActivity.class.getName(), started(login).getComponent().getClassName());
        click(login, R.id.wjmm);
        assertEquals(ForgetActivity.class.getName(), started(login).getComponent().getClassName());
        click(login, R.id.wechat_login);
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        waitForToast("微信授权失败");
        assertEquals("", Authority.session());
    }

    /**
     * The SMS button refuses an empty phone and stays enabled; with a phone it disables itself and
     * counts down. Submitting asks for the agreement in a dialog: its link opens the agreement
     * screen without registering, and its confirm button registers. The new account must then log
     * in.
     */
    @Test
    public void registerWithSmsCodeAfterConfirmingTheAgreement() {
        String phone = "13900000009";
        ResgisterActivity reg = start(ResgisterActivity.class);
        CountdownView send = reg.findViewById(R.id.btn_mobile_send);
        send.performClick();
        waitForToast("手机号不能为空");
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        type(reg, R.id.shoujihao, phone);
        send.performClick();
        assertEquals("60秒后重发", send.getText().toString());
        assertFalse(send.isEnabled());
        waitForToast("验证码已发送");
        // Moves the clock 61 s, one past the 60-second countdown, so the button must show its idle
        // label again.
        idle(61000);
        assertEquals("获取验证码", send.getText().toString());

        // The code the server issued for this phone, so no SMS is needed.
        type(reg, R.id.yzm, server.smsCode(phone));
        type(reg, R.id.pwd, "abc123");
        type(reg, R.id.qr_pwd, "abc123");
        click(reg, R.id.zhuce);
        dialogClick(R.id.xieyi);
        assertEquals(XieyiActivity.class.getName(), started(reg).getComponent().getClassName());
        assertFalse(reg.isFinishing());
        // The first dialog was left through the agreement link, so the form is submitted again to
        // get a fresh dialog.
        click(reg, R.id.zhuce);
        dialogClick(R.id.queren);
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());

        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("tag", "me"));
        type(login, R.id.phone, phone);
        type(login, R.id.pwd, "abc123");
        click(login, R.id.login);
        waitFor("login", login::isFinishing);
    }

    /**
     * A wrong code (the issued one with a digit appended) is refused. The right one resets the
     * password, after which the server accepts the new password and refuses the old one.
     */
    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        ForgetActivity forget = start(ForgetActivity.class);
        type(forget, R.id.shoujihao, PHONE);
        click(forget, R.id.btn_mobile_send);
        waitForToast("验证码已发送");
        type(forget, R.id.yzm, server.smsCode(PHONE) + "0");
        type(forget, R.id.new_pwd, "newpass");
        type(forget, R.id.qr_new_pwd, "newpass");
        click(forget, R.id.qrxiugai);
        waitForToast("验证码错误");
        type(forget, R.id.yzm, server.smsCode(PHONE));
        click(forget, R.id.qrxiugai);
        waitForToast("密码修改成功");
        assertTrue(forget.isFinishing());
        assertEquals(1, status(post("login", "member_mobile", PHONE, "member_password", "newpass")));
        assertEquals("密码错误", msg(post("login", "member_mobile", PHONE, "member_password", PASSWORD)));
    }

    /**
     * A WeChat member has no phone. Binding one starts MainActivity, and the server's member
     * record then holds the phone. Backing out of a second bind screen logs the member out yet
     * still starts MainActivity.
     */
    @Test
    public void bindPhoneWithSmsCodeAndSkippingLogsOut() {
        String session = wechatMember("wx-bind");
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        type(bind, R.id.shoujihao, "13900000008");
        click(bind, R.id.btn_mobile_send);
        waitForToast("验证码已发送");
        type(bind, R.id.yzm, server.smsCode("13900000008"));
        click(bind, R.id.qrxiugai);
        waitForToast("绑定成功");
        assertEquals(MainActivity.class.getName(), started(bind).getComponent().getClassName());
        assertEquals("13900000008", member(session).get("member_mobile").getAsString());

        BindPhoneActivity skip = start(BindPhoneActivity.class);
        skip.onBackPressed();
        assertEquals("", Authority.session());
        assertEquals(MainActivity.class.getName(), started(skip).getComponent().getClassName());
    }

    /**
     * SettingActivity takes its state from the extras. sm 3 shows the member as verified and turns
     * the real-name entry into a toast; member_mobilebind 1 shows the phone.
     */
    @Test
    public void settingsShowStateOpenTheScreensAndLogOut() {
        String session = signIn();
        SettingActivity setting = start(SettingActivity.class, new Intent().putExtra("sm", 3)
                .putExtra("member_mobilebind", 1).putExtra("member_mobile", PHONE));
        assertEquals(PHONE, text(setting, R.id.phone));
        assertEquals("已认证", text(setting, R.id.ysm));
        click(setting, R.id.smrz);
        waitForToast("您已完成实名认证");
        click(setting, R.id.gengxin);
        waitForToast("当前已是最新版本");
        click(setting, R.id.ll_kefu);
        Intent chat = started(setting);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("rests", chat.getStringExtra("source"));
        // entries[i] must open screens[i], so the two arrays must stay the same length and in
        // matching order.
        int[] entries = {R.id.xgmm, R.id.xgzfmm, R.id.xgname, R.id.bdyx, R.id.bdtjr, R.id.ll_fwxy, R.id.ll_ysqx};
        Class<?>[] screens = {XiugaiMimaActivity.class, XiugaiPayMimaActivity.class, XiugaiNichActivity.class,
                BangdYouxActivity.class, BdtjrActivity.class, YonghuXieyiActivity.class, YinsiXieyiActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(setting, entries[i]);
            assertEquals(screens[i].getName(), started(setting).getComponent().getClassName());
        }

        click(setting, R.id.outlogin);
        dialogClick(R.id.tv_message_confirm);
        waitForToast("退出成功");
        assertEquals(MainActivity.class.getName(), started(setting).getComponent().getClassName());
        // After the confirmed logout, the old session gets status_code 400 from the member
        // endpoint, where a live session gets 1.
        assertEquals(400, status(post("member", "member_session", session)));
    }

    /**
     * The confirmation differs from the new password in its last letter, so the first try is
     * refused. The matching one changes the password, which is then checked against the server's
     * login.
     */
    @Test
    public void loginPasswordChangesWithSmsCode() {
        signIn();
        XiugaiMimaActivity xg = start(XiugaiMimaActivity.class);
        type(xg, R.id.shoujihao, PHONE);
        click(xg, R.id.btn_mobile_send);
        waitForToast("验证码已发送");
        type(xg, R.id.yzm, server.smsCode(PHONE));
        type(xg, R.id.new_pwd, "abcdef");
        type(xg, R.id.qr_new_pwd, "abcdeg");
        click(xg, R.id.qrxiugai);
        waitForToast("两次输入的密码不一致");
        type(xg, R.id.qr_new_pwd, "abcdef");
        click(xg, R.id.qrxiugai);
        waitForToast("密码修改成功");
        assertTrue(xg.isFinishing());
        assertEquals(1, status(post("login", "member_mobile", PHONE, "member_password", "abcdef")));
        assertEquals("密码错误", msg(post("login", "member_mobile", PHONE, "member_password", PASSWORD)));
    }

    /**
     * The new pay password is checked where it is used: the member's first unpaid order is paid
     * from the balance, refused with another password and accepted with the new one.
     */
    @Test
    public void newPayPasswordIsTheOnePayMoneyAccepts() {
        String session = signIn();
        XiugaiPayMimaActivity xg = start(XiugaiPayMimaActivity.class);
        type(xg, R.id.shoujihao, PHONE);
        click(xg, R.id.btn_mobile_send);
        waitForToast("验证码已发送");
        type(xg, R.id.yzm, server.smsCode(PHONE));
        type(xg, R.id.new_pwd, "654321");
        type(xg, R.id.qr_new_pwd, "654312");
        click(xg, R.id.qrxiugai);
        waitForToast("两次输入的密码不一致");
        assertFalse(xg.isFinishing());
        type(xg, R.id.qr_new_pwd, "654321");
        click(xg, R.id.qrxiugai);
        waitForToast("支付密码设置成功");
        assertTrue(xg.isFinishing());
        // The pay_sn of the first order in the member's state_new list.
        String paySn = new Gson().fromJson(post("order_index", "member_session", session, "state_type", "state_new"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonArray("order_list").get(0).getAsJsonObject().get("pay_sn").getAsString();
        assertEquals("支付密码错误", msg(post("pay_money", "member_session", session, "payment_code", "pd_pay",
                "pay_sn", paySn, "pay_password", "123456")));
        assertEquals(1, status(post("pay_money", "member_session", session, "payment_code", "pd_pay",
                "pay_sn", paySn, "pay_password", "654321")));
    }

    @Test
    public void newNicknameShowsOnTheMeTab() {
        signIn();
        XiugaiNichActivity xg = start(XiugaiNichActivity.class);
        type(xg, R.id.nichen, "珠峰新人");
        click(xg, R.id.qrxiugai);
        waitForToast("修改成功");
        assertTrue(xg.isFinishing());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_me);
        // The me tab loads the member from the server, so the test waits until the view tree shows
        // the new name.
        waitFor("the nickname", () -> shows(main.getWindow().getDecorView(), "珠峰新人"));
    }

    /**
     * Signs in as a second member. The empty-phone check answers at once, so the latest toast is
     * read without waiting. The bound phone then logs in with the same password.
     */
    @Test
    public void bindPhoneFromSettingsWithSmsCode() {
        signIn("13800000002", PASSWORD);
        BangdYouxActivity bd = start(BangdYouxActivity.class);
        click(bd, R.id.btn_mobile_send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(bd.findViewById(R.id.btn_mobile_send).isEnabled());
        type(bd, R.id.shoujihao, "13900000007");
        click(bd, R.id.btn_mobile_send);
        waitForToast("验证码已发送");
        type(bd, R.id.yzm, server.smsCode("13900000007"));
        click(bd, R.id.qrxiugai);
        waitForToast("绑定成功");
        assertTrue(bd.isFinishing());
        assertEquals(1, status(post("login", "member_mobile", "13900000007", "member_password", PASSWORD)));
    }

    /**
     * An unknown referrer code is refused. A known one binds inviter 1 and starts MainActivity.
     * Settings given inviter_id 1 then only toasts and starts nothing.
     */
    @Test
    public void referrerCodeIsBoundOnce() {
        String session = wechatMember("wx-referrer");
        BdtjrActivity bd = start(BdtjrActivity.class);
        type(bd, R.id.tjm, "ZM9999");
        click(bd, R.id.qrbd);
        waitForToast("推荐码不存在");
        type(bd, R.id.tjm, "ZM0001");
        click(bd, R.id.qrbd);
        waitForToast("绑定成功");
        assertEquals(MainActivity.class.getName(), started(bd).getComponent().getClassName());
        assertEquals("1", member(session).get("inviter_id").getAsString());

        SettingActivity setting = start(SettingActivity.class, new Intent().putExtra("inviter_id", 1));
        click(setting, R.id.bdtjr);
        assertEquals("已绑定推荐人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    /**
     * Real-name verification for the second member, who is not yet verified. The settings entry
     * starts a screen once the server answers, and that intent is used to start SmrzActivity.
     */
    @Test
    public void realNameVerificationWithUploadedIdPhotos() throws IOException {
        String session = signIn("13800000002", PASSWORD);
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.smrz);
        waitFor("verification", () -> shadowOf(setting).peekNextStartedActivity() != null);
        SmrzActivity smrz = start(SmrzActivity.class, started(setting));
        photo(Color.RED);
        click(smrz, R.id.zm);
        pick(smrz);
        waitForToast("上传成功");
        click(smrz, R.id.fm);
        pick(smrz);
        // Both uploads toast the same text, so the second is told apart by the toast count rather
        // than by its text.
        waitFor("second upload", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        type(smrz, R.id.name, "李四");
        type(smrz, R.id.sfz, "11010519491231002X");
        click(smrz, R.id.renzheng);
        waitForToast("实名认证成功");
        assertTrue(smrz.isFinishing());
        assertEquals(1, status(post("verification", "member_session", session)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to see the picked photo in the avatar
    public void pickedAvatarIsSavedAndShown() throws IOException {
        signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_me);
        // The balance text shows that the member has loaded before the avatar is tapped.
        waitFor("the member", () -> shows(main.getWindow().getDecorView(), "¥5000.00"));
        click(main, R.id.ghtx);
        photo(Color.BLUE);
        pick(main);
        waitForToast("头像修改成功");
        ImageView avatar = main.findViewById(R.id.ghtx);
        // The avatar counts as changed once its bitmap's centre pixel is the picked blue.
        waitFor("the new avatar", () -> pixel(avatar.getDrawable()) == Color.BLUE);
    }

    /**
     * Submitting with no region is refused. The region picker takes the first province, city and
     * district and closes itself. A full submission shows the success panel with the contact phone
     * as the account, and copy puts the seller login link on the clipboard.
     */
    @Test
    public void storeApplicationWithRegionAndCopiedSellerAddress() {
        signIn();
        SjrzActivity sjrz = start(SjrzActivity.class);
        click(sjrz, R.id.ruzhu);
        RuzhuActivity rz = start(RuzhuActivity.class, started(sjrz));
        type(rz, R.id.name, "雪域商贸有限公司");
        type(rz, R.id.lianxiren, "王五");
        type(rz, R.id.phone, "13900000006");
        click(rz, R.id.tj);
        waitForToast("请填写完整的入驻信息");
        click(rz, R.id.xuanze);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int list : new int[]{R.id.area_picker_province, R.id.area_picker_city, R.id.area_picker_area}) {
            ListView lv = picker.findViewById(list);
            // Clicks position 0 using a view built by the adapter itself rather than a laid-out
            // child.
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        }
        assertFalse(picker.isShowing());
        assertEquals("北京市北京市东城区", text(rz, R.id.xuanze));
        type(rz, R.id.xxadd, "东长安街1号");
        click(rz, R.id.tj);
        waitForToast("入驻申请已提交，请等待审核");
        assertTrue(rz.findViewById(R.id.ll_sqcg).isShown());
        assertEquals("13900000006", text(rz, R.id.zhanghu));
        click(rz, R.id.copy);
        ClipboardManager cm = (ClipboardManager) rz.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.shop.example/seller_admin/sellerlogin/login.html", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both PDF agreement screens must have loaded pages and be on page 1, and XieyiActivity must
     * show its title text.
     */
    @Test
    public void agreementsOpenAndShowTheirPages() {
        for (Activity doc : new Activity[]{start(YinsiXieyiActivity.class), start(YonghuXieyiActivity.class)}) {
            PDFView pdf = doc.findViewById(R.id.pdfView);
            assertTrue(pdf.getPageCount() > 0);
            assertEquals(1, pdf.getCurrentPage());
        }
        assertTrue(shows(start(XieyiActivity.class).getWindow().getDecorView(), "用户协议"));
    }

    // ---- helpers ----


    private static void dialogClick(int id) {
        // Idles the main looper before the click so that the dialog posted by the last click is
        // showing, and again after it so the click's work runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The status_code of a server answer: 1 is success in these tests, and 400 a rejected session.
     */
    private static int status(String json) {
        return new Gson().fromJson(json, JsonObject.class).get("status_code").getAsInt();
    }

    /**
     * The msg text of a server answer, where the server puts its error messages.
     */
    private static String msg(String json) {
        return new Gson().fromJson(json, JsonObject.class).get("msg").getAsString();
    }

    /**
     * The member record inside the data of the member endpoint's answer.
     */
    private JsonObject member(String session) {
        return new Gson().fromJson(post("member", "member_session", session), JsonObject.class)
                .getAsJsonObject("data").getAsJsonObject("home_member_info");
    }

    /** A new member signed in by WeChat (no phone, no referrer), its session kept as the app keeps it. */
    private String wechatMember(String openid) {
        String session = new Gson().fromJson(post("wechat_login", "openid", openid), JsonObject.class)
                .getAsJsonObject("data").get("member_session").getAsString();
        // commit() writes synchronously, so the session is in place before the next screen reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_key", Context.MODE_PRIVATE)
                .edit().putString("key", session).commit();
        return session;
    }



    /**
     * The centre pixel of a bitmap drawable. Any other drawable yields 0, which is not Color.BLUE,
     * so waitFor keeps waiting.
     */
    private static int pixel(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
