/*
 * Drives the shop's catalogue screens under Robolectric against the local server the base class
 * provides, checking what each screen shows and which intent a tap starts. Each test starts a
 * screen, waits for the asynchronous answer to fill its views, then taps through it and reads the
 * started intents. The private helpers at the end find views by the exact text they show, climb to
 * the enclosing row or clickable ancestor, and simulate the finger drag that asks a list for its
 * next page. Frames are paused before every test so self-scrolling views cannot keep the looper
 * busy. Some tests change shared state such as the member's follows, Authority.URL or the running
 * server.
 */
package com.sr.mounteverest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.CpXqSchemeActivity;
import com.sr.mounteverest.activity.CpXqXianshiActivity;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.activity.shouye.BobaoActivity;
import com.sr.mounteverest.activity.shouye.DianpuActivity;
import com.sr.mounteverest.activity.shouye.DingdanActivity;
import com.sr.mounteverest.activity.shouye.FxhhActivity;
import com.sr.mounteverest.activity.shouye.JixuTtActivity;
import com.sr.mounteverest.activity.shouye.MbdrActivity;
import com.sr.mounteverest.activity.shouye.MeiRiYuGaoActivity;
import com.sr.mounteverest.activity.shouye.MorePjActivity;
import com.sr.mounteverest.activity.shouye.MxsjActivity;
import com.sr.mounteverest.activity.shouye.PaiHangbActivity;
import com.sr.mounteverest.activity.shouye.PktuanActivity;
import com.sr.mounteverest.activity.shouye.SearchActivity;
import com.sr.mounteverest.activity.shouye.SearchFxActivity;
import com.sr.mounteverest.activity.shouye.SjscActivity;
import com.sr.mounteverest.activity.shouye.SucaiShareActivity;
import com.sr.mounteverest.activity.shouye.XianshiQgActivity;
import com.sr.mounteverest.bean.LangyabangRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue jobs (search, product page, stores, goods lists, reviews, articles). */
public class CatalogueTest extends ShopTest {

    /**
     * Runs before each test method, so every screen started below sees paused frames from its
     * first layout on.
     */
    @Before
    public void pauseFrames() {
        // The product page's endorsement roll scrolls itself every 16 ms, and free-running frames
        // move the clock on by themselves, so the looper would never fall idle.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Nothing was searched yet, so the recent label starts hidden and only appears on a later
     * visit.
     */
    @Test
    public void searchByKeywordThenRepeatTheLastSearch() {
        SearchFxActivity fx = start(SearchFxActivity.class);
        // nothing searched yet: no recent-search label
        assertFalse(fx.findViewById(R.id.zuijinss).isShown());
        ((EditText) fx.findViewById(R.id.zhao)).setText("耳机");
        click(fx, R.id.sous);
        // The discovery page hands the keyword on as sousnr and finishes itself, so a back press
        // from the results does not land on it again.
        Intent next = started(fx);
        assertEquals("耳机", next.getStringExtra("sousnr"));
        assertTrue(fx.isFinishing());

        // The results page is started with the very intent the discovery page built. The earbuds
        // match 耳机 but the phone does not, which shows the server filters by the keyword.
        SearchActivity search = start(SearchActivity.class, next);
        waitFor("results", () -> shows(root(search), "降噪蓝牙耳机 Pro"));
        assertFalse(shows(root(search), "珠峰X1 智能手机 全网通"));
        // The search box on the results page does not edit in place; tapping it goes back to the
        // discovery page.
        click(search, R.id.zhao);
        assertEquals(SearchFxActivity.class.getName(), started(search).getComponent().getClassName());

        // A fresh discovery instance shows the last keyword, so the search was remembered beyond
        // the finished instance. Tapping the label searches again with the same word.
        SearchFxActivity again = start(SearchFxActivity.class);
        assertEquals("耳机", text(again, R.id.zuijinss));
        click(again, R.id.zuijinss);
        assertEquals("耳机", started(again).getStringExtra("sousnr"));
    }

    /**
     * Paging for this hint: page 1 brings 10 goods, page 2 the remaining 3 (13 in all), and page 3
     * comes back empty.
     */
    @Test
    public void searchResultsLoadMorePagesUntilAllAreShownAndOpenTheProduct() {
        // from the home page's search box: the hot-search hint only, so every goods
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("nr", "手机"));
        RecyclerView grid = search.findViewById(R.id.recyclerView);
        // waitFor retries until the adapter holds exactly the first page.
        waitFor("page 1", () -> grid.getAdapter().getItemCount() == 10);
        pullUp(search);
        waitFor("page 2", () -> grid.getAdapter().getItemCount() == 13);
        // the next pull fetches the empty page 3, the one after it tells that all are shown
        waitFor("the end of the results", () -> {
            // Each try pulls again, so the all-loaded toast may come on whichever pull asks past
            // the last page.
            pullUp(search);
            return "数据全部加载完毕".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
        });
        // The empty page adds no rows, so the count stays at 13.
        assertEquals(13, grid.getAdapter().getItemCount());

        // clickInRow searches only laid-out children, so the first row must be scrolled back into
        // view and laid out before its text can be found.
        grid.scrollToPosition(0);
        idle(100);
        clickInRow(grid, "珠峰X1 智能手机 全网通", R.id.ll_remen);
        // The row's click carries the goods id as the id extra: 1 for this phone.
        assertEquals(1, started(search).getIntExtra("id", 0));
    }

