/*
 * Robolectric tests that buy through the real screens: the product page's popups, the order
 * screen's quantity, address and voucher controls, the address book, the pay screen with its
 * keypad, and the trade-success page. Each flow ends by asking the server for the order, balance
 * or list it changed. Frames are paused before every test, so the helpers here wait on explicit
 * conditions: the next started activity, the latest popup or dialog, or OkGo's running calls.
 * Activity results are handed back with receiveResult, because each screen is started on its own.
 */
package com.sr.mounteverest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.CpXqSchemeActivity;
import com.sr.mounteverest.activity.manghe.LingquMhActivity;
import com.sr.mounteverest.activity.manghe.OpenMhActivity;
import com.sr.mounteverest.activity.me.JiaoyiCgActivity;
import com.sr.mounteverest.activity.me.MeDfkActivity;
import com.sr.mounteverest.activity.me.PjActivity;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.activity.shouye.BianjiActivity;
import com.sr.mounteverest.activity.shouye.DingdanActivity;
import com.sr.mounteverest.activity.shouye.NewAddActivity;
import com.sr.mounteverest.activity.shouye.ZhifuActivity;
import com.sr.mounteverest.http.Authority;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying, from the product page through the address book and the order to a paid order. */
public class BuyingTest extends ShopTest {

