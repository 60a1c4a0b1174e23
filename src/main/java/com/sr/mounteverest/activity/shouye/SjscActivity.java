/*
 * Lists the top-level regions (pid 0) in a side menu and shows the goods of the chosen region in a
 * two-column staggered grid. initData fetches the regions, fills menuList, builds a MenuAdapter
 * and loads the first region's goods through initSs. A menu tap highlights that row and calls
 * initSs with the row's area id. Each initSs reply replaces the grid's layout manager and adapter,
 * and an item tap opens CpXqActivity. onRestart runs initData again.
 */
package com.sr.mounteverest.activity.shouye;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.CpXqActivity;
import com.sr.mounteverest.adapter.Fenlei.MenuAdapter;
import com.sr.mounteverest.adapter.shouye.ShengAdapter;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.ShengRes;
import com.sr.mounteverest.bean.ShengSpRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.recycel.StaggeredDividerItemDecoration;
import com.sr.mounteverest.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SjscActivity extends CommonActivity {

    private RecyclerView recyclerView;
    /**
     * Region list from the last successful reply. Menu positions index into its data.
     */
    private ShengRes res;
    private ListView lv_menu;
    /**
     * Area id of the first region, set on each successful region load.
     */
    private int id;
    private List<String> menuList = new ArrayList<>();
    private MenuAdapter menuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sjsc;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(this, 10, 2));
        lv_menu = findViewById(R.id.lv_menu);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // notifyDataSetInvalidated redraws the menu so the highlight moves to the tapped
                // row. The tap reads the field res, which the reply sets together with
                // menuAdapter, so the data is there once rows exist.
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();
                initSs(res.getData().get(position).getArea_id());
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "goodsregionclass")
                .params("type", "region")
                .params("pid", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("-社交商城获取省" + s);
                        Gson gson = new Gson();
                        ShengRes res = gson.fromJson(s, ShengRes.class);
                        // Only status_code 1 rebuilds the menu and replaces the field res that
                        // its taps read. Any other status keeps the previous menu and grid.
                        if (res.getStatus_code() == 1) {
                            SjscActivity.this.res = res;
                            menuList.clear();
                            for (int i = 0; i < res.getData().size(); i++) {
                                menuList.add(res.getData().get(i).getArea_name());
                            }
                            // The first region is loaded by default, so get(0) needs a non-empty
                            // data list.
                            id = res.getData().get(0).getArea_id();
                            initSs(id);
                            // A fresh adapter is built for each reply over the shared menuList.
                            menuAdapter = new MenuAdapter(SjscActivity.this, menuList);
                            lv_menu.setAdapter(menuAdapter);
                            menuAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fetches goods for one area id from the search endpoint. Each status-1 reply copies
     * goods_list into a new list and installs a fresh layout manager and ShengAdapter, so the grid
     * shows whichever reply arrived last. The click listener takes the goods id from the reply it
     * captured, whose positions match the copied list.
     */
    private void initSs(int id) {
        OkGo.post(Authority.URL + "search")
                .params("area_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("省商品---" + s);
                        Gson gson = new Gson();
                        final ShengSpRes res = gson.fromJson(s, ShengSpRes.class);
                        if (res.getStatus_code() == 1) {
                            ArrayList<ShengSpRes.DataBean.GoodsListBean> mList = new ArrayList<ShengSpRes.DataBean.GoodsListBean>();
                            for (int i = 0; i < res.getData().getGoods_list().size(); i++) {
                                mList.add(res.getData().getGoods_list().get(i));
                            }
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//要分成几栏显示
                            recyclerView.setLayoutManager(layoutManager);
                            ShengAdapter adapter = new ShengAdapter(SjscActivity.this, mList);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(new ShengAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(SjscActivity.this, CpXqActivity.class);
                                    intent.putExtra("id", res.getData().getGoods_list().get(position).getGoods_id());
                                    startActivity(intent);
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                        }
                    }
                });
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back reloads the regions and, through them, the first region's goods.
        initData();
    }

    @Override
    protected int getTitleBarId() {
        return R.id.sjsc;
    }


}
