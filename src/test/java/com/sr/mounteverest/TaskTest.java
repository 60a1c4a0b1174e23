/*
 * Robolectric tests that drive the endorsement-task screens, the share page, fans, favourites, the
 * invite QR code and chat by clicking views and dispatching touch events, then assert on list
 * rows, popups, toasts, dialogs and started intents. Most tests sign in, start an activity, wait
 * until a fragment's list shows a row with a given text, and then act on that row. The private
 * helpers find fragments at any depth, lay lists out so their rows exist as child views, and fake
 * finger drags on the refresh layouts. Server state is changed through post() calls such as
 * createtask or outlogin, or by pointing the static Authority.URL at a dead port and then
 * restoring it. Each test relies on frames being paused first so that waiting on the looper can
 * finish.
 */
package com.sr.mounteverest;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.CpXqSchemeActivity;
import com.sr.mounteverest.activity.me.DaiyanActivity;
import com.sr.mounteverest.activity.me.ErweimaActivity;
import com.sr.mounteverest.activity.me.FensiActivity;
import com.sr.mounteverest.activity.me.WodeScActivity;
import com.sr.mounteverest.activity.renwu.DaiyanXqActivity;
import com.sr.mounteverest.activity.renwu.ShareActivity;
import com.sr.mounteverest.fragment.me.DpFragment;
import com.sr.mounteverest.fragment.me.QuanbuFensiFragment;
import com.sr.mounteverest.fragment.me.SpFragment;
import com.sr.mounteverest.fragment.me.XindeFensiFragment;
import com.sr.mounteverest.fragment.renwu.JxzFragment;
import com.sr.mounteverest.fragment.renwu.JxzPkFragment;
import com.sr.mounteverest.fragment.renwu.PengyouquanFragment;
import com.sr.mounteverest.fragment.renwu.PktuanDyFragment;
import com.sr.mounteverest.fragment.renwu.WechatShareFragment;
import com.sr.mounteverest.fragment.renwu.WeiwanchFragment;
import com.sr.mounteverest.fragment.renwu.WeiwanchPkFragment;
import com.sr.mounteverest.fragment.renwu.YwcFragment;
import com.sr.mounteverest.fragment.renwu.YwcPkFragment;
import com.sr.mounteverest.fragment.renwu.ZmlmDyFragment;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Endorsement tasks, sharing them, fans, favourites, the invite QR code and the chat page.
 * Seed data: member 1 endorses goods 3 (joined from member 3's task 3, in progress), goods 7 (lucky
 * group, in progress), goods 8 (done) and goods 12 (failed); task 3 has two buyers.
 */
public class TaskTest extends ShopTest {