    @Before
    public void framesWaitForTheClock() {
        // The product page's endorsement list scrolls itself every 16 ms; frames that move the
        // clock by themselves would keep Robolectric's idle() from ever ending.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Buy now on product 8: one tap on plus, then the text set to 3, gives 3 × 59.9 = 179.7. On
     * the order screen, minus gives 2 and typing 4 gives 4 × 59.9 = 239.6.
     */
    @Test
    public void buyNowOrdersTheQuantityPickedOnTheProductPage() {
        String session = signIn();
        CpXqActivity page = product(8);
        click(page, R.id.gm);
        View pop = popup();
        pop.findViewById(R.id.nas_add).performClick();
        ((EditText) pop.findViewById(R.id.nas_value)).setText("3");
        assertEquals("¥179.7", text(pop, R.id.zongjiage));
        pop.findViewById(R.id.queren).performClick();
        DingdanActivity confirm = start(DingdanActivity.class, next(page));
        assertEquals("3", text(confirm, R.id.nas_value));
        assertEquals("x 3", text(confirm, R.id.jianshu));
        assertEquals("¥179.7", text(confirm, R.id.zj));
        click(confirm, R.id.nas_sub);
        assertEquals("x 2", text(confirm, R.id.jianshu));
        type(confirm, R.id.nas_value, "4");
        assertEquals("x 4", text(confirm, R.id.jianshu));
        assertEquals("¥239.6", text(confirm, R.id.zj));

        // The order screen refuses to submit until an address is chosen.
        click(confirm, R.id.tjdd);
        waitForToast("请设置收货地址");
        click(confirm, R.id.ll_dizhi);
        Intent pick = started(confirm);
        AddActivity book = start(AddActivity.class, pick);
        ListView rows = book.findViewById(R.id.listView);
        // Besides the two rows, the book sets Authority's offpay hash; waiting for both means that
        // hash exists when the order is submitted below.
        waitFor("the addresses and their freight", () -> rows.getChildCount() == 2 && Authority.offpay_hash() != null);
        rows.getChildAt(1).findViewById(R.id.dataRes).performClick();
        assertTrue(book.isFinishing());
        // The book was started on its own, so its result is delivered to the order screen by hand,
        // with the request intent.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertEquals("王小峰  13800000001  广东省深圳市南山区科技园南区高新南一道6号", text(confirm, R.id.dizhi));

        click(confirm, R.id.tjdd);
        Intent pay = next(confirm);
        assertEquals(ZhifuActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("239.6", pay.getStringExtra("zongjia"));
        // The server's copy of the order must carry the same quantity and amount the screen
        // showed.
        JsonObject order = order(session, pay.getStringExtra("pay_sn"));
        assertEquals("239.60", order.get("goods_amount").getAsString());
        assertEquals("4", order.getAsJsonArray("extend_order_goods").get(0).getAsJsonObject().get("goods_num").getAsString());
        assertTrue(post("order_details", "member_session", session, "order_id", order.get("order_id").getAsString()).contains("科技园南区"));

        // buying again starts from one
        click(page, R.id.gm);
        popup().findViewById(R.id.queren).performClick();
        DingdanActivity again = start(DingdanActivity.class, next(page));
        assertEquals("1", text(again, R.id.nas_value));
        assertEquals("x 1", text(again, R.id.jianshu));
    }

    /**
     * The join list shows two rows. Joining row 1 opens a buy popup at 1899.00, one plus makes 2,
     * and the order screen shows the store and 2 × 1899 = 3798.
     */
    @Test
    public void joinBuyOrdersThroughTheEndorsement() {
        String session = signIn();
        savedAddress();
        CpXqActivity page = product(1);
        click(page, R.id.ll_gengd);
        ListView joins = popup().findViewById(R.id.listView);
        waitFor("the open endorsements", () -> joins.getChildCount() == 2);
        assertTrue(shows(joins.getChildAt(1), "高原行者"));
        joins.getChildAt(1).findViewById(R.id.zhuli).performClick();
        View pop = popup();
        assertEquals("我要购买¥1899.00", text(pop, R.id.wyaogm));
        pop.findViewById(R.id.nas_add).performClick();
        pop.findViewById(R.id.wyaogm).performClick();
        DingdanActivity confirm = start(DingdanActivity.class, next(page));
        assertEquals("珠峰数码旗舰店", text(confirm, R.id.store_name));
        assertEquals("2", text(confirm, R.id.nas_value));
        assertEquals("¥3798", text(confirm, R.id.zj));

        click(confirm, R.id.tjdd);
        String paySn = next(confirm).getStringExtra("pay_sn");
        post("pay_money", "member_session", session, "payment_code", "pd_pay", "pay_sn", paySn, "pay_password", PASSWORD);
        // buy_details for represent_id 3 and goods 1 must list the 2 items just paid for.
        String buyers = post("buy_details", "member_session", session, "represent_id", "3", "goods_id", "1");
        assertTrue(buyers, buyers.contains("\"goods_quantity\":2"));

        // the page reloaded (a tap on follow) rolls the endorsements as they are now, without the old rows
        click(page, R.id.guanzhu);
        RecyclerView roll = page.findViewById(R.id.autoPollRecyclerView);
        waitFor("the roll reloaded", () -> {
            // With frames paused no layout pass runs, so the list is measured and laid out at 720
            // × 1000 by hand before each look.
            roll.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            roll.layout(0, 0, 720, 1000);
            return shows(roll, "还差1单完成");
        });
        // The reload must replace the old rows, not add to them.
        assertFalse(shows(roll, "还差3单完成"));
    }

    /**
     * The deep link opens the page for goods 1 with location permission granted. 2 × 1899 = 3798,
     * both in the popup and on the order screen.
     */
    @Test
    public void deepLinkBuysTheQuantityPicked() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CpXqSchemeActivity page = start(CpXqSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/1/3")));
        waitFor("the product", () -> !text(page, R.id.mc).isEmpty());
        click(page, R.id.gm);
        View pop = popup();
        ((EditText) pop.findViewById(R.id.nas_value)).setText("2");
        assertEquals("¥3798", text(pop, R.id.zongjiage));
        pop.findViewById(R.id.queren).performClick();
        DingdanActivity confirm = start(DingdanActivity.class, next(page));
        assertEquals("2", text(confirm, R.id.nas_value));
        assertEquals("x 2", text(confirm, R.id.jianshu));
        assertEquals("¥3798", text(confirm, R.id.zj));

        // joining an endorsement there hands the order screen its store too
        click(page, R.id.ll_gengd);
        ListView joins = popup().findViewById(R.id.listView);
        waitFor("the open endorsements", () -> joins.getChildCount() == 2);
        joins.getChildAt(1).findViewById(R.id.zhuli).performClick();
        popup().findViewById(R.id.wyaogm).performClick();
        assertEquals("珠峰数码旗舰店", text(start(DingdanActivity.class, next(page)), R.id.store_name));
    }

    /**
     * Edits row 1 to a new name, region and default flag, adds a new address, then deletes row 0.
     * The list must reload to the two remaining rows.
     */
    @Test
    public void addressBookEditsAddsAndDeletes() {
        String session = signIn();
        AddActivity book = start(AddActivity.class);
        ListView rows = book.findViewById(R.id.listView);
        waitFor("the addresses", () -> rows.getChildCount() == 2);
        assertTrue(shows(rows, "广东省深圳市南山区 科技园南区高新南一道6号"));

        rows.getChildAt(1).findViewById(R.id.bianji).performClick();
        BianjiActivity edit = start(BianjiActivity.class, started(book));
        assertEquals("广东省深圳市南山区", text(edit, R.id.xuanze));
        ((EditText) edit.findViewById(R.id.name)).setText("王大峰");
        // Region indices per column: the second province, its first city, its second district.
        pickRegion(edit, 1, 0, 1);
        assertEquals("上海市上海市徐汇区", text(edit, R.id.xuanze));
        click(edit, R.id.chekbox);
        click(edit, R.id.baocun);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());

        click(book, R.id.newadd);
        NewAddActivity add = start(NewAddActivity.class, started(book));
        ((EditText) add.findViewById(R.id.name)).setText("李雪");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000009");
        pickRegion(add, 0, 0, 3);
        ((EditText) add.findViewById(R.id.xqadd)).setText("中关村大街1号");
        click(add, R.id.baocun);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());

        rows.getChildAt(0).findViewById(R.id.shanchu).performClick();
        waitForToast("删除成功");
        waitFor("the list again", () -> shows(rows, "王大峰") && shows(rows, "李雪") && rows.getChildCount() == 2);
        JsonObject first = data(post("address_index", "member_session", session)).getAsJsonArray("address_list").get(0).getAsJsonObject();
        assertEquals("王大峰", first.get("address_realname").getAsString());
        // The edited address comes first on the server's list, with the district picked above, and
        // is marked default.
        assertEquals("310104", first.get("area_id").getAsString());
        assertEquals("1", first.get("address_is_default").getAsString());
    }

