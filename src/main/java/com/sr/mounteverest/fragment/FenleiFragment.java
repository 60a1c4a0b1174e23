/*
 * Shows a two-list category browser: a left menu of category names and a right list with one row
 * per category block, kept in step both ways. initData posts to the andgoodsclass endpoint and
 * parses the JSON into FenleiRes with Gson. When status_code is 1, it appends each floor block's
 * name to menuList, the block to homeList1 and its index to showTitle, then refreshes both
 * adapters. Tapping a menu entry jumps the right list to that category. Dragging the right list
 * moves the menu highlight and header text to the category at the top. Both listeners share
 * showTitle and currentItem.
 */
package com.sr.mounteverest.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.R;
import com.sr.mounteverest.adapter.Fenlei.HomeAdapter;
import com.sr.mounteverest.adapter.Fenlei.MenuAdapter;
import com.sr.mounteverest.baseFragment.CommonLazyFragment;
import com.sr.mounteverest.bean.FenleiRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.LUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 分类
 */
public class FenleiFragment extends CommonLazyFragment {
    private ListView lv_menu;
    private ListView lv_home;
    private TextView tv_title;
    private MenuAdapter menuAdapter;
    private HomeAdapter homeAdapter;

    /**
     * Category names behind MenuAdapter; position i names the block at homeList1 index i.
     */
    private List<String> menuList = new ArrayList<>();
    private List<FenleiRes.DataBean.FloorBlockBean> homeList = new ArrayList<>();
    /**
     * Rows behind HomeAdapter, one per floor block, in the order the response lists them.
     */
    private List<FenleiRes.DataBean.FloorBlockBean> homeList1 = new ArrayList<>();
    /**
     * Maps a menu position to the lv_home row where that category starts. Each block takes one
     * row, so entry i is i, for example [0,1,2] for three blocks.
     */
    private List<Integer> showTitle;

    /**
     * Menu position last highlighted by the scroll listener. It starts at 0, matching the first
     * block's name that initData puts in the header.
     */
    private int currentItem;

    public static FenleiFragment newInstance() {
        return new FenleiFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fenlei;
    }


    @Override
    protected int getTitleBarId() {
        return R.id.fenlei;
    }

    @Override
    protected void initView() {
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        tv_title = (TextView) findViewById(R.id.tv_titile);
        lv_home = (ListView) findViewById(R.id.lv_home);

        menuAdapter = new MenuAdapter(getSupportActivity(), menuList);
        lv_menu.setAdapter(menuAdapter);

        homeAdapter = new HomeAdapter(getSupportActivity(), homeList1);
        lv_home.setAdapter(homeAdapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuAdapter.setSelectItem(position);
                // Invalidating makes the menu redraw its rows, so the highlight moves to the
                // tapped entry.
                menuAdapter.notifyDataSetInvalidated();
                tv_title.setText(menuList.get(position));
                // Puts the chosen category's row at the top of the right list. Every menu position
                // has an entry here because both lists are filled in the same loop.
                lv_home.setSelection(showTitle.get(position));
            }
        });


        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Latest scroll state. It starts at SCROLL_STATE_IDLE, which is 0, so callbacks that
            // arrive before any drag or fling are ignored.
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only user-driven scrolling moves the highlight, so a jump made by a menu tap is
                // not overridden by the idle callbacks that follow it.
                if (this.scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                int position = showTitle.indexOf(firstVisibleItem);//找当前可见首个条目在展示序列的索引位置
                // indexOf gives -1 when the top row starts no category, and the highlight then
                // stays put. Otherwise the menu is repainted only on a change. Example: showTitle
                // is [0,1,2,3] and row 2 is at the top, so position is 2, the header shows
                // menuList.get(2) and menu row 2 is highlighted.
                if (currentItem != position && position >= 0) {
                    currentItem = position;
                    tv_title.setText(menuList.get(currentItem));
                    menuAdapter.setSelectItem(currentItem);
                    menuAdapter.notifyDataSetInvalidated();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // An empty list, not null, until the response arrives, so the scroll listener's indexOf
        // works before any data loads.
        showTitle = new ArrayList<>();

        OkGo.post(Authority.URL + "andgoodsclass")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("分类----" + s);
                        FenleiRes res = new Gson().fromJson(s, FenleiRes.class);
                        // Any other status code leaves every list and adapter as it was.
                        if (res.getStatus_code() == 1) {
                            showTitle = new ArrayList<>();
                            for (int i = 0; i < res.getData().getFloor_block().size(); i++) {
                                menuList.add(res.getData().getFloor_block().get(i).getName());
                                showTitle.add(i);
                                homeList1.add(res.getData().getFloor_block().get(i));
                            }
                            // Keeps an empty block list from failing on get(0). The header text
                            // then stays unchanged.
                            if (!res.getData().getFloor_block().isEmpty()) {
                                tv_title.setText(res.getData().getFloor_block().get(0).getName());
                            }
                            // Both lists refresh together after the loop has appended all blocks.
                            menuAdapter.notifyDataSetChanged();
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Reads a UTF-8 text asset line by line and joins the lines with nothing between them, so line
     * breaks are lost. On an IOException the stack trace is printed and whatever was read so far
     * is returned, or an empty string if opening failed.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName),"utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
