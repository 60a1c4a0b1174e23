/*
 * Robolectric tests that drive the order screens through their views and check the results both on
 * screen and in the server's order lists, fetched with order(). Each test signs in, opens a
 * screen, waits for list rows with loaded or answered, taps views and follows the intents each
 * screen starts into the next screen. The orders screen nests two pagers: an outer tab_viewpager
 * picks the 轻松拼 or 幸运拼 page, and that page's fragment holds an inner pager of order states.
 * states, list, row and tab walk this nesting, so rows are only read after loaded has let both of
 * a page's requests answer. Several tests sign the member out on the server mid-test and sign in
 * again, so the next screen or tab loads with a fresh session.
 */
package com.sr.mounteverest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.manghe.LingquMhActivity;
import com.sr.mounteverest.activity.manghe.OpenMhActivity;
import com.sr.mounteverest.activity.me.DingdanXqActivity;
import com.sr.mounteverest.activity.me.LipinDdActivity;
import com.sr.mounteverest.activity.me.MeDfkActivity;
import com.sr.mounteverest.activity.me.MeDingdanActivity;
import com.sr.mounteverest.activity.me.PjActivity;
import com.sr.mounteverest.activity.me.ShenqTuikActivity;
import com.sr.mounteverest.activity.me.TuikXqActivity;
import com.sr.mounteverest.activity.me.WuliuActivity;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.activity.shouye.MorePjActivity;
import com.sr.mounteverest.activity.shouye.PkptActivity;
import com.sr.mounteverest.activity.shouye.ZhifuActivity;
import com.sr.mounteverest.bean.DfkRes;
import com.sr.mounteverest.fragment.DingdanFragment;
import com.sr.mounteverest.im.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order lists and what a user does from them (refunds, reviews, PK dice, blind boxes). */
public class OrderTest extends ShopTest {