    /**
     * Voucher row 1 takes 50.00 off 1899, giving 1849. Picking it again is refused with a toast,
     * and the total stays.
     */
    @Test
    public void voucherComesOffTheOrderOnce() {
        String session = signIn();
        savedAddress();
        DingdanActivity confirm = orderScreen(1);
        assertEquals("¥1899", text(confirm, R.id.zj));
        settle();
        pickVoucher(confirm, 1);
        assertEquals("优惠券金额  50.00", text(confirm, R.id.yhq));
        assertEquals("¥1849", text(confirm, R.id.zj));
        pickVoucher(confirm, 1);
        waitForToast("当前优惠券已使用");
        assertEquals("¥1849", text(confirm, R.id.zj));

        click(confirm, R.id.tjdd);
        ZhifuActivity pay = start(ZhifuActivity.class, next(confirm));
        // The pay screen prints the amount with one decimal; the server prints it with two.
        assertEquals("¥1849.0", text(pay, R.id.zj));
        assertEquals("1849.00", order(session, pay.getIntent().getStringExtra("pay_sn")).get("goods_amount").getAsString());
    }

    /**
     * Pays an order placed straight on the server: cart_id 8|2 at 59.9 each, 119.8. The second way
     * fails, and the first needs a WeChat client, so the order stays at state 10. The third opens
     * the keypad: a wrong password is refused, and the right one moves the order to 20 and starts
     * MeDfkActivity with type state_pay.
     */
    @Test
    public void payFromTheBalanceWithThePayPassword() {
        String session = signIn();
        String placed = post("commit_order_pay", "member_session", session, "cart_id[0]", "8|2", "address_id", "1");
        String paySn = data(placed).get("pay_sn").getAsString();
        ZhifuActivity pay = start(ZhifuActivity.class, new Intent().putExtra("pay_sn", paySn)
                .putExtra("goods_name", "西藏牦牛肉干 250g").putExtra("zongjia", "119.8"));
        waitForToast("请选择支付方式");
        ListView ways = pay.findViewById(R.id.listView);
        waitFor("the ways to pay", () -> ways.getChildCount() == 3);

        // performItemClick takes the row view, its position and its id, here all the same index.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        settle();
        click(pay, R.id.qrzf);
        waitForToast("支付失败");
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        click(pay, R.id.qrzf);
        waitForToast("您还未安装微信客户端");
        assertEquals(10, order(session, paySn).get("order_state").getAsInt());

        ways.performItemClick(ways.getChildAt(2), 2, 2);
        click(pay, R.id.qrzf);
        Dialog keypad = dialog();
        assertEquals("¥119.8", text(keypad.getWindow().getDecorView(), R.id.tv_pay_money));
        type(keypad, "111111");
        waitForToast("支付密码错误");
        assertEquals(10, order(session, paySn).get("order_state").getAsInt());
        click(pay, R.id.qrzf);
        type(dialog(), "123456");
        waitForToast("支付成功");
        Intent paid = started(pay);
        assertEquals(MeDfkActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("state_pay", paid.getStringExtra("type"));
        assertEquals(20, order(session, paySn).get("order_state").getAsInt());
        // The 5000.00 balance less the 119.80 paid leaves 4880.20.
        assertEquals("4880.20", data(post("member", "member_session", session))
                .getAsJsonObject("home_member_info").get("available_predeposit").getAsString());
    }

    /**
     * Order 5's success page. A recommendation opens its product, and the blind box is opened,
     * claimed and sent to address row 0. The review is then posted, after which order 5 leaves the
     * unreviewed list.
     */
    @Test
    public void tradeSuccessPageRecommendsClaimsTheBlindBoxAndReviews() throws Exception {
        String session = signIn();
        // order 5 holds a blind box and has been received
        JiaoyiCgActivity done = start(JiaoyiCgActivity.class, new Intent().putExtra("order_id", 5));
        RecyclerView recs = done.findViewById(R.id.recyclerView);
        waitFor("the recommendations", () -> shows(recs, "珠峰X1 智能手机 全网通"));
        recs.getChildAt(0).findViewById(R.id.ll_tj).performClick();
        assertEquals(CpXqActivity.class.getName(), started(done).getComponent().getClassName());

        click(done, R.id.lq);
        OpenMhActivity box = start(OpenMhActivity.class, started(done));
        click(box, R.id.open);
        LingquMhActivity claim = start(LingquMhActivity.class, next(box));
        click(claim, R.id.open);
        AddActivity book = start(AddActivity.class, started(claim));
        ListView rows = book.findViewById(R.id.listView);
        waitFor("the addresses", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.dataRes).performClick();
        // The claim toast only starts with 领取成功. String.valueOf turns a missing toast into "null",
        // so startsWith is never called on null.
        waitFor("the claim", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功"));
        assertTrue(post("blindbox_list", "member_session", session).contains("建国路88号院3号楼1201"));

        click(done, R.id.pj);
        PjActivity review = start(PjActivity.class, started(done));
        ((RatingBar) review.findViewById(R.id.rb)).setRating(5);
        ((EditText) review.findViewById(R.id.hhmr)).setText("很好吃");
        click(review, R.id.tjsq);
        waitForToast("评价成功");
        // The trailing comma keeps ids such as 50 or 51 from matching order 5.
        assertFalse(post("order_index", "member_session", session, "state_type", "state_noeval").contains("\"order_id\":5,"));
    }

    /**
     * After 48 of goods 1 are ordered on the server, asking for 3 on either product page must
     * toast 库存不足 and start nothing.
     */
    @Test
    public void buyStepAsksForTheQuantityPickedOnBothProductPages() {
        String session = signIn();
        Activity[] pages = {product(1), start(CpXqSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/1/3")))};
        waitFor("the linked product", () -> !text(pages[1], R.id.mc).isEmpty());
        // meanwhile others buy all but two of the 50
        post("commit_order_pay", "member_session", session, "cart_id[0]", "1|48", "address_id", "1");
        for (Activity page : pages) {
            // Cleared for each page, so the second page's wait can't be met by the first page's
            // toast.
            ShadowToast.reset();
            click(page, R.id.gm);
            View pop = popup();
            ((EditText) pop.findViewById(R.id.nas_value)).setText("3");
            pop.findViewById(R.id.queren).performClick();
            waitForToast("库存不足");
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    /**
     * Closing the popup right after confirming must not drop the pending answer: the order screen
     * still starts on both pages.
     */
    @Test
    public void closingThePopupBeforeTheAnswerStillLeadsToTheOrder() {
        signIn();
        Activity[] pages = {product(1), start(CpXqSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/1/3")))};
        waitFor("the linked product", () -> !text(pages[1], R.id.mc).isEmpty());
        for (Activity page : pages) {
            click(page, R.id.gm);
            View pop = popup();
            pop.findViewById(R.id.queren).performClick();
            pop.findViewById(R.id.close).performClick();
            assertEquals(DingdanActivity.class.getName(), next(page).getComponent().getClassName());
        }
    }

    /**
     * Vouchers replace each other. Row 0 gives 1899 − 10 = 1889, and row 1 then gives 1899 − 50 =
     * 1849, not both off. Two items give 3798 − 50 = 3748, and three give 5697 − 50 = 5647, which
     * the pay intent and the server's order repeat.
     */
    @Test
    public void theTotalIsThePriceTimesTheQuantityLessTheVoucherChosenLast() {
        String session = signIn();
        savedAddress();
        DingdanActivity confirm = orderScreen(1);
        settle();
        pickVoucher(confirm, 0);
        assertEquals("¥1889", text(confirm, R.id.zj));
        pickVoucher(confirm, 1);
        assertEquals("¥1849", text(confirm, R.id.zj));
        click(confirm, R.id.nas_add);
        assertEquals("¥3748", text(confirm, R.id.zj));
        type(confirm, R.id.nas_value, "3");
        assertEquals("¥5647", text(confirm, R.id.zonge));

        click(confirm, R.id.tjdd);
        Intent pay = next(confirm);
        assertEquals("5647", pay.getStringExtra("zongjia"));
        assertEquals("5647.00", order(session, pay.getStringExtra("pay_sn")).get("goods_amount").getAsString());
    }

    /**
     * Picking an address must swap Authority's offpay hash for the one the server gives for that
     * row's city and district.
     */
    @Test
    public void theOrderGetsTheFreightOfThePickedAddress() {
        String session = signIn();
        DingdanActivity confirm = orderScreen(8);
        click(confirm, R.id.ll_dizhi);
        AddActivity book = start(AddActivity.class, started(confirm));
        ListView rows = book.findViewById(R.id.listView);
        waitFor("the addresses", () -> rows.getChildCount() == 2);
        settle();
        idle(500);
        // the row whose freight is not the one kept so far
        int pick = offpay(session, 0).equals(Authority.offpay_hash()) ? 1 : 0;
        String picked = offpay(session, pick);
        rows.getChildAt(pick).findViewById(R.id.dataRes).performClick();
        waitFor("the picked address's freight", () -> picked.equals(Authority.offpay_hash()));
    }

    /**
     * Opens the product page for this goods id and waits until its name is filled in from the
     * server.
     */
    private CpXqActivity product(int id) {
        CpXqActivity page = start(CpXqActivity.class, new Intent().putExtra("id", id));
        waitFor("the product", () -> !text(page, R.id.mc).isEmpty());
        return page;
    }

    /** The address picked for an earlier order, as AddActivity keeps it for DingdanActivity. */
    /** The order screen for one of the product, bought from its page with the popup's defaults. */
    private DingdanActivity orderScreen(int id) {
        CpXqActivity page = product(id);
        click(page, R.id.gm);
        popup().findViewById(R.id.queren).performClick();
        // The order screen starts only after the server's answer, hence next rather than started.
        return start(DingdanActivity.class, next(page));
    }

    /**
     * Stores the address in the prefs file addres as if picked earlier; commit() writes it before
     * any screen reads it.
     */
    private static void savedAddress() {
        RuntimeEnvironment.getApplication().getSharedPreferences("addres", Context.MODE_PRIVATE).edit()
                .putString("addres_name", "王小峰").putString("addres_phone", "13800000001")
                .putString("addres_ssq", "北京市北京市朝阳区").putString("addres_xxadd", "建国路88号院3号楼1201")
                .putInt("addres_shouhuoId", 1).commit();
    }

    private static View popup() {
        // The latest popup window the app showed, taken from Robolectric's application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(View root, int id) {
        // Every id passed must be a TextView or a subclass such as EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity that this one starts next, once the server's answer has started it. */
    private static Intent next(Activity activity) {
        // peek leaves the intent queued, so started() can still take it.
        waitFor(activity.getClass().getSimpleName() + " to go on", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    /** Lets the app's server calls finish and their answers be handled. */
    private static void settle() {
        // Counts OkGo's in-flight OkHttp calls. Once none are running, idling the main looper lets
        // the callbacks they posted there run.
        waitFor("the server's answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog just shown (a DialogFragment's shows once the main looper has run). */
    private static Dialog dialog() {
        // The dialog must both exist and be showing, so an older dismissed dialog does not match.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The indices choose province, city and district rows. Each list is waited on until it has
     * that row, then clicked.
     */
    private static void pickRegion(Activity form, int province, int city, int area) {
        click(form, R.id.xuanze);
        Dialog picker = dialog();
        for (int[] column : new int[][]{{R.id.area_picker_province, province}, {R.id.area_picker_city, city}, {R.id.area_picker_area, area}}) {
            ListView list = picker.findViewById(column[0]);
            waitFor("the region list", () -> list.getChildCount() > column[1]);
            list.performItemClick(list.getChildAt(column[1]), column[1], column[1]);
        }
    }

    /**
     * Expects exactly two vouchers, the first worth 10.00, and picks the row at index.
     */
    private static void pickVoucher(Activity confirm, int index) {
        click(confirm, R.id.youhuiquan);
        ListView list = dialog().findViewById(R.id.lv_yhq_list);
        waitFor("the vouchers", () -> list.getChildCount() == 2);
        assertEquals("优惠券金额  10.00", text(list.getChildAt(0), R.id.tv_menu_text));
        list.performItemClick(list.getChildAt(index), index, index);
    }

    /**
     * Clicks the keypad key for each digit. keys[c - '0'] maps '0'..'9' to the ten key ids, so
     * only digits may be passed.
     */
    private static void type(Dialog keypad, String digits) {
        int[] keys = {R.id.tv_pay_key_0, R.id.tv_pay_key_1, R.id.tv_pay_key_2, R.id.tv_pay_key_3, R.id.tv_pay_key_4,
                R.id.tv_pay_key_5, R.id.tv_pay_key_6, R.id.tv_pay_key_7, R.id.tv_pay_key_8, R.id.tv_pay_key_9};
        for (char c : digits.toCharArray()) {
            keypad.findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * The data object of a server answer.
     */
    private static JsonObject data(String answer) {
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    }

    /** The member's order with this pay_sn, as the order list shows it. */
    private JsonObject order(String session, String paySn) {
        // Scans the whole order list for pay_sn; with no match, the test fails with
        // AssertionError.
        for (JsonElement o : data(post("order_index", "member_session", session)).getAsJsonArray("order_list")) {
            if (o.getAsJsonObject().get("pay_sn").getAsString().equals(paySn)) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + paySn);
    }

    /** The offpay hash the server gives the order being placed for the member's address in this row. */
    private String offpay(String session, int row) {
        // Sends change_addr with the current freight hash and the row's city and area ids, and
        // returns the offpay_hash the server answers.
        JsonObject address = data(post("address_index", "member_session", session)).getAsJsonArray("address_list").get(row).getAsJsonObject();
        return data(post("change_addr", "member_session", session, "freight_hash", Authority.freight_hash(),
                "city_id", address.get("city_id").getAsString(), "area_id", address.get("area_id").getAsString()))
                .get("offpay_hash").getAsString();
    }
}