    /**
     * The product page's endorsement roll scrolls a step per frame; with Robolectric's free-running
     * choreographer each frame moves the clock on, so an idle looper would never be idle. Paused, the
     * frames come only as the tests let the clock move.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void tasksTabListsMyTasksByStateAndGroup() {
        // signIn() with no arguments is the member whose tasks the class comment lists; the tests
        // that need someone else pass a phone number and PASSWORD.
        signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_renwu);
        waitForRow(main, JxzFragment.class, "珠峰X1 智能手机 全网通");
        // The lucky-group task on goods 7 must not appear among the plain in-progress tasks; it
        // shows up under the group tab checked at the end.
        assertFalse(shows(fragment(main, JxzFragment.class).getView(), "运动手环6 心率血氧监测"));

        // The state tabs on this TabLayout go in progress (0), done (1) and failed (2), and each
        // selection brings up its own fragment with its own list.
        TabLayout tabs = fragment(main, ZmlmDyFragment.class).getView().findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        View done = waitForRow(main, YwcFragment.class, "西藏牦牛肉干 250g");
        assertTrue(shows(done, "已完成"));
        // a done task's detail can't invite any more
        done.findViewById(R.id.zrzl).performClick();
        // started(main) hands back the intent the click recorded, and start() replays it into a
        // fresh DaiyanXqActivity so the detail sees the same extras the row sent.
        DaiyanXqActivity detail = start(DaiyanXqActivity.class, started(main));
        assertFalse(detail.findViewById(R.id.yaoqing).isEnabled());
        tabs.getTabAt(2).select();
        View failed = waitForRow(main, WeiwanchFragment.class, "三合一冲锋衣 男款");
        assertTrue(shows(failed, "未完成"));
        // A failed row hides its detail button entirely, while a done row keeps it but opens a
        // detail whose invite button is disabled.
        assertEquals(View.GONE, failed.findViewById(R.id.zrzl).getVisibility());

        // Index 1 of the SegmentTabLayout switches from plain tasks to lucky-group tasks, and that
        // brings in the Pk variants of the list fragments.
        clickTab((SegmentTabLayout) main.findViewById(R.id.stl), 1);
        waitForRow(main, JxzPkFragment.class, "运动手环6 心率血氧监测");
    }

    @Test
    public void taskRowOpensProductTaskDetailAndParentTask() {
        signIn();
        DaiyanActivity a = start(DaiyanActivity.class);
        View row = waitForRow(a, JxzFragment.class, "珠峰X1 智能手机 全网通");

        row.findViewById(R.id.ckxq).performClick();
        Intent product = started(a);
        assertEquals(CpXqActivity.class.getName(), product.getComponent().getClassName());
        // The product page gets the goods id under the key "id", so goods 3 arrives as 3.
        assertEquals(3, product.getIntExtra("id", 0));

        row.findViewById(R.id.zrzl).performClick();
        Intent detail = started(a);
        assertEquals(DaiyanXqActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("represent_id", 0));
        assertEquals("mounteverest://goods/3/5", detail.getStringExtra("lianjie"));

        // task 5 joined member 3's task 3: 总任务 shows that one
        row.findViewById(R.id.zg).performClick();
        // The parent task comes from the server after the click, so the popup appears later;
        // latestPopup() stays null until one is showing.
        waitFor("parent task popup", () -> latestPopup() != null);
        View popup = latestPopup().getContentView();
        assertTrue(shows(popup, "发起人:高原行者"));
        // Task 3 has the two seeded buyers, so the popup reports 2 bought and 3 pieces left.
        assertTrue(shows(popup, "2人购买   剩余3件"));
    }

    @Test
    public void endorsingOnTheProductPageOpensTheTaskAndListsItInProgress() {
        signIn();
        CpXqActivity product = startProduct(5);
        // The endorse button opens a confirm popup rather than creating the task right away.
        click(product, R.id.daiyan);
        View pop = latestPopup().getContentView();
        assertTrue(shows(pop, "我要代言"));
        pop.findViewById(R.id.queren).performClick();
        // The task is created on the server before the detail screen starts, so the test waits for
        // the started intent instead of reading it at once.
        waitFor("task detail", () -> shadowOf(product).peekNextStartedActivity() != null);
        Intent detail = started(product);
        assertEquals(DaiyanXqActivity.class.getName(), detail.getComponent().getClassName());
        int id = detail.getIntExtra("represent_id", 0);
        // The new task's id is read from the intent and checked inside the link, because the
        // server assigns it.
        assertEquals("mounteverest://goods/5/" + id, detail.getStringExtra("lianjie"));
        assertEquals(1, detail.getIntExtra("cha", 0));

        DaiyanActivity tasks = start(DaiyanActivity.class);
        waitForRow(tasks, JxzFragment.class, "降噪蓝牙耳机 Pro");

        // endorsing from someone's link a goods I already endorse (goods 1 and 3 are one product)
        CpXqSchemeActivity linked = start(CpXqSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/1/3")));
        waitFor("linked product", () -> !text(linked, R.id.mc).isEmpty());
        click(linked, R.id.daiyan);
        latestPopup().getContentView().findViewById(R.id.queren).performClick();
        // The server refuses a second endorsement of the same product, and the page shows the
        // toast and opens nothing, as the null next-started check confirms.
        waitForToast("您正在代言该商品");
        assertNull(shadowOf(linked).getNextStartedActivity());
    }

    @Test
    public void joiningSomeonesEndorsementMakesItTheParentTask() {
        // Signs in as member 2 and keeps that session so the server can be asked about that
        // member's tasks at the end.
        String session = signIn("13800000002", PASSWORD);
        CpXqActivity product = startProduct(1);
        click(product, R.id.ll_gengd);
        ListView list = latestPopup().getContentView().findViewById(R.id.listView);
        // Popup content is not laid out on its own, so the list must be measured before row() can
        // see any children.
        layout(list);
        // Joining the row of 高原行者, member 3, makes the new task a child of member 3's task 3.
        row(list, "高原行者").findViewById(R.id.zhuli).performClick();
        View pop = latestPopup().getContentView();
        // The confirm popup shows the price of goods 1 next to the button text.
        assertTrue(shows(pop, "我要代言¥2399.00"));
        pop.findViewById(R.id.queren).performClick();
        waitFor("task detail", () -> shadowOf(product).peekNextStartedActivity() != null);
        assertEquals(DaiyanXqActivity.class.getName(), started(product).getComponent().getClassName());

        // Asks the server for page 1 of member 2's tasks with represent_state 1 and takes the
        // first entry, which is the task the click just created.
        JsonObject task = new JsonParser().parse(post("represent", "member_session", session, "represent_state", "1", "page", "1"))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, task.get("represent_pid").getAsInt());
    }

    @Test
    public void taskDetailShowsProgressAndBuyersAndInviteOpensSharing() {
        // Member 3 owns task 3, the one with two buyers, so the detail has buyers to list.
        signIn("13800000003", PASSWORD);
        DaiyanActivity a = start(DaiyanActivity.class);
        waitForRow(a, JxzFragment.class, "珠峰X1 智能手机 全网通").findViewById(R.id.zrzl).performClick();
        DaiyanXqActivity detail = start(DaiyanXqActivity.class, started(a));
        ListView buyers = detail.findViewById(R.id.listView);
        waitFor("buyers", () -> buyers.getAdapter() != null);
        // The buyers list is laid out by hand so its rows exist as children for row() to find.
        layout(buyers);
        assertNotNull(row(buyers, "珠峰小王"));
        assertNotNull(row(buyers, "雪山飞狐"));
        ProgressBar bar = detail.findViewById(R.id.progress_bar_healthy);
        // Two of the three pieces have been bought, so the bar reads 2 out of a max of 3.
        assertEquals(2, bar.getProgress());
        assertEquals(3, bar.getMax());
        assertEquals("3", text(detail, R.id.haicha));

        click(detail, R.id.yaoqing);
        Intent share = started(detail);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareActivity s = start(ShareActivity.class, share);
        // commission of goods 3 (5 % of 1899.00) for one to three more pieces
        waitFor("commission", () -> text(s, R.id.yongjin).equals("¥94.95~¥284.85"));
    }

    @Test
    public void shareCardsGoToWechatWhichIsNotInstalledHere() throws Exception {
        signIn();
        DaiyanActivity a = start(DaiyanActivity.class);
        waitForRow(a, JxzFragment.class, "珠峰X1 智能手机 全网通").findViewById(R.id.zrzl).performClick();
        DaiyanXqActivity detail = start(DaiyanXqActivity.class, started(a));
        click(detail, R.id.yaoqing);
        ShareActivity s = start(ShareActivity.class, started(detail));

        WechatShareFragment friend = fragment(s, WechatShareFragment.class);
        ListView cards = friend.getView().findViewById(R.id.listView);
        // The friend tab offers two share cards, and the second one carries an image.
        assertEquals(2, cards.getCount());
        layout(cards);
        // The card's picture has to be a BitmapDrawable with a bitmap, or the cast or the null
        // check fails.
        Bitmap imageCard = ((BitmapDrawable) ((ImageView) cards.getChildAt(1).findViewById(R.id.img)).getDrawable()).getBitmap();
        assertNotNull(imageCard);
        // Clicking position 1 selects the second card; the list is laid out again so the rebound
        // row shows its checkbox ticked.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        layout(cards);
        assertTrue(((android.widget.CheckBox) cards.getChildAt(1).findViewById(R.id.xuanze)).isChecked());
        // Toasts are cleared so that the toast this share click raises is the latest one.
        ShadowToast.reset();
        friend.getView().findViewById(R.id.share).performClick();
        waitForToast("您还未安装微信客户端");

        // Index 1 switches to the moments page, whose preview needs the product name before its
        // share button is used.
        clickTab((SegmentTabLayout) s.findViewById(R.id.stl), 1);
        PengyouquanFragment moments = fragment(s, PengyouquanFragment.class);
        waitFor("moments preview", () -> moments.getView() != null && shows(moments.getView(), "珠峰X1 智能手机 全网通"));
        ShadowToast.reset();
        moments.getView().findViewById(R.id.share).performClick();
        waitForToast("您还未安装微信客户端");

        // WeChat's answer to a share, as WeChat sends it through the SDK to the app's entry activity
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The answer is addressed to the app's own package, so the SDK starts an activity inside
        // this app.
        args.targetPkgName = s.getPackageName();
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records that start instead of running it; the token extra is added to the
        // recorded intent before it is replayed into WXEntryActivity.
        Intent fromWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        ShadowToast.reset();
        WXEntryActivity entry = start(WXEntryActivity.class, fromWechat);
        // ERR_OK makes the entry activity toast success and finish at once.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void inviteQrCodeCarriesTheAppShareLink() throws Exception {
        signIn();
        // The invite code comes in through the tjm extra and is shown as it is.
        Intent intent = new Intent().putExtra("tjm", "ZM0001");
        ErweimaActivity a = start(ErweimaActivity.class, intent);
        assertEquals("ZM0001", text(a, R.id.yqm));
        ImageView qr = a.findViewById(R.id.contentIv);
        waitFor("QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // read as the plain generated code it is: without the hint, about one port in a hundred gives a
        // link whose code the reader's finder-pattern search misses
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded URL is the assertion message, so a failure shows what the code actually
        // held.
        assertTrue(url, url.endsWith("/app?inviter_code=ZM0001"));

        click(a, R.id.share);
        waitForToast("您还未安装微信客户端");
    }

    @Test
    public void fansNewAndAll() {
        signIn();
        FensiActivity a = start(FensiActivity.class);
        // member 3 joined four days before the seed, member 2 a month before
        waitForRow(a, XindeFensiFragment.class, "高原行者");
        // 雪山飞狐, member 2, joined a month back, so only the all-fans tab lists them, not the
        // new-fans tab.
        assertFalse(shows(fragment(a, XindeFensiFragment.class).getView(), "雪山飞狐"));
        // 650 points, one endorsement of their own
        assertTrue(shows(fragment(a, XindeFensiFragment.class).getView(), "已代言产品1件"));
        clickTab((SegmentTabLayout) a.findViewById(R.id.stl), 1);
        waitForRow(a, QuanbuFensiFragment.class, "雪山飞狐");
        waitForRow(a, QuanbuFensiFragment.class, "高原行者");
    }

    @Test
    public void favouritesListAndUnfavourite() {
        signIn();
        CpXqActivity product = startProduct(5);
        // The follow button on the product page favourites goods 5.
        click(product, R.id.guanzhu);
        waitForToast("收藏成功");

        WodeScActivity a = start(WodeScActivity.class);
        // Favourite goods are grouped by store: each store row holds its own item list.
        View store = waitForRow(a, SpFragment.class, "珠峰数码旗舰店");
        ListView goods = store.findViewById(R.id.item_listView);
        // The nested goods list is not laid out along with the outer list, so it is measured here
        // before its rows are searched.
        layout(goods);
        assertNotNull(row(goods, "降噪蓝牙耳机 Pro"));
        // Unfavourites goods 3 through its own row button, leaving goods 5 under the same store.
        row(goods, "珠峰X1 智能手机 全网通").findViewById(R.id.qxgz).performClick();
        waitForToast("取消成功");
        // The store row is searched again on each poll, because the list is rebuilt after the
        // reply and the old row view may no longer be shown.
        waitFor("list without the goods", () -> {
            View s = findRow(fragment(a, SpFragment.class).getView(), "珠峰数码旗舰店");
            return s != null && !shows(s, "珠峰X1 智能手机 全网通") && shows(s, "降噪蓝牙耳机 Pro");
        });

        clickTab((SegmentTabLayout) a.findViewById(R.id.stl), 1);
        // Index 1 is the shops tab; unfollowing the only shop must leave that list without its
        // row.
        View shop = waitForRow(a, DpFragment.class, "珠峰数码旗舰店");
        shop.findViewById(R.id.qxgz).performClick();
        waitForToast("取消成功");
        waitFor("no shops", () -> findRow(fragment(a, DpFragment.class).getView(), "珠峰数码旗舰店") == null);
    }

    @Test
    public void chatPageGetsTheCallersSourceIdTypeAndSession() throws Exception {
        String session = signIn();
        CpXqActivity product = startProduct(5);
        click(product, R.id.kefu);
        ChatActivity chat = start(ChatActivity.class, started(product));
        String url = shadowOf((android.webkit.WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl();
        // The chat page URL carries the source kind, the goods id as key, type 1 and the caller's
        // session as token.
        assertEquals(Authority.CHAT + "chat/im_client/mobile?source=goods&key=5&type=1&token=" + session, url);
        // Fetches the page the WebView would load, to check the server built it for this product
        // and this member.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("商品：降噪蓝牙耳机 Pro") && page.contains("珠峰小王"));
        // Stripping the Authority.URL prefix leaves the path and query for post(); this relies on
        // the chat URL starting with Authority.URL.
        post(url.substring(Authority.URL.length()), "message", "有黑色吗？");
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<li>珠峰小王：有黑色吗？</li>"));

        // a product opened from an endorsement link offers the store's QQ and WeChat instead
        CpXqSchemeActivity linked = start(CpXqSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/5/3")));
        waitFor("linked product", () -> !text(linked, R.id.mc).isEmpty());
        click(linked, R.id.kefu);
        // A product opened from a link shows a dialog of store contacts instead of starting
        // ChatActivity.
        waitFor("customer service dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertTrue(shows(kefu.getWindow().getDecorView(), "800100001"));
        kefu.findViewById(R.id.ll_wechat).performClick();
        // The WeChat entry of the dialog copies the store's id to the clipboard and toasts.
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) linked.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zf_shuma", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fanAndFavouriteListsPulledAfterTheSessionEndsShowWhatTheyHold() {
        // All four lists are loaded with rows while the session is still valid, before outlogin
        // ends it.
        String session = signIn();
        FensiActivity fans = start(FensiActivity.class);
        waitForRow(fans, XindeFensiFragment.class, "高原行者");
        clickTab((SegmentTabLayout) fans.findViewById(R.id.stl), 1);
        waitForRow(fans, QuanbuFensiFragment.class, "雪山飞狐");
        WodeScActivity favourites = start(WodeScActivity.class);
        waitForRow(favourites, SpFragment.class, "珠峰数码旗舰店");
        clickTab((SegmentTabLayout) favourites.findViewById(R.id.stl), 1);
        waitForRow(favourites, DpFragment.class, "珠峰数码旗舰店");
        post("outlogin", "member_session", session);
        for (Fragment page : new Fragment[]{fragment(fans, XindeFensiFragment.class), fragment(fans, QuanbuFensiFragment.class),
                fragment(favourites, SpFragment.class), fragment(favourites, DpFragment.class)}) {
            // page 2 is refused, then load more finds no reply with data, and page 1 again is refused
            pullPage(page.getView(), true);
            pullPage(page.getView(), true);
            pullPage(page.getView(), false);
            // After the refresh on a dead session no row may remain, even though the lists held
            // rows before.
            ListView list = page.getView().findViewById(R.id.listView);
            layout(list);
            assertEquals(0, list.getChildCount());
        }
    }

    @Test
    public void taskTabsStayWholeWhenTheirRepliesFail() {
        String session = signIn();
        DaiyanActivity a = start(DaiyanActivity.class);
        waitForRow(a, JxzFragment.class, "珠峰X1 智能手机 全网通");
        TabLayout tabs = fragment(a, ZmlmDyFragment.class).getView().findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        waitForRow(a, YwcFragment.class, "西藏牦牛肉干 250g");
        tabs.getTabAt(2).select();
        waitForRow(a, WeiwanchFragment.class, "三合一冲锋衣 男款");
        SegmentTabLayout groups = a.findViewById(R.id.stl);
        clickTab(groups, 1);
        // Every tab is visited once while online, so each fragment exists with its first page
        // before the failures start.
        waitForRow(a, JxzPkFragment.class, "运动手环6 心率血氧监测");

        // offline: the other group tabs' first pages don't come, and pulling up loads nothing
        String url = Authority.URL;
        // Port 1 on localhost refuses connections, so every request made until the restore fails;
        // Authority.URL is static and shared, so it has to be put back.
        Authority.URL = "http://127.0.0.1:1/";
        TabLayout pkTabs = fragment(a, PktuanDyFragment.class).getView().findViewById(R.id.tablayout);
        pkTabs.getTabAt(1).select();
        // The done and failed group tabs are opened only now, so their first pages fail, and a
        // pull up on the empty list loads nothing.
        scrollAndPull(list(a, YwcPkFragment.class), -600);
        pkTabs.getTabAt(2).select();
        scrollAndPull(list(a, WeiwanchPkFragment.class), -600);
        Authority.URL = url;
        // answered() lets the failed replies come in before the next step runs.
        answered();

        // the session goes stale: a refresh leaves no old rows on screen, and pulling up loads nothing
        post("outlogin", "member_session", session);
        pkTabs.getTabAt(0).select();
        // Back on the group in-progress tab, a refresh must leave no old rows and a load-more must
        // add none.
        refreshAndLoadMore(list(a, JxzPkFragment.class));
        clickTab(groups, 0);
        List<Class<? extends Fragment>> plain = Arrays.asList(JxzFragment.class, YwcFragment.class, WeiwanchFragment.class);
        for (int i = 0; i < plain.size(); i++) {
            tabs.getTabAt(i).select();
            // The same refresh and load-more check is run on each plain state tab in turn,
            // selecting the tab first so its fragment is current.
            refreshAndLoadMore(list(a, plain.get(i)));
        }
    }

    @Test
    public void anEmptyNextPageKeepsTheTenTasksShown() {
        String session = signIn();
        // nine more goods endorsed: with goods 3 that makes one full page of tasks in progress
        for (int goods : new int[]{5, 8, 11, 12, 16, 21, 22, 24, 25}) {
            // Nine new tasks, each of one piece, join the seeded goods 3 task to fill the first
            // page of ten.
            post("createtask", "member_session", session, "goods_id", String.valueOf(goods), "quantity", "1");
        }
        DaiyanActivity a = start(DaiyanActivity.class);
        waitForRow(a, JxzFragment.class, "珠峰X1 智能手机 全网通");
        ListView list = list(a, JxzFragment.class);
        // Ten is a full page, so a pull up asks for page 2, which comes back empty.
        assertEquals(10, list.getCount());
        scrollAndPull(list, -600);
        answered();
        assertTrue(list.isShown());
        // An empty next page must not switch the fragment to its no-task view: the list stays
        // shown and notask stays GONE.
        assertEquals(View.GONE, fragment(a, JxzFragment.class).getView().findViewById(R.id.notask).getVisibility());
        assertEquals(10, list.getCount());
    }

    @Test
    public void leavingBeforeTheParentTaskArrivesIsQuiet() {
        // member 1 joins member 2's lucky-group endorsement of goods 10
        String other = signIn("13800000002", PASSWORD);
        // The parent task's id is read from data.represent_id of member 2's createtask answer.
        String parent = new JsonParser().parse(post("createtask", "member_session", other, "goods_id", "10", "quantity", "1"))
                .getAsJsonObject().getAsJsonObject("data").get("represent_id").getAsString();
        // signIn() here switches back to member 1 and returns that session, and passing
        // represent_id makes the new task a child of member 2's.
        post("createtask", "member_session", signIn(), "goods_id", "10", "quantity", "1", "represent_id", parent);

        // Built through a controller so the screen can be paused, stopped and destroyed while
        // requests are still out.
        ActivityController<DaiyanActivity> screen = Robolectric.buildActivity(DaiyanActivity.class).setup().visible();
        DaiyanActivity a = screen.get();
        View row = waitForRow(a, JxzFragment.class, "珠峰X1 智能手机 全网通");
        clickTab((SegmentTabLayout) a.findViewById(R.id.stl), 1);
        View pkRow = waitForRow(a, JxzPkFragment.class, "日喀则高原红茶 礼盒装");
        // Both 总任务 buttons ask the server for a parent task, and the screen is gone before either
        // answer is handled.
        row.findViewById(R.id.zg).performClick();
        pkRow.findViewById(R.id.zg).performClick();
        screen.pause().stop().destroy();
        answered();
        // Answers that arrive after destroy must not show a popup.
        assertNull(latestPopup());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to see the product picture in the share image
    public void shareImageCarriesTheProductPicture() {
        signIn();
        // The detail is built from extras alone: picture URL, name, price, original price and
        // link.
        DaiyanXqActivity detail = start(DaiyanXqActivity.class, new Intent().putExtra("img", Authority.URL + "img/goods_5a.png")
                .putExtra("name", "降噪蓝牙耳机 Pro").putExtra("jiage", "349.00").putExtra("yuanjia", "499.00")
                .putExtra("lianjie", "mounteverest://goods/5/3"));
        Bitmap[] card = new Bitmap[1];
        // card[0] carries the bitmap out of the lambda; the wait ends once the drawing thread has
        // exited.
        Thread drawing = new Thread(() -> card[0] = detail.getViewBitmapImg());
        drawing.start();
        waitFor("the share image", () -> !drawing.isAlive());
        // the middle of the 270 x 270 picture, under the 15 px padding and the title row: the picture's
        // colour, not the grey of the empty frame
        int middle = card[0].getPixel(150, 180);
        // Grey has equal red and blue channels, so unequal ones mean the product picture was drawn
        // there; the hex value is the failure message.
        assertTrue(Integer.toHexString(middle), Color.red(middle) != Color.blue(middle));
    }

    // ---- helpers ----

    private CpXqActivity startProduct(int goodsId) {
        // The name field mc is filled only when the product has loaded, so a non-empty name marks
        // the page as ready.
        CpXqActivity product = start(CpXqActivity.class, new Intent().putExtra("id", goodsId));
        waitFor("product " + goodsId, () -> !text(product, R.id.mc).isEmpty());
        return product;
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that has been dismissed reads as null, so checks for "no popup" hold after a
        // dismissal.
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The first fragment of this class in the activity, at any depth (pagers add theirs on layout). */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Waits until the fragment exists, since pagers add theirs on layout, and then looks it up
        // again to return it.
        waitFor(cls.getSimpleName(), () -> fragment(activity.getSupportFragmentManager(), cls) != null);
        return fragment(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // Depth first in getFragments order; only added fragments are searched, since their
            // child managers are the ones that are in use.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until the fragment's list shows a row with this text, and returns that row. */
    private static View waitForRow(FragmentActivity activity, Class<? extends Fragment> cls, String text) {
        View[] row = new View[1];
        waitFor(cls.getSimpleName() + " row " + text, () -> {
            Fragment f = fragment(activity.getSupportFragmentManager(), cls);
            // A fragment may exist before its view does, so a null view counts as not found yet.
            row[0] = f == null || f.getView() == null ? null : findRow(f.getView(), text);
            return row[0] != null;
        });
        return row[0];
    }

    /** The row of the fragment's list (id listView) that shows this text. */
    private static View findRow(View root, String text) {
        ListView list = root.findViewById(R.id.listView);
        // Rows exist only after layout, so the list is laid out before every search.
        layout(list);
        return row(list, text);
    }

    private static View row(ListView list, String text) {
        // Only child views are searched, not adapter items, so rows outside the laid-out height
        // are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays a list out tall enough for all its rows (popups and nested lists aren't laid out here). */
    private static void layout(ListView list) {
        // A fixed 720 px wide and 20000 px tall, EXACTLY, so all rows of these short lists fit on
        // one layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    private static void clickTab(SegmentTabLayout tabs, int index) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Drags the page's refresh layout up past its footer or down past its header, as a finger does, and waits for the answers. */
    private static void pullPage(View page, boolean up) {
        // The list is laid out first so the refresh layout knows whether its list can still
        // scroll.
        layout((ListView) page.findViewById(R.id.listView));
        View layout = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Up starts at y 600 and moves −60 ten times to 0; down starts at 10 and ends at 610, with
        // x held at 100.
        float y = up ? 600 : 10, dy = up ? -60 : 60;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move is 10 ms after the last, and the up comes at 120 ms, so the drag reads as
            // one steady gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + i * dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + 10 * dy, 0));
        // The 600 ms idle lets the header or footer settle and the request go out; answered() then
        // waits for the reply.
        idle(600);
        answered();
    }
    private static ListView list(FragmentActivity activity, Class<? extends Fragment> cls) {
        return fragment(activity, cls).getView().findViewById(R.id.listView);
    }

    /** A finger pulling the list down (dy > 0) or, scrolled to its end, up (dy < 0), and letting go. */
    private static void scrollAndPull(ListView list, int dy) {
        if (dy < 0) {
            // Pulling up loads more only at the end of the list, so the last row is selected
            // first.
            list.setSelection(list.getCount() - 1);
            idle(100);
        }
        pull(list, dy);
        idle(600);
    }

    /** Pulls the list down to refresh (the reload fails, so no row may stay on screen), then up to load more. */
    private static void refreshAndLoadMore(ListView list) {
        scrollAndPull(list, 600);
        answered();
        // The reload fails, so any row left on screen would be stale data.
        assertEquals(0, list.getChildCount());
        scrollAndPull(list, -600);
        answered();
    }
}