    /**
     * From the main screen's dsh button the orders screen opens on state tab 2. Confirming receipt
     * there must relabel the same row and move the order to tab 3, and the server then reports
     * order_state 40 for order 3.
     */
    @Test
    public void meTabOpensOrdersAtChosenStateAndReceiptMovesOrderToReview() {
        String session = signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.dsh);
        // The intent MainActivity started is replayed here, so its extras choose the opening tab
        // that the next assertion checks.
        MeDingdanActivity orders = start(MeDingdanActivity.class, started(main));
        ViewPager states = states(orders.getWindow().getDecorView());
        assertEquals(2, states.getCurrentItem());
        ListView list = list(states);
        loaded(list, 1);
        assertTrue(shows(list, "三合一冲锋衣 男款"));
        View row = row(list, 0);
        assertEquals("确认收货", text(row, R.id.ljfk));
        // The button is clicked on the row view itself, and the later label check reads that same
        // view, so the shown row must change and not only the adapter's data.
        row.findViewById(R.id.ljfk).performClick();
        waitForToast("确认收货成功");
        assertEquals("已完成", text(row, R.id.ljfk));
        // list() reads the page the pager now shows, so the list is fetched again after switching
        // tabs.
        tab(states, 3);
        ListView review = list(states);
        loaded(review, 3);
        assertTrue(shows(review, "三合一冲锋衣 男款") && shows(review, "未评价"));
        assertEquals(40, order(session, 3).get("order_state").getAsInt());
    }

    /**
     * Ten new unpaid orders fill the first page: 10 rows first, then a pull-up brings the count to
     * 11, and another pull-up finds nothing more.
     */
    @Test
    public void ordersTabPullsToRefreshAndLoadsMorePages() {
        String session = signIn();
        for (int i = 0; i < 10; i++) {
            placeOrder(session, 21);
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_dingdan);
        ViewPager states = null;
        // The orders tab of the main screen is a DingdanFragment. If none is attached, states
        // stays null and list() fails at once.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DingdanFragment) {
                states = states(f.getView());
            }
        }
        ListView list = list(states);
        loaded(list, 10);
        // The last of the 10 rows is selected so that the upward pull (negative dy) reaches the
        // list end and asks for the next page.
        list.setSelection(9);
        idle(100);
        pull(list, -400);
        waitFor("second page", () -> list.getAdapter().getCount() == 11);
        list.setSelection(10);
        idle(100);
        pull(list, -400);
        waitForToast("数据全部加载完毕");
        // Order 1 is cancelled on the server directly. A pull-down refresh from the top must then
        // reload from page one: 11 rows minus the cancelled one leaves 10.
        post("order_change", "member_session", session, "order_id", "1", "state_type", "order_cancel");
        list.setSelection(0);
        idle(100);
        pull(list, 400);
        waitFor("the list again without the cancelled order", () -> list.getAdapter().getCount() == 10);
    }

    /**
     * The orders screen opens on its first state tab, where the one unpaid order of the seed data
     * is listed.
     */
    @Test
    public void payOrCancelAnUnpaidOrder() {
        String session = signIn();
        MeDingdanActivity orders = start(MeDingdanActivity.class);
        ListView list = list(states(orders.getWindow().getDecorView()));
        loaded(list, 1);
        assertTrue(shows(list, "西藏牦牛肉干 250g"));
        View row = row(list, 0);
        row.findViewById(R.id.ljfk).performClick();
        // ljfk on an unpaid row starts the pay screen with its amount, name and order id.
        Intent pay = started(orders);
        assertEquals(ZhifuActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = order(session, 1);
        // The pay_sn extra is expected to be the server's order_sn with "8" in front.
        assertEquals("8" + order.get("order_sn").getAsString(), pay.getStringExtra("pay_sn"));
        assertEquals("119.80", pay.getStringExtra("zongjia"));
        assertEquals("西藏牦牛肉干 250g", pay.getStringExtra("goods_name"));
        assertEquals(1, pay.getIntExtra("order_id", 0));
        // The pay screen formats the "119.80" it was handed as "¥119.8".
        assertEquals("¥119.8", text(start(ZhifuActivity.class, pay), R.id.zj));
        assertEquals("删除订单", text(row, R.id.shanchu));
        // On an unpaid row the shanchu button labelled 删除订单 cancels the order. The list empties,
        // showing notask, and the server reports order_state 0.
        row.findViewById(R.id.shanchu).performClick();
        waitForToast("订单已取消");
        waitFor("empty list", () -> orders.findViewById(R.id.notask).isShown());
        assertEquals(0, order(session, 1).get("order_state").getAsInt());
    }

    /**
     * Tab 5 of each outer page lists orders of every state: 6 for 轻松拼, 1 for 幸运拼.
     */
    @Test
    public void allOrdersTabsListEveryStateOfTheirKind() {
        signIn();
        MeDingdanActivity orders = start(MeDingdanActivity.class);
        ViewPager states = states(orders.getWindow().getDecorView());
        tab(states, 5);
        ListView all = list(states);
        loaded(all, 6);
        assertTrue(shows(row(all, 0), "删除订单"));
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.stl)).getChildAt(0)).getChildAt(1).performClick();
        // The state pager is looked up again because the outer pager now shows the 幸运拼 page, which
        // has its own inner pager.
        ViewPager pk = states(orders.getWindow().getDecorView());
        tab(pk, 5);
        ListView allPk = list(pk);
        loaded(allPk, 1);
        assertTrue(shows(allPk, "运动手环6 心率血氧监测"));
    }

    @Test
    public void orderDetailsChatDialAndTracking() {
        signIn();
        // MeDfkActivity lists the orders of the state given by its type extra, here state_send,
        // with title as its heading.
        MeDfkActivity shipped = start(MeDfkActivity.class, new Intent().putExtra("title", "待收货").putExtra("type", "state_send"));
        ListView list = shipped.findViewById(R.id.listView);
        loaded(list, 1);
        click(row(list, 0), R.id.dingdanxq);
        DingdanXqActivity details = start(DingdanXqActivity.class, started(shipped));
        // The details load asynchronously, so the test waits for the state text before reading the
        // other fields.
        waitFor("details", () -> text(details, R.id.ddzt).equals("已发货"));
        assertEquals("SF1402837465901", text(details, R.id.ydbh));
        assertTrue(text(details, R.id.dizhi).endsWith("广东省深圳市南山区 科技园南区高新南一道6号"));
        click(details, R.id.kefu);
        Intent chat = started(details);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The customer-service button opens a chat carrying id 3 and source "order".
        assertEquals(3, chat.getIntExtra("id", 0));
        assertEquals("order", chat.getStringExtra("source"));
        click(details, R.id.phone);
        Intent dial = started(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86661234", dial.getData().toString());
        // The copy button opens tracking for the same waybill. The tracking screen must show the
        // courier, waybill and the order number the details screen shows.
        click(details, R.id.copy);
        WuliuActivity tracking = start(WuliuActivity.class, started(details));
        waitFor("tracking", () -> text(tracking, R.id.kuaidi).equals("顺丰速运"));
        assertEquals("快递单号:SF1402837465901", text(tracking, R.id.danhao));
        assertEquals("订单编号:" + text(details, R.id.ddbh), text(tracking, R.id.ddbhTv));
        assertTrue(shows(tracking.findViewById(R.id.listView), "快件正在派送中，请保持电话畅通"));
    }

    /**
     * A paid order gets a refund with a reason and a photo. It then appears in the refund list,
     * and its refund state screen opens from there.
     */
    @Test
    public void refundWithReasonAndPhotoThenItsState() throws IOException {
        String session = signIn();
        MeDfkActivity paid = start(MeDfkActivity.class, new Intent().putExtra("title", "待发货").putExtra("type", "state_pay"));
        ListView list = paid.findViewById(R.id.listView);
        loaded(list, 2);
        // rowOf finds the row by order id, not position, so the assertion does not depend on the
        // server's order of rows.
        View row = rowOf(list, 2);
        assertEquals("申请退款", text(row, R.id.shanchu));
        row.findViewById(R.id.shanchu).performClick();
        ShenqTuikActivity refund = start(ShenqTuikActivity.class, started(paid));
        assertEquals("¥349.00", text(refund, R.id.thje));
        // Submitting before a reason is entered must be refused with a toast.
        click(refund, R.id.tjsq);
        waitForToast("请填写退款原因");
        click(refund, R.id.ss_img);
        photo(Color.GRAY);
        pick(refund);
        // The screen keeps the uploaded photo's name in its private field tx_img, and it is null
        // until the upload answers. Posting that name must give a non-empty answer.
        waitFor("the upload", () -> uploaded(refund, "tx_img") != null);
        assertTrue(post(uploaded(refund, "tx_img")).length() > 0);
        ((EditText) refund.findViewById(R.id.hhmr)).setText("耳机左声道没有声音");
        click(refund, R.id.tjsq);
        waitForToast("退款申请已提交，请等待商家处理");
        waitFor("the form closes", refund::isFinishing);
        // After the refund form closes, the server reports order_state 50 for order 2.
        assertEquals(50, order(session, 2).get("order_state").getAsInt());

        MeDfkActivity refunds = start(MeDfkActivity.class, new Intent().putExtra("title", "退换货").putExtra("type", "state_refund"));
        ListView refundList = refunds.findViewById(R.id.listView);
        loaded(refundList, 1);
        assertTrue(shows(refundList, "退款申请中"));
        row(refundList, 0).findViewById(R.id.ljfk).performClick();
        TuikXqActivity state = start(TuikXqActivity.class, started(refunds));
        waitFor("refund state", () -> text(state, R.id.zhuangtai).equals("处理中"));
        assertEquals("¥349.00", text(state, R.id.jine));
        assertEquals("退款", text(state, R.id.leix));
        assertEquals("降噪蓝牙耳机 Pro", text(state, R.id.name));
    }

    /**
     * A review with 4 stars, text, the anonymity checkbox and a photo submits and then appears on
     * the product's review list.
     */
    @Test
    public void reviewWithStarsTextAnonymityAndPhotoShowsOnProduct() throws IOException {
        signIn();
        MeDfkActivity toReview = start(MeDfkActivity.class, new Intent().putExtra("title", "待评价").putExtra("type", "state_noeval"));
        ListView list = toReview.findViewById(R.id.listView);
        loaded(list, 2);
        // Each order row holds a nested item_listView of goods, and its first goods row is bound
        // on its own to reach ckxq and pj.
        View goods = ((ListView) rowOf(list, 4).findViewById(R.id.item_listView)).getAdapter().getView(0, null, list);
        goods.findViewById(R.id.ckxq).performClick();
        Intent product = started(toReview);
        assertEquals(CpXqActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(21, product.getIntExtra("id", 0));
        goods.findViewById(R.id.pj).performClick();
        PjActivity review = start(PjActivity.class, started(toReview));
        assertEquals("麦饭石不粘炒锅 32cm", text(review, R.id.name));
        ((EditText) review.findViewById(R.id.hhmr)).setText("锅很好用，不粘");
        click(review, R.id.tjsq);
        // Submitting with text but no rating must be refused with a toast.
        waitForToast("请选择评分");
        ((RatingBar) review.findViewById(R.id.rb)).setRating(4);
        click(review, R.id.chekbox);
        click(review, R.id.paizhao);
        photo(Color.GRAY);
        pick(review);
        waitFor("the upload", () -> uploaded(review, "pz_img") != null);
        click(review, R.id.tjsq);
        waitForToast("评价成功");
        assertTrue(review.isFinishing());
        MorePjActivity reviews = start(MorePjActivity.class, new Intent().putExtra("goods_id", 21));
        waitFor("the review", () -> shows(reviews.getWindow().getDecorView(), "锅很好用，不粘"));
        // The reviewer's name is shown masked as "珠***", as expected after ticking the checkbox.
        assertTrue(shows(reviews.getWindow().getDecorView(), "珠***"));
    }

    /**
     * On the 幸运拼 paid tab, rolling the dice for order 6 shows a lucky-number dialog that matches
     * the server's order_pk_num. Afterwards the same button opens the ranking screen instead.
     */
    @Test
    public void pkDiceGivesLuckyNumberAndRanking() {
        String session = signIn();
        MeDingdanActivity orders = start(MeDingdanActivity.class);
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.stl)).getChildAt(0)).getChildAt(1).performClick();
        ViewPager states = states(orders.getWindow().getDecorView());
        tab(states, 1);
        ListView list = list(states);
        loaded(list, 1);
        assertTrue(shows(list, "运动手环6 心率血氧监测"));
        row(list, 0).findViewById(R.id.pk).performClick();
        idle(100);
        Dialog dice = ShadowDialog.getLatestDialog();
        dice.findViewById(R.id.kai).performClick();
        // The roll starts an animation on the dice view before any answer.
        assertTrue(dice.findViewById(R.id.dice).getAnimation() != null);
        // The roll is done when a different dialog is showing, and the dice dialog itself must be
        // closed by then.
        waitFor("lucky number", () -> ShadowDialog.getLatestDialog() != dice && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dice.isShowing());
        String number = order(session, 6).get("order_pk_num").getAsString();
        Dialog luck = ShadowDialog.getLatestDialog();
        assertEquals(number, text(luck.findViewById(R.id.lucknumber)));
        luck.findViewById(R.id.dialog_menu_cancel).performClick();
        // Cancelling the lucky-number dialog starts the ranking screen, PkptActivity.
        PkptActivity result = start(PkptActivity.class, started(orders));
        pull(list, 400);
        // The refresh is awaited until the one row carries a positive pk number, so the next click
        // sees the rolled order.
        waitFor("the rolled order", () -> list.getAdapter().getCount() == 1
                && ((DfkRes.DataBean.OrderListBean) list.getAdapter().getItem(0)).getOrder_pk_num() > 0);
        idle(100);
        row(list, 0).findViewById(R.id.pk).performClick();
        // With a number already drawn, pk starts an activity for order 6 and opens no new dialog:
        // the latest dialog is still the lucky-number one.
        assertEquals(6, started(orders).getIntExtra("order_id", 0));
        assertEquals(luck, ShadowDialog.getLatestDialog());
        // Expected ranking: gy "3", hsz "1", and the list contains "幸运值" followed by the drawn
        // number.
        waitFor("ranking", () -> text(result, R.id.gy).equals("3"));
        assertEquals("1", text(result, R.id.hsz));
        assertTrue(shows(result.findViewById(R.id.listView), "幸运值" + number));
    }

    /**
     * Order 5 on state tab 3 offers a blind-box claim. Opening the box, then claiming it to the
     * second saved address, creates a gift order that lists that address and opens its tracking.
     */
    @Test
    public void blindBoxOpensClaimsToAnAddressAndListsTheGift() {
        signIn();
        MeDingdanActivity toReview = start(MeDingdanActivity.class);
        ViewPager states = states(toReview.getWindow().getDecorView());
        tab(states, 3);
        ListView list = list(states);
        loaded(list, 2);
        View row = rowOf(list, 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_lq).getVisibility());
        row.findViewById(R.id.lingqu).performClick();
        OpenMhActivity open = start(OpenMhActivity.class, started(toReview));
        click(open, R.id.open);
        // Tapping open hides the box at once (INVISIBLE, keeping its space), and the prize screen
        // is started later, hence the wait.
        assertEquals(View.INVISIBLE, open.findViewById(R.id.hezi).getVisibility());
        waitFor("the prize screen", () -> shadowOf(open).peekNextStartedActivity() != null);
        LingquMhActivity claim = start(LingquMhActivity.class, started(open));
        click(claim, R.id.open);
        AddActivity address = start(AddActivity.class, started(claim));
        ListView addresses = address.findViewById(R.id.listView);
        loaded(addresses, 2);
        // The second address row is bound straight through the adapter and its dataRes view is
        // tapped to claim to that address.
        addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.dataRes).performClick();
        waitFor("claimed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功"));
        // After a claim the address screen starts the main screen, whose lipindd button leads to
        // the gift orders.
        MainActivity main = start(MainActivity.class, started(address));
        click(main, R.id.lipindd);
        LipinDdActivity gifts = start(LipinDdActivity.class, started(main));
        ListView giftList = gifts.findViewById(R.id.listView);
        loaded(giftList, 1);
        assertTrue(shows(giftList, "广东省深圳市南山区 科技园南区高新南一道6号"));
        row(giftList, 0).findViewById(R.id.ck).performClick();
        WuliuActivity tracking = start(WuliuActivity.class, started(gifts));
        waitFor("tracking", () -> text(tracking, R.id.kuaidi).equals("顺丰速运"));
    }

    /**
     * Order 6 is refunded and one unpaid PK order is added, so the six 幸运拼 tabs hold 1, 0, 0, 0, 1
     * and 2 rows.
     */
    @Test
    public void pkOrderTabsKeepTheirListsRightWhenTheSessionHasRunOut() {
        String session = signIn();
        placePkOrder(session);
        post("add_refund_all", "member_session", session, "order_id", "6", "buyer_message", "不想要了");
        ViewPager states = pkStates(start(MeDingdanActivity.class));
        int[] rows = {1, 0, 0, 0, 1, 2};
        for (int i = 0; i < rows.length; i++) {
            // Each tab gets a fresh session for its first load. That session is then signed out so
            // the refresh and the pull-up that follow get no data.
            session = signIn();
            tab(states, i);
            ListView list = list(states);
            loaded(list, rows[i]);
            post("outlogin", "member_session", session);
            pull(list, 400);
            answer();
            // After a refresh answered without data, no rows may stay on screen.
            assertEquals(0, list.getChildCount());
            pull(list, -400);
            answer();
        }
    }

    /**
     * On the 幸运拼 全部 tab, one row view rebound across orders must show each order's own buttons,
     * and deleting a cancelled order must drop it from the list and the server.
     */
    @Test
    public void pkAllOrdersRowsFollowTheirOwnOrderAndDeleteACancelledOne() {
        String session = signIn();
        int unpaid = placePkOrder(session).get("order_id").getAsInt();
        String cancelled = placePkOrder(session).get("order_id").getAsString();
        post("order_change", "member_session", session, "order_id", cancelled, "state_type", "order_cancel");
        post("add_refund_all", "member_session", session, "order_id", "6", "buyer_message", "不想要了");
        ViewPager states = pkStates(start(MeDingdanActivity.class));
        tab(states, 5);
        ListView list = list(states);
        loaded(list, 3);
        // A fresh view bound to refunded order 6 hides shanchu.
        View row = bind(list, 6, null);
        assertEquals(View.GONE, row.findViewById(R.id.shanchu).getVisibility());
        // The same view rebound for the unpaid order must show shanchu again, so a recycled view
        // does not keep the previous order's visibility.
        bind(list, unpaid, row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.shanchu).getVisibility());
        bind(list, 6, null);
        View goods = ((ListView) row.findViewById(R.id.item_listView)).getAdapter().getView(0, null, list);
        assertEquals(View.GONE, goods.findViewById(R.id.pj).getVisibility());
        // Rebinding the view for the cancelled order offers 删除订单, which deletes rather than
        // cancels.
        bind(list, Integer.parseInt(cancelled), row);
        assertEquals("删除订单", text(row, R.id.shanchu));
        row.findViewById(R.id.shanchu).performClick();
        waitForToast("订单已删除");
        waitFor("the list without the deleted order", () -> list.getAdapter().getCount() == 2);
        // The JSON text is searched for "order_id": followed by the id and a comma, so for example
        // id 1 does not also match an order_id of 10.
        assertFalse(post("order_index", "member_session", session, "order_type", "2").contains("\"order_id\":" + cancelled + ","));
    }

    /**
     * Ten new unpaid PK orders fill tab 0 with 10. After nine are paid, tab 1 has those nine plus
     * the one paid PK order of the seed data, again 10, and each tab's empty second page must keep
     * its 10 rows.
     */
    @Test
    public void pkOrderTabsKeepTheirOrdersWhenTheNextPageIsEmpty() {
        String session = signIn();
        String[] paySn = new String[10];
        for (int i = 0; i < 10; i++) {
            paySn[i] = placePkOrder(session).get("pay_sn").getAsString();
        }
        ViewPager states = pkStates(start(MeDingdanActivity.class));
        pullAnEmptyNextPage(states, 0);
        for (int i = 0; i < 9; i++) {
            // The orders are paid from the balance with the pay password, straight on the server.
            post("pay_money", "member_session", session, "pay_sn", paySn[i], "payment_code", "pd_pay", "pay_password", "123456");
        }
        pullAnEmptyNextPage(states, 1);
    }

    /**
     * Rolling the dice and destroying the orders screen before the answer must still store the
     * draw for order 6 on the server.
     */
    @Test
    public void leavingTheOrdersDuringTheDiceRollKeepsTheDraw() {
        String session = signIn();
        ActivityController<MeDingdanActivity> screen = Robolectric.buildActivity(MeDingdanActivity.class).setup().visible();
        ViewPager states = pkStates(screen.get());
        tab(states, 1);
        ListView list = list(states);
        loaded(list, 1);
        row(list, 0).findViewById(R.id.pk).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.kai).performClick();
        screen.pause().stop().destroy();
        waitFor("the draw", () -> order(session, 6).get("order_pk_num").getAsInt() > 0);
        // Pending answers are drained after the screen is gone, so late callbacks run here.
        answer();
    }

    /**
     * Every 轻松拼 state tab, its session gone stale: a refresh that gets no rows leaves no old rows on
     * the list, and a pull-up after that answer (400, no data) ends quietly.
     */
    @Test
    public void qingsongpinTabsRefreshAndLoadMoreWithAStaleSession() {
        // Row counts per 轻松拼 state tab in the seed data, in tab order 0 to 5.
        int[] rows = {1, 2, 1, 2, 0, 6};
        String session = signIn();
        MeDingdanActivity orders = start(MeDingdanActivity.class);
        ViewPager states = states(orders.getWindow().getDecorView());
        for (int i = 0; i < rows.length; i++) {
            tab(states, i);
            ListView list = list(states);
            loaded(list, rows[i]);
            // Signing out makes the refresh return no data, and both the adapter and the list's
            // children must then be empty.
            post("outlogin", "member_session", session);
            pull(list, 400);
            answer();
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(0, list.getChildCount());
            pull(list, -400);
            idle(600);
            assertEquals(0, list.getChildCount());
            // A new session is taken at the end of each round, so the next tab's first load is
            // answered with rows.
            session = signIn();
        }
    }

    /** A 全部 row view recycled from a completed order to a paid one, and goods rows laid out later. */
    @Test
    public void qingsongpinAllOrdersRowsRecycledAcrossStates() {
        signIn();
        MeDingdanActivity orders = start(MeDingdanActivity.class);
        ViewPager states = states(orders.getWindow().getDecorView());
        tab(states, 5);
        ListView all = list(states);
        loaded(all, 6);
        // A fresh view bound to completed order 4 hides shanchu.
        View row = bind(all, 4, null);
        assertEquals(View.GONE, row.findViewById(R.id.shanchu).getVisibility());
        // Binding order 2 into a separate view happens before order 4's goods rows are built.
        // Those goods rows, read from order 4's view, must still show the 未评价 label of a completed
        // order.
        bind(all, 2, null);
        ListView goods = row.findViewById(R.id.item_listView);
        View label = goods.getAdapter().getView(0, null, goods).findViewById(R.id.pj);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("未评价", text(label));
        // The same view rebound to paid order 2 shows 申请退款, and its goods rows then hide the
        // review label.
        bind(all, 2, row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.shanchu).getVisibility());
        assertEquals("申请退款", text(row, R.id.shanchu));
        goods = row.findViewById(R.id.item_listView);
        assertEquals(View.GONE, goods.getAdapter().getView(0, null, goods).findViewById(R.id.pj).getVisibility());
    }

    /** Exactly ten unpaid orders; the pull-up's empty second page leaves the ten shown. */
    @Test
    public void qingsongpinUnpaidTabKeepsItsRowsAfterAnEmptyNextPage() {
        // Nine new unpaid orders plus the one in the seed data make exactly one full page of 10.
        String session = signIn();
        for (int i = 0; i < 9; i++) {
            placeOrder(session, 21);
        }
        MeDingdanActivity orders = start(MeDingdanActivity.class);
        ViewPager states = states(orders.getWindow().getDecorView());
        pullAnEmptyNextPage(states, 0);
        // The empty page must not switch the page to its empty state, notask.
        assertFalse(page(states).getView().findViewById(R.id.notask).isShown());
    }

    /** Confirming receipt in 待收货, then leaving the orders screen before the server answers. */
    @Test
    public void qingsongpinReceiptAnsweredAfterLeavingTheScreen() {
        // After confirming receipt, the screen is destroyed before the answer arrives. The late
        // answer must still leave order 3 at order_state 40 on the server.
        String session = signIn();
        ActivityController<MeDingdanActivity> screen = Robolectric.buildActivity(MeDingdanActivity.class).setup().visible();
        ViewPager states = states(screen.get().getWindow().getDecorView());
        tab(states, 2);
        ListView list = list(states);
        loaded(list, 1);
        row(list, 0).findViewById(R.id.ljfk).performClick();
        screen.pause().stop().destroy();
        answer();
        assertEquals(40, order(session, 3).get("order_state").getAsInt());
    }

    @Test
    public void orderRowsShowTheirOwnStatesButtonsAndReviewLabels() {
        String session = signIn();
        // Order 2 gets a refund on the server first, so its row in 全部 is a refunded one.
        post("add_refund_all", "member_session", session, "order_id", "2", "refund_state", "1", "buyer_message", "不想要了");
        // An empty type extra lists orders of every state: 6 rows.
        MeDfkActivity all = start(MeDfkActivity.class, new Intent().putExtra("title", "全部").putExtra("type", ""));
        ListView list = all.findViewById(R.id.listView);
        loaded(list, 6);
        // a refund in hand offers no 删除订单 (it opened a second refund form)
        assertEquals(View.GONE, rowOf(list, 2).findViewById(R.id.shanchu).getVisibility());
        View done = rowOf(list, 4);
        assertEquals(View.GONE, done.findViewById(R.id.shanchu).getVisibility());
        ListView goods = done.findViewById(R.id.item_listView);
        // Position 0 is bound between building order 4's row and reading its goods rows. The goods
        // rows must still keep the review label that belongs to order 4.
        list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, goods.getAdapter().getView(0, null, goods).findViewById(R.id.pj).getVisibility());
        // the completed order's row recycled for a paid one
        View paid = list.getAdapter().getView(1, done, list);
        assertEquals(8, ((DfkRes.DataBean.OrderListBean) list.getAdapter().getItem(1)).getOrder_id());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.shanchu).getVisibility());
    }

    /**
     * A blind box is claimed to address 1 first, so the gift list has one order. The orders, gifts
     * and details screens are each checked after the session is signed out.
     */
    @Test
    public void orderScreensKeepWorkingWhenTheSessionGoesStale() {
        String session = signIn();
        post("blindbox", "member_session", session, "order_id", "5", "address_id", "1");
        ActivityController<MeDfkActivity> controller = Robolectric.buildActivity(MeDfkActivity.class,
                new Intent().putExtra("title", "全部").putExtra("type", "")).setup().visible();
        ListView orders = controller.get().findViewById(R.id.listView);
        loaded(orders, 6);
        // After the stale pulls, signing in again and pulling down must bring the six rows back.
        staleThenPull(orders, session);
        session = signIn();
        pull(orders, 400);
        idle(600);
        answered(orders, 6);
        idle(100);
        assertTrue(orders.getChildCount() > 0);
        post("outlogin", "member_session", session);
        // Stopping and restarting the screen with a signed-out session reloads it. That reload
        // must leave no rows on screen.
        controller.pause().stop();
        controller.restart().resume();
        answered();
        assertEquals(0, orders.getChildCount());

        session = signIn();
        LipinDdActivity gifts = start(LipinDdActivity.class);
        ListView giftList = gifts.findViewById(R.id.listView);
        loaded(giftList, 1);
        staleThenPull(giftList, session);

        // The details screen opens with the session signed out by staleThenPull.
        DingdanXqActivity details = start(DingdanXqActivity.class, new Intent().putExtra("order_id", 3));
        answered();
        click(details, R.id.phone);
        // Tapping phone on details loaded without a session must start nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    // --- helpers

    /**
     * Waits for a list's rows. A page shown in a pager asks for its rows and starts a refresh 500 + 500 ms
     * later that asks again: the first answer is awaited with the clock standing, so that it comes before
     * that refresh, then the refresh is let run and its answer awaited the same way.
     */
    private static void loaded(ListView list, int rows) {
        answered(list, rows);
        // The 1000 ms advance covers the 500 + 500 ms before the page's refresh, so the second
        // wait sees the refresh's answer.
        idle(1000);
        answered(list, rows);
        idle(100);
    }

    /**
     * Polls the list until its adapter is set and holds exactly rows items, or fails after 15
     * seconds of wall time. With rows 0, an adapter that is set but empty passes at once.
     */
    private static void answered(ListView list, int rows) {
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter() == null || list.getAdapter().getCount() != rows) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + rows + " rows");
            }
            // idle() runs only main-looper tasks already due, without moving the clock, so delayed
            // refreshes stay queued while network answers are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads real time to post their answers to the
                // main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment a pager shows. */
    private static Fragment page(ViewPager pager) {
        // The pager's adapter must be a FragmentPagerAdapter, and the fragment at the current
        // index must already have a view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The pager of order states (待付款 ... 退换货) of the 轻松拼/幸运拼 tab shown under the root. */
    private static ViewPager states(View root) {
        // The outer tab_viewpager in root is found first. The inner pager shares the id
        // tab_viewpager but is found inside the current page's own view.
        return page(root.findViewById(R.id.tab_viewpager)).getView().findViewById(R.id.tab_viewpager);
    }

    /** Taps a tab of a pager of order states. */
    private static void tab(ViewPager states, int index) {
        ((TabLayout) ((View) states.getParent()).findViewById(R.id.tablayout)).getTabAt(index).select();
    }

    /** The order list of the page a pager of order states shows. */
    private static ListView list(ViewPager states) {
        // The current state page's view holds the list under the id listView.
        return page(states).getView().findViewById(R.id.listView);
    }

    /** A list's row as it is on screen. */
    private static View row(ListView list, int position) {
        // Child indexes count from the first visible row. For example, position 10 with first
        // visible position 9 gives child 1, and a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The row of an order, bound by the list's adapter. */
    private static View rowOf(ListView list, int orderId) {
        // Every row up to the match is bound through getView with no convertView, so the returned
        // view is freshly bound and not the one on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((DfkRes.DataBean.OrderListBean) list.getAdapter().getItem(i)).getOrder_id() == orderId) {
                return row;
            }
        }
        // Fails when no loaded row has that order id.
        throw new AssertionError("no order " + orderId);
    }

    private static void click(View view, int id) {
        // Fails with a NullPointerException if the view has no child with that id.
        view.findViewById(id).performClick();
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        // The view must be a TextView; any other view throws ClassCastException.
        return ((android.widget.TextView) view).getText().toString();
    }

    /**
     * Searches the order_index answers for order_type "1" then "2" and returns the first order
     * with a matching id, failing if neither list has it.
     */
    private JsonObject order(String session, int id) {
        for (String orderType : new String[]{"1", "2"}) {
            JsonObject res = new JsonParser().parse(post("order_index", "member_session", session, "order_type", orderType)).getAsJsonObject();
            for (JsonElement o : res.getAsJsonObject("data").getAsJsonArray("order_list")) {
                if (o.getAsJsonObject().get("order_id").getAsInt() == id) {
                    return o.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no order " + id);
    }

    private void placeOrder(String session, int goodsId) {
        // cart_id is the goods id and quantity joined by a bar, for example goods 21 gives "21|1";
        // the order goes to address 1.
        post("commit_order_pay", "member_session", session, "cart_id", goodsId + "|1", "address_id", "1");
    }

    /** The name under which the screen keeps its uploaded photo (null until the upload is done). */
    private static String uploaded(Activity activity, String field) {
        // getDeclaredField searches only the activity's own class, so a field declared in a
        // superclass is not found and fails the test.
        try {
            java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (String) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The pager of order states of the 幸运拼 (PK) tab of the orders screen. */
    private static ViewPager pkStates(Activity orders) {
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.stl)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second tab of the stl strip switches the outer pager to 幸运拼, and its state
        // pager is read right after.
        return states(orders.getWindow().getDecorView());
    }

    /** Binds the row of an order through the list's adapter, into the given row view when not null. */
    private static View bind(ListView list, int orderId, View row) {
        // When row is not null it is passed as convertView, so the adapter rebinds that view just
        // as ListView recycling would.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DfkRes.DataBean.OrderListBean) list.getAdapter().getItem(i)).getOrder_id() == orderId) {
                return list.getAdapter().getView(i, row, list);
            }
        }
        throw new AssertionError("no order " + orderId);
    }

    /** Lets a pull's delayed reload or load-more run, then waits for the server's answers to arrive. */
    private static void answer() {
        // The clock is moved past the pull's delay so the delayed reload or load-more is sent
        // before waiting for answers.
        idle(600);
        answered();
    }

    /** Places an unpaid 幸运拼 (PK) order of goods 7; its order_id and pay_sn. */
    private JsonObject placePkOrder(String session) {
        // Orders one of goods 7 to address 1 and returns the data object of the answer.
        return new JsonParser().parse(post("commit_order_pay", "member_session", session, "cart_id", "7|1", "address_id", "1"))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** On a tab of 10 orders, pulls up for the next page, which is empty: the 10 orders stay shown. */
    private static void pullAnEmptyNextPage(ViewPager states, int tab) {
        // The tab must hold exactly 10 orders, and selecting the tenth row puts the list at its
        // end so the pull-up asks for the next page.
        tab(states, tab);
        ListView list = list(states);
        loaded(list, 10);
        list.setSelection(9);
        idle(100);
        pull(list, -400);
        answer();
        // After the empty answer, the list must still be shown with all 10 rows.
        assertTrue(list.isShown());
        assertEquals(10, list.getAdapter().getCount());
    }

    /**
     * Signs the member out on the server, so later pages are answered without data, then loads more
     * twice and refreshes: the list shows no rows, as the refresh left it.
     */
    private void staleThenPull(ListView list, String session) {
        // After the sign-out, each later request is answered without data.
        post("outlogin", "member_session", session);
        for (int dy : new int[]{-400, -400, 400}) {
            // Pull-ups select the last row and pull-downs the first. For example, with 6 rows a
            // pull-up selects position 5.
            list.setSelection(dy < 0 ? list.getAdapter().getCount() - 1 : 0);
            idle(100);
            pull(list, dy);
            idle(600);
            answered();
        }
        // The final refresh, answered without data, must have emptied both the adapter and the
        // visible rows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
    }
}