    @Test
    public void searchOfACategoryFromTheCategoriesTabShowsItsGoodsOnly() {
        // the categories tab's 耳机音响 (gc_id 12)
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("gc_id", 12));
        // Only goods of that category come back: one row, which also shows its store's name.
        RecyclerView grid = search.findViewById(R.id.recyclerView);
        waitForText(grid, "降噪蓝牙耳机 Pro");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(shows(grid, "珠峰数码旗舰店"));
    }

    @Test
    public void searchDiscoveryOpensASuggestedProductAndSearchesStores() {
        // Suggestions are tags inside the labels view. Tapping one opens that product's page with
        // its goods id, 11 for the oranges.
        SearchFxActivity fx = start(SearchFxActivity.class);
        waitFor("suggestions", () -> shows(fx.findViewById(R.id.labels), "四川爱媛果冻橙 5kg"));
        find(fx.findViewById(R.id.labels), "四川爱媛果冻橙 5kg").performClick();
        Intent product = started(fx);
        assertEquals(CpXqActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(11, product.getIntExtra("id", 0));

        // The two scope buttons: ssdp leads to the star-merchant store list, sssp to the goods
        // results.
        click(fx, R.id.ssdp);
        assertEquals(MxsjActivity.class.getName(), started(fx).getComponent().getClassName());
        click(fx, R.id.sssp);
        assertEquals(SearchActivity.class.getName(), started(fx).getComponent().getClassName());
    }

    @Test
    public void productPageShowsTheGoodsAndLeadsToStoreReviewsServiceAndGuarantees() {
        // The page fills asynchronously. Once the name shows, the details have arrived and the
        // other text fields are read directly.
        CpXqActivity page = start(CpXqActivity.class, new Intent().putExtra("id", 1));
        waitFor("the product", () -> "珠峰X1 智能手机 全网通".equals(text(page, R.id.mc)));
        // Three prices, each shown with ¥ and two decimals, plus stock, units sold and the review
        // count.
        assertEquals("¥1999.00", text(page, R.id.youhui));
        assertEquals("¥2399.00", text(page, R.id.jiage));
        assertEquals("¥1899.00", text(page, R.id.gmjiage));
        assertEquals("库存:50", text(page, R.id.kucun));
        assertEquals("已售:326件", text(page, R.id.yishou));
        assertEquals("商品评价(3)", text(page, R.id.zongshu));
        // The review tags and the first review are waited for on their own rather than assumed
        // filled with the name.
        waitForText(page.findViewById(R.id.pj_recycler), "差评(1)");
        waitForText(page.findViewById(R.id.pjListView), "颜色好看，拍照不错，就是有点重。");
        assertTrue(text(page, R.id.jianjie).contains("高通八核处理器"));
        // The banner container holds a SliderLayout built at runtime as its first child.
        ViewGroup banner = page.findViewById(R.id.ll_banner);
        assertTrue(banner.getChildAt(0) instanceof SliderLayout);
        // no location permission: the page says so and shows no address
        assertTrue(ShadowToast.showedToast("请开启位置权限"));
        assertEquals("", text(page, R.id.address));

        // The taps lead to the store (store_id 1), the full reviews (goods_id 1), the chat screen
        // (goods id and source goods) and the guarantees page.
        click(page, R.id.dianpu);
        Intent store = started(page);
        assertEquals(DianpuActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("store_id", 0));
        click(page, R.id.ll_more);
        assertEquals(1, started(page).getIntExtra("goods_id", 0));
        click(page, R.id.kefu);
        Intent chat = started(page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("id", 0));
        assertEquals("goods", chat.getStringExtra("source"));
        // The guarantees screen is started with the tap's own intent and must show the 假一赔四
        // promise.
        click(page, R.id.ll_ck);
        JixuTtActivity guarantees = start(JixuTtActivity.class, started(page));
        assertTrue(text(guarantees, R.id.tv).contains("假一赔四"));
        // The close button finishes the page itself.
        click(page, R.id.close);
        assertTrue(page.isFinishing());
    }

    @Test
    public void followAProductNeedsASignedInMember() {
        // Goods 11 is not followed yet for a guest. The tap first sends a signed-out user to
        // login, tagged other.
        CpXqActivity page = start(CpXqActivity.class, new Intent().putExtra("id", 11));
        waitFor("the product", () -> "四川爱媛果冻橙 5kg".equals(text(page, R.id.mc)));
        assertEquals("关注", text(page, R.id.guanzhu));
        click(page, R.id.guanzhu);
        waitFor("the login", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent login = started(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("other", login.getStringExtra("tag"));

        // After signIn, the same open page follows for real. The server's goods_details record for
        // this session confirms that attention_goods turns 1 and then 0, so the label is not only
        // changed locally.
        String session = signIn();
        click(page, R.id.guanzhu);
        waitForToast("收藏成功");
        waitFor("the followed label", () -> "已关注".equals(text(page, R.id.guanzhu)));
        assertTrue(post("goods_details", "member_session", session, "goods_id", "11").contains("\"attention_goods\":1"));
        click(page, R.id.guanzhu);
        waitForToast("取消成功");
        waitFor("the label", () -> "关注".equals(text(page, R.id.guanzhu)));
        assertTrue(post("goods_details", "member_session", session, "goods_id", "11").contains("\"attention_goods\":0"));
    }

    @Test
    public void pickingASpecInThePopupShowsThatSkusStock() {
        // The popup is the latest PopupWindow the app showed.
        CpXqActivity page = start(CpXqActivity.class, new Intent().putExtra("id", 1));
        waitFor("the product", () -> "珠峰X1 智能手机 全网通".equals(text(page, R.id.mc)));
        click(page, R.id.yixuan);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // This goods has two spec groups, colour and version, so the third row (chicun) stays
        // hidden.
        assertEquals("颜色", ((TextView) pop.findViewById(R.id.yangshi)).getText().toString());
        assertEquals("版本", ((TextView) pop.findViewById(R.id.yanse)).getText().toString());
        assertFalse(pop.findViewById(R.id.chicun).isShown());
        TextView stock = pop.findViewById(R.id.shul);
        assertEquals("库存:50", stock.getText().toString());
        // Stock follows the chosen SKU: 50 before a choice, 40 for 冰川蓝 with the preselected
        // version, and 0 for 冰川蓝 8GB+256GB. A zero stock is still shown as a number.
        find(pop.findViewById(R.id.yangshi_labels), "冰川蓝").performClick();
        waitFor("冰川蓝 8GB+128GB", () -> "库存:40".equals(stock.getText().toString()));
        find(pop.findViewById(R.id.yanse_labels), "8GB+256GB").performClick();
        waitFor("冰川蓝 8GB+256GB", () -> "库存:0".equals(stock.getText().toString()));
    }

    @Test
    public void aSlideSavesItsImageToTheGallery() {
        // a device's shared storage has its camera folder
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        // The page is started only after the DCIM folder exists, so saving has a place to write.
        CpXqActivity page = start(CpXqActivity.class, new Intent().putExtra("id", 1));
        waitFor("the product", () -> "珠峰X1 智能手机 全网通".equals(text(page, R.id.mc)));
        SliderLayout slider = (SliderLayout) ((ViewGroup) page.findViewById(R.id.ll_banner)).getChildAt(0);
        // The wait lasts until some view inside the slider takes clicks; clickableIn returns the
        // first one.
        waitFor("the slides", () -> clickableIn(slider) != null);
        clickableIn(slider).performClick();
        idle(100);
        // A tap on a slide opens a dialog menu. Choosing save writes one image file into
        // DCIM/mounteverest and closes the menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        View save = menu.findViewById(R.id.tv_save_menu_item);
        assertEquals("保存到相册", ((TextView) save).getText().toString());
        save.performClick();
        waitForToast("保存成功");
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/mounteverest");
        // listFiles returns null if the folder was never created, so this line also fails, with an
        // exception, when nothing was saved.
        assertEquals(1, dir.listFiles().length);
        assertFalse(menu.isShowing());
    }

    /**
     * The LhasaGeocoder shadow replaces Geocoder for this test only.
     */
    @Test
    @Config(shadows = CatalogueTest.LhasaGeocoder.class)
    public void withLocationPermissionTheAddressLineShowsWhereTheUserIs() {
        // The fine-location permission is granted and a last-known GPS fix is set before the page
        // starts. The address is then asserted right after start, without any wait.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.65);
        here.setLongitude(91.13);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CpXqActivity page = start(CpXqActivity.class, new Intent().putExtra("id", 1));
        // The line is the shadow's text built from the fix's coordinates 29.65 and 91.13.
        assertEquals("西藏自治区拉萨市城关区 (29.65,91.13)", text(page, R.id.address));
    }

    /** A geocoder that knows one place: it names the coordinates it is given. */
    @Implements(Geocoder.class)
    public static class LhasaGeocoder {
        /**
         * Robolectric calls this in place of Geocoder.getFromLocation. It ignores maxResults and
         * returns exactly one address whose line embeds the given coordinates; 29.65 and 91.13
         * yield the line the address test expects. The list from Collections.singletonList cannot
         * be modified by the caller.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "西藏自治区拉萨市城关区 (" + latitude + "," + longitude + ")");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void aDeepLinkOpensTheProductPageWithItsCustomerServiceChoice() {
        // The link is resolved through the app's manifest intent filters, and it must land on the
        // scheme page rather than on the plain product page.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/1/3"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(CpXqSchemeActivity.class.getName(), target.activityInfo.name);
        // without location permission the page still loads
        CpXqSchemeActivity page = start(CpXqSchemeActivity.class, link);
        // No permission was granted, yet the details still load and the price fields fill.
        waitFor("the product", () -> "珠峰X1 智能手机 全网通".equals(text(page, R.id.mc)));
        assertEquals("¥1899.00", text(page, R.id.gmjiage));

        // On this page the service button opens a dialog rather than the chat screen. Its phone
        // field shows the service number, and the ll_wechat row copies an id to the clipboard.
        click(page, R.id.kefu);
        idle(100);
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertEquals("800100001", ((TextView) kefu.findViewById(R.id.phone)).getText().toString());
        kefu.findViewById(R.id.ll_wechat).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zf_shuma", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The dialog is opened afresh for the other row. The ll_phone row starts a view intent
        // whose data is a chat link carrying that same number.
        click(page, R.id.kefu);
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_phone).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=crm&uin=800100001", started(page).getDataString());
    }

    @Test
    public void limitedTimePageCountsDownAndLeadsOn() {
        // The countdown ticks once per second: 31 seconds with 00 hours, then 30.
        CpXqXianshiActivity page = start(CpXqXianshiActivity.class);
        waitFor("the first tick", () -> "31".equals(text(page, R.id.miao)));
        assertEquals("00", text(page, R.id.shi));
        waitFor("the next tick", () -> "30".equals(text(page, R.id.miao)));
        // The add, buy and store buttons each lead to their own screen.
        click(page, R.id.ll_add);
        assertEquals(AddActivity.class.getName(), started(page).getComponent().getClassName());
        click(page, R.id.gm);
        assertEquals(DingdanActivity.class.getName(), started(page).getComponent().getClassName());
        click(page, R.id.dianpu);
        assertEquals(DianpuActivity.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void storeGoodsSortByPriceAndSalesAndTheStoreCanBeFollowed() {
        // The member signs in first because the follow button at the end needs a session.
        String session = signIn();
        DianpuActivity store = start(DianpuActivity.class, new Intent().putExtra("store_id", 3));
        RecyclerView goods = store.findViewById(R.id.liebiao);
        waitForText(goods, "三合一冲锋衣 男款");
        // Two lists are involved: the sort tabs live in recyclerView and the goods in liebiao.
        waitForText(store.findViewById(R.id.recyclerView), "价格");
        assertEquals("山野户外服饰店", text(store, R.id.dianpuName));
        assertEquals("已出售1595件", text(store, R.id.ydy));
        // By price the down jacket comes first, by sales the shell jacket. The count stays 3
        // across sorts, so a re-sort replaces the rows rather than appending to them.
        find(store.findViewById(R.id.recyclerView), "价格").performClick();
        waitFor("by price", () -> "女款轻薄羽绒服 短款".equals(firstGoods(goods)));
        assertEquals(3, goods.getAdapter().getItemCount());
        find(store.findViewById(R.id.recyclerView), "销量").performClick();
        waitFor("by sales", () -> "三合一冲锋衣 男款".equals(firstGoods(goods)));
        // The shell jacket's row opens goods 12.
        clickInRow(goods, "三合一冲锋衣 男款", R.id.ll_remen);
        assertEquals(12, started(store).getIntExtra("id", 0));

        // The title bar's right view is the follow button. The fslist answer for this session
        // confirms that the follow was stored on the server.
        TitleBar bar = store.findViewById(R.id.dp);
        assertEquals("关注", bar.getRightView().getText().toString());
        bar.getRightView().performClick();
        waitForToast("关注成功");
        assertEquals("已关注", bar.getRightView().getText().toString());
        assertTrue(post("fslist", "member_session", session).contains("山野户外服饰店"));
    }

    /**
     * Gives the name in the row at adapter position 0, or null while that row is not laid out, so
     * a waitFor around it simply retries.
     */
    private static String firstGoods(RecyclerView goods) {
        View first = goods.getLayoutManager().findViewByPosition(0);
        return first == null ? null : ((TextView) first.findViewById(R.id.mingcheng)).getText().toString();
    }

    @Test
    public void starMerchantsFollowAStoreAndOpenItsProductOrItsPage() {
        String session = signIn();
        // The screen is built through a controller rather than start, so the test can later send
        // it through stop and restart.
        ActivityController<MxsjActivity> controller = Robolectric.buildActivity(MxsjActivity.class).setup().visible();
        MxsjActivity stars = controller.get();
        ListView list = stars.findViewById(R.id.listView);
        waitForText(list, "四川爱媛果冻橙 5kg");
        assertEquals(3, list.getCount());
        // Rows are found by store name. 珠峰数码旗舰店 is already followed for this member; 雪域好物特产店 is
        // followed only once its guanzhu button is pressed.
        assertEquals("已关注", ((TextView) inRow(list, "珠峰数码旗舰店", R.id.gz)).getText().toString());
        inRow(list, "雪域好物特产店", R.id.guanzhu).performClick();
        waitForToast("关注成功");
        assertEquals("已关注", ((TextView) inRow(list, "雪域好物特产店", R.id.gz)).getText().toString());

        // ll_cli opens a product (goods 11), while sjmc opens the store page carrying
        // attention_store 1 now that the store is followed.
        inRow(list, "雪域好物特产店", R.id.ll_cli).performClick();
        assertEquals(11, started(stars).getIntExtra("id", 0));
        inRow(list, "雪域好物特产店", R.id.sjmc).performClick();
        Intent opened = started(stars);
        assertEquals(1, opened.getIntExtra("attention_store", 0));
        DianpuActivity store = start(DianpuActivity.class, opened);
        waitFor("that store", () -> "雪域好物特产店".equals(text(store, R.id.dianpuName)));

        // back from there after loading more (meanwhile store 3 was followed elsewhere): the list is
        // loaded anew from the first page
        pullUp(stars);
        // Store 3 is followed directly on the server, behind the page's back, so the reload can
        // only show its new label by fetching afresh.
        post("favoritesstore", "member_session", session, "fid", "3");
        // The controller replays leaving and returning. Afterwards the list holds page 1 again (3
        // rows) and shows the new follow.
        controller.pause().stop().restart().start().resume();
        waitFor("the reload", () -> shows(list, "山野户外服饰店")
                && "已关注".equals(((TextView) inRow(list, "山野户外服饰店", R.id.gz)).getText().toString()));
        assertEquals(3, list.getCount());
    }

    @Test
    public void discoverAndFlashSaleListsOpenTheProduct() {
        // Rows match on their whole displayed text, which begins with the section title. Each
        // row's ll_dianji opens its goods by id: 11 here, 8 on the flash-sale page.
        FxhhActivity discover = start(FxhhActivity.class);
        waitFor("the goods", () -> shows(root(discover), "发现好货四川爱媛果冻橙 5kg"));
        assertTrue(shows(root(discover), "已完成5120件"));
        clickInRow(root(discover), "发现好货四川爱媛果冻橙 5kg", R.id.ll_dianji);
        assertEquals(11, started(discover).getIntExtra("id", 0));

        XianshiQgActivity flash = start(XianshiQgActivity.class);
        ListView list = flash.findViewById(R.id.listView);
        waitForText(list, "热销推荐西藏牦牛肉干 250g");
        assertEquals(3, list.getCount());
        clickInRow(list, "热销推荐西藏牦牛肉干 250g", R.id.ll_dianji);
        assertEquals(8, started(flash).getIntExtra("id", 0));
    }

    @Test
    public void pkGroupGoodsByCategory() {
        // The page starts with all three pk goods and its category tags. Tapping 食品生鲜 narrows the
        // list to its one item, goods 10.
        PktuanActivity pk = start(PktuanActivity.class);
        RecyclerView goods = pk.findViewById(R.id.recyclerView);
        waitFor("all pk goods", () -> goods.getAdapter().getItemCount() == 3 && shows(pk.findViewById(R.id.fenlei), "食品生鲜"));
        find(pk.findViewById(R.id.fenlei), "食品生鲜").performClick();
        waitFor("that category", () -> goods.getAdapter().getItemCount() == 1 && shows(goods, "日喀则高原红茶 礼盒装"));
        clickInRow(goods, "日喀则高原红茶 礼盒装", R.id.ll_remen);
        assertEquals(10, started(pk).getIntExtra("id", 0));
    }

    @Test
    public void theHomeLogoOpensGoodsByProvince() {
        MainActivity main = start(MainActivity.class);
        // The login view is looked up only after a wait, because the home page may not have
        // inflated it yet.
        waitFor("the home page", () -> main.findViewById(R.id.login) != null);
        click(main, R.id.login);
        Intent next = started(main);
        assertEquals(SjscActivity.class.getName(), next.getComponent().getClassName());

        SjscActivity sjsc = start(SjscActivity.class, next);
        ListView provinces = sjsc.findViewById(R.id.lv_menu);
        RecyclerView goods = sjsc.findViewById(R.id.recyclerView);
        waitForText(provinces, "西藏自治区");
        // The grid may still lack an adapter at first. The list opens on its first province, 北京市,
        // whose goods list is empty.
        waitFor("北京市's goods", () -> goods.getAdapter() != null);
        // 北京市 first: no goods from there
        assertEquals(0, goods.getAdapter().getItemCount());
        // performItemClick needs the row view and its position, so the matched text view is
        // climbed up to the row the ListView owns.
        View tibet = rowOf(provinces, find(provinces, "西藏自治区"));
        provinces.performItemClick(tibet, provinces.getPositionForView(tibet), 0);
        waitFor("its goods", () -> shows(goods, "西藏牦牛肉干 250g"));
        assertEquals(3, goods.getAdapter().getItemCount());
        // The goods text takes no clicks itself; clickable climbs to the ancestor with the
        // listener.
        clickable(find(goods, "西藏牦牛肉干 250g")).performClick();
        assertEquals(8, started(sjsc).getIntExtra("id", 0));
    }

    /**
     * Climbs parents until reaching a direct child of list. inside must lie under list, or the
     * climb fails at the top of the tree.
     */
    private static View rowOf(ListView list, View inside) {
        while (inside.getParent() != list) {
            inside = (View) inside.getParent();
        }
        return inside;
    }

    @Test
    public void reviewsFilterByTagAndAPhotoOpensFullScreen() {
        // The tag counts agree with the list: 3 in all, split into 好评(2) and 差评(1).
        MorePjActivity reviews = start(MorePjActivity.class, new Intent().putExtra("goods_id", 1));
        ListView list = reviews.findViewById(R.id.listView);
        View tags = reviews.findViewById(R.id.pj_recycler);
        waitFor("the reviews", () -> list.getCount() == 3 && shows(tags, "差评(1)"));
        assertTrue(shows(tags, "全部(3)"));
        // Each tag swaps the list's content: the one bad review alone, then only the two good
        // ones.
        find(tags, "差评(1)").performClick();
        waitFor("the bad one", () -> list.getCount() == 1 && shows(list, "屏幕有个小划痕，联系客服给换了。")
                && !shows(list, "手机很流畅，电池很耐用，物流也快。"));
        find(tags, "好评(2)").performClick();
        waitFor("the good ones", () -> list.getCount() == 2 && shows(list, "手机很流畅，电池很耐用，物流也快。"));
        // A review's photo opens the viewer with the full image URL built on Authority.URL, and
        // the viewer shows 1/1 for a single photo.
        clickInRow(list, "手机很流畅，电池很耐用，物流也快。", R.id.pj_img);
        Intent photo = started(reviews);
        assertEquals(Authority.URL + "img/review_1.png", photo.getStringArrayListExtra("IMAGE_URL_LIST_KEY").get(0));
        PhotoViewActivity viewer = start(PhotoViewActivity.class, photo);
        assertEquals("1/1", text(viewer, R.id.photo_view_index));

        // Goods 999 is unknown, so the server's error arrives as a toast and the list stays empty.
        MorePjActivity none = start(MorePjActivity.class, new Intent().putExtra("goods_id", 999));
        waitForToast("商品不存在");
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void rankingListsTheEndorsers() {
        // The expected rows are read from the server itself with Gson into LangyabangRes, so
        // names, counts and totals are not hard-coded here.
        LangyabangRes expected = new Gson().fromJson(post("langya_bang", "type", "2"), LangyabangRes.class);
        PaiHangbActivity ranking = start(PaiHangbActivity.class);
        ListView list = ranking.findViewById(R.id.listView);
        waitForText(list, expected.getData().get(0).getRepresent_initiator_name());
        assertEquals(expected.getData().size(), list.getCount());
        assertTrue(shows(list, "成功代言:" + expected.getData().get(0).getNum()));
    }

    @Test
    public void dailyPreviewArticlesOpenTheirRichText() {
        // Four preview articles are listed; the headline piece belongs to another list and is
        // absent.
        MeiRiYuGaoActivity preview = start(MeiRiYuGaoActivity.class);
        ListView list = preview.findViewById(R.id.listView);
        waitForText(list, "周末预告：户外服饰满299减30");
        assertEquals(4, list.getCount());
        assertFalse(shows(list, "登顶珠峰的人都带了些什么"));
        clickInRow(list, "周末预告：户外服饰满299减30", R.id.ll_dianji);
        // The article page shows the title in its time view and the rich text rendered without its
        // <p> tags. The MbdrActivity screen only shows a coming-soon text.
        BobaoActivity article = start(BobaoActivity.class, started(preview));
        assertEquals("周末预告：户外服饰满299减30", text(article, R.id.time));
        waitFor("the text", () -> text(article, R.id.jianjie).contains("本周末山野户外服饰店全场满299减30"));
        assertFalse(text(article, R.id.jianjie).contains("<p>"));

        MbdrActivity mbdr = start(MbdrActivity.class);
        assertTrue(shows(root(mbdr), "敬请期待"));
    }

    @Test
    public void shareMaterialSwitchesBetweenHitsAndHeadlines() {
        // The share page has two tabs in stl. The headlines tab leaves out the preview article,
        // and a row's click passes its title on.
        SucaiShareActivity share = start(SucaiShareActivity.class);
        waitFor("the hits", () -> shows(root(share), "珠峰X1 智能手机 全网通"));
        clickable(find(share.findViewById(R.id.stl), "趣味头条")).performClick();
        waitFor("the headlines", () -> shows(root(share), "登顶珠峰的人都带了些什么"));
        assertFalse(shows(root(share), "周末预告：户外服饰满299减30"));
        clickInRow(root(share), "一杯高原红茶的旅程", R.id.yingxsc_item);
        assertEquals("一杯高原红茶的旅程", started(share).getStringExtra("title"));
    }

    @Test
    public void groupBuyPagesCountDownOnceWithTheirDaysThroughReloadsAndStopWhenClosed() throws InterruptedException {
        // goods 8 is on group buy for 48 hours from the server's start
        long end = new JsonParser().parse(post("goods_details", "goods_id", "8")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("goods").get("promotion_end_time").getAsLong();
        // The plain product page and the deep-link page go through the same checks, each from its
        // own controller.
        for (ActivityController<? extends Activity> controller : Arrays.asList(
                Robolectric.buildActivity(CpXqActivity.class, new Intent().putExtra("id", 8)),
                Robolectric.buildActivity(CpXqSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/8/3"))))) {
            Activity page = controller.setup().visible().get();
            waitFor("the product", () -> !text(page, R.id.mc).isEmpty());
            // A baseline from timerThreads, taken before the reloads; afterwards the count must
            // fall back to at most this.
            long timers = timerThreads();
            // back on the page twice: the details load again each time
            for (int i = 0; i < 2; i++) {
                // Each return runs the restart and resume callbacks, which load the details again.
                controller.pause().stop().restart().start().resume();
                answered();
            }
            // After two reloads the banner container still holds a single slider, so a reload
            // replaces the old one instead of adding another.
            assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_banner)).getChildCount());
            // the replaced banners and countdowns stop their timers
            waitFor("the replaced timers to end", () -> timerThreads() <= timers);
            // The promotion lasts 48 hours from the server's start and the test runs shortly
            // after, so the hours field reads 47.
            assertEquals("47", text(page, R.id.shi));
            // Three real seconds pass, then the shown time is compared with the wall-clock time
            // left. Only a shown value lagging by more than 2 s fails; for example, 172790 s left
            // with 172789 shown passes.
            Thread.sleep(3000);
            idle(100);
            long left = end - System.currentTimeMillis() / 1000;
            assertTrue(left + " s left, shown " + countdown(page), left - countdown(page) <= 2);

            // After destroy, two readings 1.5 s apart must be equal, so the countdown stops with
            // the page.
            controller.pause().stop().destroy();
            idle(100);
            long shown = countdown(page);
            Thread.sleep(1500);
            idle(100);
            assertEquals(shown, countdown(page));
        }
    }

    @Test
    public void productPagesTakeTapsBeforeTheirDetailsCame() {
        // no network: the details never come
        Authority.URL = "http://127.0.0.1:1/";
        for (Activity page : new Activity[]{start(CpXqActivity.class, new Intent().putExtra("id", 1)),
                start(CpXqSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mounteverest://goods/1/3")))}) {
            // Authority.URL points at port 1 on the local host, where nothing answers, so the
            // details never arrive.
            answered();
            // Every button that needs the goods details is tapped while they are absent. The test
            // passes if nothing throws and no spec popup was opened.
            for (int id : new int[]{R.id.ll_gengd, R.id.ll_more, R.id.dianpu, R.id.guanzhu, R.id.yixuan, R.id.gm, R.id.daiyan, R.id.kefu}) {
                click(page, id);
            }
            idle(100);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
    }

    @Test
    public void listsStayUsableWhenTheServerCannotBeReached() {
        // loaded lists whose refresh finds no server: the rows they dropped are not shown
        List<Activity> loaded = new ArrayList<>();
        // Five list screens are loaded first; the goods_id extra serves the reviews page among
        // them.
        for (Class<? extends Activity> screen : Arrays.asList(FxhhActivity.class, XianshiQgActivity.class,
                MeiRiYuGaoActivity.class, MxsjActivity.class, MorePjActivity.class)) {
            Activity loading = start(screen, new Intent().putExtra("goods_id", 1));
            waitFor(screen.getSimpleName() + "'s rows", () -> ((ListView) loading.findViewById(R.id.listView)).getChildCount() > 0);
            loaded.add(loading);
        }
        // With the server stopped, every refresh below fails to reach it.
        server.stop();
        for (Activity screen : loaded) {
            ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
            // The two idles give the failed refresh and the relayout time before the visible rows
            // are counted.
            idle(600);
            idle(100);
            assertEquals(screen.getClass().getSimpleName(), 0, ((ListView) screen.findViewById(R.id.listView)).getChildCount());
        }
        // lists without a first answer: pulling up for more, and the PK page's 全部
        for (Class<? extends Activity> screen : Arrays.asList(DianpuActivity.class, FxhhActivity.class, PktuanActivity.class,
                SearchActivity.class, MorePjActivity.class, XianshiQgActivity.class, MeiRiYuGaoActivity.class, MxsjActivity.class)) {
            // Each screen is started and pulled up at once, before any first answer could come.
            // The loop only checks that nothing throws.
            pullUp(start(screen));
        }
        // The PK page's title-bar right view (全部) is tapped with no server running.
        PktuanActivity pk = start(PktuanActivity.class);
        ((TitleBar) pk.findViewById(R.id.pkt)).getRightView().performClick();
        idle(100);
    }

    @Test
    public void anotherSortTagCategoryOrAReturnStartsTheListAfresh() {
        // loaded to the end, then another sort (tag, category) loads its further pages too
        DianpuActivity store = start(DianpuActivity.class, new Intent().putExtra("store_id", 3));
        RecyclerView goods = store.findViewById(R.id.liebiao);
        waitForText(goods, "三合一冲锋衣 男款");
        // After the store's goods reach their end, a change of sort must again page through to its
        // own end.
        pullToEnd(store);
        find(store.findViewById(R.id.recyclerView), "价格").performClick();
        waitFor("by price", () -> {
            // Scrolling back to 0 on each try keeps row 0 laid out for firstGoods.
            goods.scrollToPosition(0);
            return "女款轻薄羽绒服 短款".equals(firstGoods(goods));
        });
        pullToEnd(store);

        MorePjActivity reviews = start(MorePjActivity.class, new Intent().putExtra("goods_id", 1));
        ListView list = reviews.findViewById(R.id.listView);
        View tags = reviews.findViewById(R.id.pj_recycler);
        waitFor("the reviews", () -> list.getCount() == 3 && shows(tags, "差评(1)"));
        pullToEnd(reviews);
        // The same holds for a review tag: the 差评(1) list is paged to its own end afresh.
        find(tags, "差评(1)").performClick();
        waitFor("the bad one", () -> list.getCount() == 1);
        pullToEnd(reviews);

        // a category tapped while another's goods are on their way shows its own goods only
        PktuanActivity pk = start(PktuanActivity.class);
        RecyclerView pkGoods = pk.findViewById(R.id.recyclerView);
        View categories = pk.findViewById(R.id.fenlei);
        waitFor("all pk goods", () -> pkGoods.getAdapter().getItemCount() == 3 && shows(categories, "食品生鲜"));
        pullToEnd(pk);
        // Two categories are tapped back to back. Once every answer is in, only the second
        // category's single row may remain.
        find(categories, "数码电器").performClick();
        find(categories, "食品生鲜").performClick();
        waitFor("that category", () -> shows(pkGoods, "日喀则高原红茶 礼盒装"));
        answered();
        assertEquals(1, pkGoods.getAdapter().getItemCount());
        pullToEnd(pk);

        // back from a product after loading more: the results start again from their first page
        ActivityController<SearchActivity> results = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("nr", "手机")).setup().visible();
        // Same paging as the search test: 10 rows, then 13. After a return the grid drops back to
        // page 1, and a pull reaches 13 again.
        RecyclerView grid = results.get().findViewById(R.id.recyclerView);
        waitFor("page 1", () -> grid.getAdapter().getItemCount() == 10);
        pullUp(results.get());
        waitFor("page 2", () -> grid.getAdapter().getItemCount() == 13);
        results.pause().stop().restart().start().resume();
        waitFor("page 1 again", () -> grid.getAdapter().getItemCount() == 10);
        pullUp(results.get());
        waitFor("page 2 again", () -> grid.getAdapter().getItemCount() == 13);

        // the star merchants loaded to their end load more again after a return
        ActivityController<MxsjActivity> stars = Robolectric.buildActivity(MxsjActivity.class).setup().visible();
        // The store list, once loaded to its end and returned to, reaches the all-loaded toast
        // again and stays at 3 rows.
        waitFor("the stores", () -> ((ListView) stars.get().findViewById(R.id.listView)).getCount() == 3);
        pullToEnd(stars.get());
        stars.pause().stop().restart().start().resume();
        waitFor("the stores again", () -> ((ListView) stars.get().findViewById(R.id.listView)).getCount() == 3);
        pullToEnd(stars.get());
        assertEquals(3, ((ListView) stars.get().findViewById(R.id.listView)).getCount());
    }

    /** The view itself or the first ancestor that takes clicks. */
    private static View clickable(View view) {
        // Some ancestor must have a listener; otherwise the climb runs off the top of the tree and
        // fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first view under root that takes clicks. */
    private static View clickableIn(View root) {
        // Depth-first: the root is tested before its children, and children in index order, so the
        // earliest match in that order wins.
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The decor view covers the activity's whole window, title bar included.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The awaited text also serves as the wait's label.
     */
    private static void waitForText(View root, String text) {
        waitFor(text, () -> shows(root, text));
    }

    /** The TextView under root showing exactly this text (fails when there is none). */
    private static TextView find(View root, String text) {
        // Throws AssertionError, so JUnit reports the missing text as a test failure rather than a
        // later null error.
        TextView found = findOrNull(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        return found;
    }

    /**
     * Matches the whole text exactly, depth-first. A text shown twice resolves to the earlier one
     * in child order.
     */
    private static TextView findOrNull(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findOrNull(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the list row that shows the text. */
    private static View inRow(View root, String text, int id) {
        // Climbs from the matched text until an ancestor contains id. findViewById also searches
        // descendants, so the first such ancestor is taken as the row.
        View row = find(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private static void clickInRow(View root, String text, int id) {
        inRow(root, text, id).performClick();
    }

    /** Scrolls the list of the refresh layout to its end and pulls it up, as a user loads more. */
    private static void pullUp(Activity activity) {
        ViewGroup layout = activity.findViewById(R.id.refreshLayout);
        View content = null;
        // The last ListView or RecyclerView child is taken, skipping any other children the
        // refresh layout holds.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            content = child instanceof ListView || child instanceof RecyclerView ? child : content;
        }
        // The list is scrolled to its last item first, so the drag that follows meets a list
        // already at its end.
        if (content instanceof ListView) {
            ((ListView) content).setSelection(((ListView) content).getCount() - 1);
        } else {
            ((RecyclerView) content).scrollToPosition(((RecyclerView) content).getAdapter().getItemCount() - 1);
        }
        // The idle lets the scroll take effect before the drag starts.
        idle(100);
        dragUp(layout);
    }

    /** A finger dragging the refresh layout up from its bottom edge, and letting go. */
    private static void dragUp(View layout) {
        // The drag starts 10 px above the bottom edge, at mid-width. Twenty moves of 30 px climb
        // 600 px, and the release lands at that same height; a 1000 px layout goes from y 990 up
        // to y 390.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 20; step++) {
            touch(layout, MotionEvent.ACTION_MOVE, x, y - step * 30);
        }
        touch(layout, MotionEvent.ACTION_UP, x, y - 600);
        // The layout gets 600 ms after the release before the caller looks at the list.
        idle(600);
    }

    private static void touch(View view, int action, float x, float y) {
        // The current uptime serves as both down time and event time, with no meta state. The
        // event is recycled after dispatch, since obtain takes it from a pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The group-buy countdown the page shows, in seconds. */
    private static long countdown(Activity page) {
        // Hours, minutes and seconds are summed into seconds; 47, 59 and 58 give 47*3600 + 59*60 +
        // 58 = 172798. An empty field makes parseLong throw.
        return Long.parseLong(text(page, R.id.shi)) * 3600 + Long.parseLong(text(page, R.id.fen)) * 60
                + Long.parseLong(text(page, R.id.miao));
    }


    /** Pulls the list up until the screen says that all is loaded (a grid is scrolled to its very end first). */
    private static void pullToEnd(Activity activity) {
        // Toasts are cleared first, so an all-loaded toast left from an earlier list cannot end
        // the wait at once.
        ShadowToast.reset();
        ViewGroup layout = activity.findViewById(R.id.refreshLayout);
        waitFor("the end of the list", () -> {
            // The first child decides the gesture. A ListView goes through pullUp; anything else
            // is scrolled by 100000 px, far past any list height, which the view stops at its end.
            if (layout.getChildAt(0) instanceof ListView) {
                pullUp(activity);
            } else {
                layout.getChildAt(0).scrollBy(0, 100000);
                idle(100);
                dragUp(layout);
            }
            // String.valueOf turns a missing toast into the text null, which never matches, so the
            // wait keeps pulling.
            return "数据全部加载完毕".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
        });
    }
}
