/*
 * Robolectric tests drive the guide screen and the five main tabs by clicking views and sending
 * synthetic touch events, then check what each screen shows and which activity Intent each tap
 * starts. Expected content is parsed with Gson from post's answer for the same request names the
 * screens load, so the checks follow the server's current data instead of fixed values. Private
 * helpers find the page the user sees by comparing a fragment view's left edge with its pager's
 * scroll offset. They also step running scrolls by calling computeScroll over the view tree.
 * Starting activities, waiting, idling the looper and signing in come from ShopTest.
 */
package com.sr.mounteverest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.Gson;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.activity.me.CzzActivity;
import com.sr.mounteverest.activity.me.DaiyanActivity;
import com.sr.mounteverest.activity.me.DrzSyActivity;
import com.sr.mounteverest.activity.me.ErweimaActivity;
import com.sr.mounteverest.activity.me.FensiActivity;
import com.sr.mounteverest.activity.me.JiaoyiCgActivity;
import com.sr.mounteverest.activity.me.LipinDdActivity;
import com.sr.mounteverest.activity.me.MeDingdanActivity;
import com.sr.mounteverest.activity.me.QiandaoActivity;
import com.sr.mounteverest.activity.me.QiangHbActivity;
import com.sr.mounteverest.activity.me.SettingActivity;
import com.sr.mounteverest.activity.me.SjrzActivity;
import com.sr.mounteverest.activity.me.WodeScActivity;
import com.sr.mounteverest.activity.me.XinRenQuanyiActivity;
import com.sr.mounteverest.activity.me.YouHuiqActivity;
import com.sr.mounteverest.activity.me.YueActivity;
import com.sr.mounteverest.activity.shouye.AddActivity;
import com.sr.mounteverest.activity.shouye.FxhhActivity;
import com.sr.mounteverest.activity.shouye.MbdrActivity;
import com.sr.mounteverest.activity.shouye.MeiRiYuGaoActivity;
import com.sr.mounteverest.activity.shouye.MxsjActivity;
import com.sr.mounteverest.activity.shouye.PaiHangbActivity;
import com.sr.mounteverest.activity.shouye.PktuanActivity;
import com.sr.mounteverest.activity.shouye.SearchActivity;
import com.sr.mounteverest.activity.shouye.SjscActivity;
import com.sr.mounteverest.activity.shouye.SucaiShareActivity;
import com.sr.mounteverest.activity.shouye.TtLhbActivity;
import com.sr.mounteverest.activity.shouye.XianshiQgActivity;
import com.sr.mounteverest.bean.FenleiListRes;
import com.sr.mounteverest.bean.FenleiRes;
import com.sr.mounteverest.bean.MeRes;
import com.sr.mounteverest.bean.RecommendRes;
import com.sr.mounteverest.bean.ShouyeTjRes;
import com.sr.mounteverest.bean.SpflRes;
import com.sr.mounteverest.bean.SskRes;
import com.sr.mounteverest.fragment.DingdanFragment;
import com.sr.mounteverest.fragment.FenleiFragment;
import com.sr.mounteverest.fragment.MeFragment;
import com.sr.mounteverest.fragment.RenwuFragment;
import com.sr.mounteverest.fragment.ShouyeFragment;
import com.sr.mounteverest.fragment.dingdan.PktuanDdFragment;
import com.sr.mounteverest.fragment.dingdan.ZmlmDdFragment;
import com.sr.mounteverest.fragment.renwu.PktuanDyFragment;
import com.sr.mounteverest.fragment.renwu.ZmlmDyFragment;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.im.ChatActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ShopTest {

    /**
     * Highlight colour for the guide's current-page dot and for the selected main tab's text.
     * Unselected tabs are checked against #666666.
     */
    private static final int RED = Color.parseColor("#DA251D");

    @Test
    public void guidePagesMarkThePageAndTheLastOneEntersTheApp() {
        GuideActivity guide = start(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        int[] dots = {R.id.one1, R.id.two1, R.id.three1, R.id.four1};
        // Page k is reached after k swipes, since the first pass does not swipe. The inner loop
        // then requires that only dots[page] is RED; on page 2, for example, only dots[2] may be
        // red.
        for (int page = 0; page < 4; page++) {
            if (page > 0) {
                swipeLeft(pager);
            }
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                // The cast needs each dot's background to be a ColorDrawable; any other drawable
                // throws ClassCastException here.
                int color = ((ColorDrawable) guide.findViewById(dots[i]).getBackground()).getColor();
                assertEquals("dot " + i + " on page " + page, i == page, color == RED);
            }
        }
        // landing on the last page is not yet entering; swiping past it is
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        // A fifth swipe, made from the last page, is what must start MainActivity and finish the
        // guide.
        swipeLeft(pager);
        assertEquals(MainActivity.class.getName(), started(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A fresh guide checks the other way in: jump straight to page 3 and tap the welcome view
        // there.
        GuideActivity again = start(GuideActivity.class);
        ViewPager againPager = again.findViewById(R.id.viewPager);
        againPager.setCurrentItem(3, false);
        // The jump is made without animation; the idle gives it time to settle before the welcome
        // view is looked up.
        idle(100);
        againPager.findViewById(R.id.welcome).performClick();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void screensReturningToMainLandOnItsHomeTabAndTheTabsSwitch() {
        // The Intent that JiaoyiCgActivity's back button starts is fed to MainActivity, so the
        // check covers main as reached from that screen.
        JiaoyiCgActivity done = start(JiaoyiCgActivity.class);
        click(done, R.id.fanhui);
        Intent back = started(done);
        assertTrue(done.isFinishing());
        MainActivity main = start(MainActivity.class, back);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertTrue(shown(main) instanceof ShouyeFragment);

        int[] tabs = {R.id.main_tab_shouye, R.id.main_tab_fenlei, R.id.main_tab_renwu, R.id.main_tab_dingdan, R.id.main_tab_me};
        Class<?>[] pages = {ShouyeFragment.class, FenleiFragment.class, RenwuFragment.class, DingdanFragment.class, MeFragment.class};
        // Visiting 1, 2, 3, 4 and then 0 means every click changes the tab, including the final
        // return to home.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            click(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(shown(main)));
            // Every tab's text colour is checked on each pass, so a tab left red from the previous
            // selection fails the test.
            for (int t = 0; t < tabs.length; t++) {
                assertEquals(t == i ? RED : Color.parseColor("#666666"), ((TextView) main.findViewById(tabs[t])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void homeTabFillsFromTheServerAndItsCountdownRuns() {
        // Expected home data comes from the app_home answer; the screen is then started and polled
        // until it matches.
        ShouyeTjRes.DataBean.IndexDataBean data = new Gson().fromJson(post("app_home"), ShouyeTjRes.class).getData().getIndex_data();
        MainActivity main = start(MainActivity.class);
        Fragment home = shown(main);
        RecyclerView recommended = in(home, R.id.recyclerView), flash = in(home, R.id.xsRecy);
        TextView hint = in(home, R.id.tv_test_search);
        // Each part is filled by its own request, so the test waits until all four have content
        // before checking any of them.
        waitFor("the home page", () -> recommended.getChildCount() > 0 && flash.getChildCount() > 0
                && ((ListView) in(home, R.id.listView)).getChildCount() > 0 && hint.getText().length() > 0);

        ViewGroup banner = in(home, R.id.ll_banner);
        // Exactly one SliderLayout must sit in the banner container, with one indicator child per
        // adv_1 entry.
        assertEquals(1, banner.getChildCount());
        assertEquals(data.getIndex_adv_1_list().size(), ((SliderLayout) banner.getChildAt(0)).getPagerIndicator().getChildCount());
        assertEquals(data.getRecommend_list().size(), recommended.getAdapter().getItemCount());
        // subList(0, 2) needs at least two recommended goods; each of their names must be found in
        // the recycler.
        for (ShouyeTjRes.DataBean.IndexDataBean.RecommendListBean goods : data.getRecommend_list().subList(0, 2)) {
            assertTrue(goods.getGoods_name(), shows(recommended, goods.getGoods_name()));
        }
        assertEquals(data.getGroupbuy_list().size(), flash.getAdapter().getItemCount());
        // The search box hint must equal the search_test field of the search_list answer.
        assertEquals(new Gson().fromJson(post("search_list"), SskRes.class).getSearch_test(), hint.getText().toString());

        // the flash-sale row counts down to its end time
        ShouyeTjRes.DataBean.IndexDataBean.GroupbuyListBean first = data.getGroupbuy_list().get(0);
        TextView djs = flash.getChildAt(0).findViewById(R.id.djs);
        long left = secondsLeft(djs);
        // Groupbuy end time is a string of epoch seconds, so the expected remainder is endtime
        // minus now/1000, within 60 seconds. For example, an end 1000 seconds ahead shows "距结束: 0
        // : 16 : 40", which gives 1000.
        assertEquals(Long.parseLong(first.getGroupbuy_endtime()) - System.currentTimeMillis() / 1000, left, 60);
        idle(3000);
        // After idling 3000 ms the shown value must have dropped by 3, give or take 1, so the
        // countdown ticks on the looper clock.
        assertEquals(left - 3, secondsLeft(djs), 1);
    }

    /** The seconds that a countdown "距结束: h : m : s" shows. */
    private static long secondsLeft(TextView countdown) {
        // matches() needs the whole text to fit the pattern, not just part of it; a mismatch fails
        // with the actual text as message.
        Matcher m = Pattern.compile("距结束: (\\d+) : (\\d+) : (\\d+)").matcher(countdown.getText());
        assertTrue(countdown.getText().toString(), m.matches());
        // Hours, minutes and seconds are summed; "距结束: 1 : 02 : 05" gives 3600 + 120 + 5 = 3725,
        // and parseLong accepts the leading zero.
        return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
    }

    @Test
    public void homeCategoryTapReloadsItsGoodsAndPullingDownReloadsAll() {
        List<SpflRes.DataBean> categories = new Gson().fromJson(post("select_res", "type", "goodsclass", "pid", "0"), SpflRes.class).getData();
        MainActivity main = start(MainActivity.class);
        Fragment home = shown(main);
        RecyclerView bar = in(home, R.id.fenlei);
        ListView goods = in(home, R.id.listView);
        // More than one bar child is required because the second category is tapped below.
        waitFor("the categories", () -> goods.getChildCount() > 0 && bar.getChildCount() > 1);
        assertEquals(categories.size(), bar.getAdapter().getItemCount());
        assertCategoryShown(home, categories, 0);

        // The tap goes to the tv view inside the second bar item, not to the item itself.
        bar.getChildAt(1).findViewById(R.id.tv).performClick();
        String secondName = goodsOf(categories.get(1)).get(0).getGoods_name();
        waitFor("the second category's goods", () -> shows(goods, secondName));
        assertCategoryShown(home, categories, 1);

        String firstName = goodsOf(categories.get(0)).get(0).getGoods_name();
        ViewGroup banner = in(home, R.id.ll_banner);
        // The old slider is kept so its replacement can be detected after the refresh.
        View oldSlider = banner.getChildAt(0);
        // A pull-down must bring the bar back to the first category and reload its goods.
        pullDown(in(home, R.id.refreshLayout));
        waitFor("the first category again", () -> shows(goods, firstName));
        assertCategoryShown(home, categories, 0);
        // the banner is built again in place of the old one, not beside it
        waitFor("the new banner", () -> banner.getChildAt(0) != oldSlider);
        // After a further idle there must still be one child, so the old slider was removed rather
        // than kept next to the new one.
        idle(500);
        assertEquals(1, banner.getChildCount());
    }

    private List<FenleiListRes.DataBean.GoodsClassListBean> goodsOf(SpflRes.DataBean category) {
        // The int gc_id is turned into a string for the cate_id request parameter, and the
        // goods_class_list of the answer is returned.
        return new Gson().fromJson(post("goodsclassrepresent", "cate_id", "" + category.getGc_id()), FenleiListRes.class)
                .getData().getGoods_class_list();
    }

    /** The bar marks the selected category only, and the list below shows just its goods. */
    private void assertCategoryShown(Fragment home, List<SpflRes.DataBean> categories, int selected) {
        RecyclerView bar = in(home, R.id.fenlei);
        // Only bar children that are laid out are checked; the xian view is visible on the
        // selected one alone.
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertEquals(i == selected, bar.getChildAt(i).findViewById(R.id.xian).getVisibility() == View.VISIBLE);
        }
        List<FenleiListRes.DataBean.GoodsClassListBean> expected = goodsOf(categories.get(selected));
        ListView goods = in(home, R.id.listView);
        // The adapter count must equal the expected list size, so a category switch replaces the
        // goods instead of appending to them.
        assertEquals(expected.size(), goods.getAdapter().getCount());
        for (FenleiListRes.DataBean.GoodsClassListBean g : expected) {
            assertTrue(g.getGoods_name(), shows(goods, g.getGoods_name()));
        }
    }

    @Test
    public void homeShortcutsAndGoodsOpenTheirScreens() {
        ShouyeTjRes.DataBean.IndexDataBean data = new Gson().fromJson(post("app_home"), ShouyeTjRes.class).getData().getIndex_data();
        String hintText = new Gson().fromJson(post("search_list"), SskRes.class).getSearch_test();
        MainActivity main = start(MainActivity.class);
        Fragment home = shown(main);
        RecyclerView recommended = in(home, R.id.recyclerView), flash = in(home, R.id.xsRecy);
        ListView goods = in(home, R.id.listView);
        waitFor("the home page", () -> recommended.getChildCount() > 0 && flash.getChildCount() > 0 && goods.getChildCount() > 0
                && ((TextView) in(home, R.id.tv_test_search)).getText().length() > 0);

        // Each row pairs a view id on the home page with the activity class its click must start.
        Object[][] shortcuts = {{R.id.xsqg, XianshiQgActivity.class}, {R.id.xsmore, XianshiQgActivity.class},
                {R.id.qssj, QiandaoActivity.class}, {R.id.lhb, TtLhbActivity.class}, {R.id.mxsj, MxsjActivity.class},
                {R.id.pkpt, PktuanActivity.class}, {R.id.phb, PaiHangbActivity.class}, {R.id.mryg, MeiRiYuGaoActivity.class},
                {R.id.mbdr, MbdrActivity.class}, {R.id.faxianhaohuo, FxhhActivity.class}, {R.id.scfx, SucaiShareActivity.class},
                {R.id.login, SjscActivity.class}, {R.id.tv_test_search, SearchActivity.class}, {R.id.more, SearchActivity.class}};
        for (Object[] shortcut : shortcuts) {
            in(home, (Integer) shortcut[0]).performClick();
            Intent next = started(main);
            assertEquals(((Class<?>) shortcut[1]).getName(), next.getComponent().getClassName());
            // Both search entries must pass the loaded hint text under the nr extra.
            if (next.getComponent().getClassName().equals(SearchActivity.class.getName())) {
                assertEquals(hintText, next.getStringExtra("nr"));
            }
        }

        // The second row of each list is tapped; CpXqActivity must receive that goods' id as the
        // int extra "id".
        recommended.getChildAt(1).findViewById(R.id.ll_tj).performClick();
        assertGoods(main, data.getRecommend_list().get(1).getGoods_id());
        flash.getChildAt(1).findViewById(R.id.ll_tj).performClick();
        assertGoods(main, data.getGroupbuy_list().get(1).getGoods_id());
        goods.getChildAt(1).findViewById(R.id.ll_remen).performClick();
        // The goods list's id is read from its adapter item, cast to the category goods bean.
        assertGoods(main, ((FenleiListRes.DataBean.GoodsClassListBean) goods.getAdapter().getItem(1)).getGoods_id());
        in(home, R.id.mrsx).performClick();
        // mrsx opens the goods whose id is the first adv_6 entry's adv_typedate; that field is a
        // string, so it is parsed to an int.
        assertGoods(main, Integer.parseInt(data.getIndex_adv_6_list().get(0).getAdv_typedate()));
        // the second banner slide opens its own goods
        SliderLayout slider = (SliderLayout) ((ViewGroup) in(home, R.id.ll_banner)).getChildAt(0);
        // Auto-cycling is stopped so the slider cannot move between choosing slide 1 and clicking
        // it; settle lets any scroll already running end.
        slider.stopAutoCycle();
        settle(slider);
        slider.setCurrentPosition(1, false);
        settle(slider);
        ViewGroup slides = slider.findViewById(R.id.daimajia_slider_viewpager);
        // The slider's pager holds neighbouring slides as children too; the one whose left equals
        // the pager's scrollX is the slide on screen.
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
                slides.getChildAt(i).performClick();
            }
        }
        assertGoods(main, Integer.parseInt(data.getIndex_adv_1_list().get(1).getAdv_typedate()));
    }

    private static void assertGoods(Activity from, int id) {
        Intent next = started(from);
        assertEquals(CpXqActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing id extra fail, unless the expected id is itself -1.
        assertEquals(id, next.getIntExtra("id", -1));
    }

    @Test
    public void categoriesTabMenuBringsItsBlockIntoViewAndABlockCategorySearches() {
        // Expected blocks come from the floor_block list of the andgoodsclass answer; the menu and
        // the right list each have one row per block.
        List<FenleiRes.DataBean.FloorBlockBean> blocks = new Gson().fromJson(post("andgoodsclass"), FenleiRes.class).getData().getFloor_block();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_fenlei);
        Fragment fenlei = shown(main);
        ListView menu = in(fenlei, R.id.lv_menu), right = in(fenlei, R.id.lv_home);
        waitFor("the categories", () -> menu.getChildCount() > 0 && right.getChildCount() > 0);
        assertEquals(blocks.size(), menu.getCount());
        assertEquals(blocks.size(), right.getCount());
        assertEquals(blocks.get(0).getName(), ((TextView) in(fenlei, R.id.tv_titile)).getText().toString());

        // The second-to-last block is picked; with 10 blocks that is index 8. This needs at least
        // two blocks, and menu row pick must be laid out for getChildAt.
        int pick = blocks.size() - 2;
        // The item click passes pick as both position and id, as a real tap on that row would.
        menu.performItemClick(menu.getChildAt(pick), pick, pick);
        idle(200);
        assertEquals(blocks.get(pick).getName(), ((TextView) in(fenlei, R.id.tv_titile)).getText().toString());
        // The right list must scroll so that the picked block is its first visible row, and the
        // title must show its name.
        assertEquals(pick, right.getFirstVisiblePosition());
        // The selected menu row turns white, while row 0, no longer selected, is #F5F5F5.
        assertEquals(Color.WHITE, ((ColorDrawable) menu.getChildAt(pick).findViewById(R.id.tv_name).getBackground()).getColor());
        assertEquals(Color.parseColor("#F5F5F5"), ((ColorDrawable) menu.getChildAt(0).findViewById(R.id.tv_name).getBackground()).getColor());

        FenleiRes.DataBean.FloorBlockBean.GoodsClassBean child = blocks.get(pick).getGoods_class().get(1);
        View block = right.getChildAt(0);
        assertTrue(shows(block, blocks.get(pick).getName()));
        ViewGroup rows = block.findViewById(R.id.ll_home_child);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        Intent search = started(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // SearchActivity must receive that category's gc_id; the 0 default makes a missing extra
        // fail unless the id is 0.
        assertEquals(child.getGc_id(), search.getIntExtra("gc_id", 0));
    }

    @Test
    public void tasksAndOrdersTabsSwitchBetweenTheirTwoKinds() {
        MainActivity main = start(MainActivity.class);
        int[] tabs = {R.id.main_tab_renwu, R.id.main_tab_dingdan};
        // pages[t][kind] is the fragment the task or order tab must show for segment kind.
        Class<?>[][] pages = {{ZmlmDyFragment.class, PktuanDyFragment.class}, {ZmlmDdFragment.class, PktuanDdFragment.class}};
        for (int t = 0; t < 2; t++) {
            click(main, tabs[t]);
            Fragment tab = shown(main);
            SegmentTabLayout stl = in(tab, R.id.stl);
            ViewPager kinds = in(tab, R.id.tab_viewpager);
            assertTrue(shows(stl, "轻松拼") && shows(stl, "幸运拼"));
            // Visiting 1 first means the switch back to 0 is also a real change.
            for (int kind : new int[]{1, 0}) {
                // Segment 0 is 轻松拼 and segment 1 is 幸运拼; both the segment bar and the inner pager
                // must follow the tap.
                clickText(stl, kind == 0 ? "轻松拼" : "幸运拼");
                idle(100);
                assertEquals(kind, stl.getCurrentTab());
                assertEquals(kind, kinds.getCurrentItem());
                assertTrue(pages[t][kind].isInstance(visibleChild(tab)));
            }
        }
    }

    @Test
    public void meTabSignedOutOpensTheLoginScreen() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_me);
        // Without a session, opening the Me tab must show the 请先登录 toast and start LoginActivity
        // with tag "me".
        waitForToast("请先登录");
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("me", login.getStringExtra("tag"));
    }

    @Test
    public void meTabSignedInShowsTheMemberAndEachEntryOpensItsScreen() {
        // The session returned by signIn is reused to fetch the same member data the tab shows.
        String session = signIn();
        MeRes me = new Gson().fromJson(post("member", "member_session", session), MeRes.class);
        MeRes.DataBean.HomeMemberInfoBean info = me.getData().getHome_member_info();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_me);
        Fragment tab = shown(main);
        RecyclerView recommended = in(tab, R.id.recyclerView);
        waitFor("the member", () -> ((TextView) in(tab, R.id.name)).getText().length() > 0 && recommended.getChildCount() > 0);
        // The extra idle lets the other fields and badges fill after the name first appears.
        idle(500);
        assertEquals(info.getMember_nickname(), text(tab, R.id.name));
        assertEquals("LV" + info.getPoints_level(), text(tab, R.id.dengj));
        int[] badgeArt = {R.mipmap.yi, R.mipmap.er, R.mipmap.san, R.mipmap.si, R.mipmap.wu, R.mipmap.liu};
        // The level picks the badge art: level 1 is yi and level 6 is liu. A level outside 1 to 6
        // throws ArrayIndexOutOfBoundsException here.
        assertEquals(badgeArt[info.getPoints_level() - 1], shadowOf(((ImageView) in(tab, R.id.hz)).getDrawable()).getCreatedFromResId());
        assertEquals("¥" + info.getAvailable_predeposit(), text(tab, R.id.yue));
        assertEquals("¥" + info.getAdvance_brokerage(), text(tab, R.id.drzsy));
        assertEquals("¥" + info.getMember_brokerage(), text(tab, R.id.ljsy));
        int[] badges = {R.id.iv_point_pay_dfk, R.id.iv_point_pay_dfh, R.id.iv_point_pay_dsh, R.id.iv_point_pay_dpj, R.id.iv_point_pay_thh};
        int[] counts = {me.getData().getDai_pay(), me.getData().getDai_fa(), me.getData().getDai_shou(), me.getData().getDai_ping(), me.getData().getDai_tui()};
        for (int i = 0; i < badges.length; i++) {
            TextView badge = in(tab, badges[i]);
            // Each order badge is visible only when its count is above zero, and then shows that
            // count.
            assertEquals(counts[i] > 0, badge.getVisibility() == View.VISIBLE);
            if (counts[i] > 0) {
                assertEquals("" + counts[i], badge.getText().toString());
            }
        }
        assertEquals(new Gson().fromJson(post("recommend", "member_session", session), RecommendRes.class).getData().getRecommend_list().size(),
                recommended.getAdapter().getItemCount());
        // Intents queued while the tab loaded are drained, so each started(main) below sees only
        // the Intent of the click just made.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the entries below start counts
        }

        int[] orders = {R.id.dfk, R.id.dfh, R.id.dsh, R.id.dpj, R.id.thh};
        for (int i = 0; i < orders.length; i++) {
            in(tab, orders[i]).performClick();
            assertEquals(MeDingdanActivity.class.getName(), started(main).getComponent().getClassName());
            // Each order entry must store its index, 0 to 4, in MMKV under "type" before
            // MeDingdanActivity starts.
            assertEquals(i, MMKV.defaultMMKV().decodeInt("type"));
        }
        // Each row is a view id and an activity class, followed by key and value pairs of expected
        // extras. Setting's inviter_id is parsed because the bean holds it as a string while the
        // extra is compared as an Integer.
        Object[][] entries = {{R.id.yhq, YouHuiqActivity.class}, {R.id.add, AddActivity.class}, {R.id.sc, WodeScActivity.class},
                {R.id.tjm, ErweimaActivity.class, "tjm", info.getInviter_mycode()}, {R.id.lhb, QiangHbActivity.class},
                {R.id.dy, DaiyanActivity.class}, {R.id.sjrz, SjrzActivity.class},
                {R.id.kefu, ChatActivity.class, "type", 0, "source", "rests"}, {R.id.fensi, FensiActivity.class},
                {R.id.czz, CzzActivity.class, "name", info.getMember_nickname(), "tx", info.getMember_avatar(),
                        "duanwei", info.getPoints_level_name(), "ryf", info.getMember_points(), "next", info.getPoints_diff()},
                {R.id.lipindd, LipinDdActivity.class},
                {R.id.ckxq, XinRenQuanyiActivity.class, "isLq", info.getMember_salesperson(), "duanwei", info.getPoints_level_name(),
                        "ryf", info.getMember_points(), "next", info.getPoints_diff()},
                {R.id.ll_yue, YueActivity.class, "yue", info.getAvailable_predeposit()}, {R.id.qiandao, QiandaoActivity.class},
                {R.id.setting, SettingActivity.class, "sm", info.getMember_auth_state(), "inviter_id", Integer.parseInt(info.getInviter_id()),
                        "member_mobilebind", info.getMember_mobilebind(), "member_mobile", info.getMember_mobile()},
                {R.id.ll_drz, DrzSyActivity.class, "drzsy", info.getAdvance_brokerage()}};
        for (Object[] entry : entries) {
            in(tab, (Integer) entry[0]).performClick();
            Intent next = started(main);
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // e steps over the key and value pairs: a row of length 4 checks one extra, and the
            // czz row of length 12 checks five.
            for (int e = 2; e < entry.length; e += 2) {
                assertEquals(entry[1] + " " + entry[e], entry[e + 1], next.getExtras().get((String) entry[e]));
            }
        }
    }

    @Test
    public void homeTabOpenedOfflineSearchesWithoutAHintAndPullingDownLoadsItOnceOnline() {
        // The real URL is saved, and requests are pointed at port 1 on localhost, where they
        // cannot connect.
        String online = Authority.URL;
        Authority.URL = "http://127.0.0.1:1/";
        MainActivity main = start(MainActivity.class);
        Fragment home = shown(main);
        answered();
        for (int id : new int[]{R.id.tv_test_search, R.id.more}) {
            in(home, id).performClick();
            Intent search = started(main);
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            // With search_list failed, both search entries must start SearchActivity with no nr
            // extra.
            assertNull(search.getStringExtra("nr"));
        }
        pullDown(in(home, R.id.refreshLayout));
        answered();
        // The URL is restored before the second pull, which must then load the categories and
        // goods.
        Authority.URL = online;
        pullDown(in(home, R.id.refreshLayout));
        RecyclerView bar = in(home, R.id.fenlei);
        ListView goods = in(home, R.id.listView);
        waitFor("the home page", () -> goods.getChildCount() > 0 && bar.getChildCount() > 0);
    }

    @Test
    public void homeRowsAndBannerDroppedByARefreshOrByLeavingStopTheirTimers() {
        // A controller is kept so the activity can be paused, stopped and destroyed later in the
        // test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Fragment home = shown(controller.get());
        RecyclerView flash = in(home, R.id.xsRecy);
        ViewGroup banner = in(home, R.id.ll_banner);
        waitFor("the flash sale", () -> flash.getChildCount() > 0);
        TextView oldRow = flash.getChildAt(0).findViewById(R.id.djs);
        View oldSlider = banner.getChildAt(0);
        // The timer thread count before the refresh is the baseline the old banner's timer must
        // return to.
        long timers = timerThreads();
        pullDown(in(home, R.id.refreshLayout));
        waitFor("the new rows", () -> banner.getChildAt(0) != oldSlider && flash.getChildCount() > 0
                && flash.getChildAt(0).findViewById(R.id.djs) != oldRow);
        // the row the refresh dropped stops counting down, and the replaced banner's slide timer ends
        String left = oldRow.getText().toString();
        idle(3000);
        // The dropped row's text is unchanged 3 seconds later, so its countdown no longer runs.
        assertEquals(left, oldRow.getText().toString());
        waitFor("the old banner's timer to end", () -> timerThreads() <= timers);

        // leaving stops the shown rows' countdowns
        TextView row = flash.getChildAt(0).findViewById(R.id.djs);
        // Tearing the activity down must freeze the countdown of the row still on screen.
        controller.pause().stop().destroy();
        left = row.getText().toString();
        idle(3000);
        assertEquals(left, row.getText().toString());
    }

    @Test
    public void meTabEntriesWaitForTheMemberAndItsAnswerAfterLeavingIsDropped() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_me);
        Fragment tab = shown(main);
        // These entries pass member fields as extras, so before the member answer their clicks
        // must start nothing.
        int[] entries = {R.id.tjm, R.id.czz, R.id.ckxq, R.id.ll_yue, R.id.setting, R.id.ll_drz};
        // before the member's answer, then after the signed-out answer without data
        for (int id : entries) {
            in(tab, id).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        answered();
        // Once the signed-out answer arrives, every queued Intent must be for LoginActivity; the
        // loop drains them all.
        for (Intent login = started(main); login != null; login = shadowOf(main).getNextStartedActivity()) {
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }
        for (int id : entries) {
            in(tab, id).performClick();
        }
        // After that answer, which carries no member data, the same clicks still start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // signed in, the user leaves before the member's answer comes
        signIn();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup().visible();
        click(left.get(), R.id.main_tab_me);
        // The activity is destroyed before the member answer comes; answered() then delivers it,
        // and the test passes if nothing throws.
        left.pause().stop().destroy();
        answered();
    }

    /** The tab page the user sees now. */
    private static Fragment shown(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // ViewPager keeps neighbouring pages laid out at other offsets, so the page shown is
            // the one whose left equals scrollX. With a 1080-pixel width, tab 2 sits at left 2160
            // when scrollX is 2160.
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getLeft() == pager.getScrollX()) {
                return f;
            }
        }
        throw new AssertionError("no tab page shown");
    }

    /** The page of a tab's own pager that the user sees now. */
    private static Fragment visibleChild(Fragment tab) {
        ViewPager pager = in(tab, R.id.tab_viewpager);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Requiring the pager as parent skips child fragments that are not pages of this tab's
            // pager.
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static <V extends View> V in(Fragment fragment, int id) {
        // The unchecked generic cast means a wrong view type fails with ClassCastException at the
        // caller. A missing id fails with the resource entry name.
        V view = fragment.getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + fragment.getResources().getResourceEntryName(id));
        }
        return view;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) in(fragment, id)).getText().toString();
    }

    /** Clicks the view that shows this text, or the nearest clickable view holding it. */
    private static void clickText(View root, String text) {
        View view = find(root, text);
        // The text must be found, and some ancestor must be clickable, for this climb to end on a
        // view.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Search is depth-first in child order and matches only the exact full text, returning the
        // first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the refresh layout's content down from its top, as a finger does (below the banner, which takes its own drags). */
    private static void pullDown(View layout) {
        // Settling first ends any running scroll, so the content is at its top when the drag
        // starts.
        settle(layout);
        long down = SystemClock.uptimeMillis();
        // With a 1600-pixel height the drag starts at y 1200, moves in ten 60-pixel steps 10 ms
        // apart to 1800, and lifts at 110 ms.
        int x = layout.getWidth() / 2, y = layout.getHeight() * 3 / 4;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y + 600, 0));
        // The short idle lets the refresh start before the caller goes on.
        idle(100);
    }

    /**
     * Lets a second pass for running scrolls to end. Scrolls move on (View.computeScroll) when the
     * screen is drawn, and this host draws no frames: steps them as drawing would.
     */
    private static void settle(View view) {
        // Ten rounds of 100 ms idle, each followed by a frame, give running scrolls one second of
        // looper time.
        for (int i = 0; i < 10; i++) {
            idle(100);
            drawFrame(view);
        }
    }

    private static void drawFrame(View view) {
        // computeScroll is called on this view and then, depth-first, on every descendant.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawFrame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Drags the pager's page from right to left, as a finger does, and lets it settle. */
    private static void swipeLeft(View view) {
        long down = SystemClock.uptimeMillis();
        int w = view.getWidth(), y = view.getHeight() / 2;
        // On a 1000-pixel view the finger goes down at 900 and moves 100 pixels every 10 ms to
        // 100, an 800-pixel drag, before it lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        settle(view);
    }
}
