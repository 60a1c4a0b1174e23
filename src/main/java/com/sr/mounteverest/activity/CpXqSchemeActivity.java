/*
 * Shows one product's detail page when opened through a URI whose first path segment is a goods id
 * and whose second is a represent id. From that page the user can buy the product, start an
 * endorsement task or join someone else's endorsement. initView binds the views and click
 * handlers, and those handlers read the shared field res only when they run. initData posts
 * goods_details, stores the reply in res and fills the page, the image slider, the evaluation
 * lists, the rolling list of current endorsers and, for group-buy goods, a countdown.
 * showPopupWindow builds the spec and quantity sheet in one of three modes and leaves its choices
 * in gm_id, daiyan_id, selectValue, epresent_id and maxSelectValue for the request that its
 * confirm button sends. The countdown is a Timer whose task posts to timeHandler, and onStop,
 * onRestart and onDestroy stop, reload and tear down the timer, the roll and location updates.
 */
package com.sr.mounteverest.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.BaseApplication;
import com.sr.mounteverest.Dialog.KefuMenuDialog;
import com.sr.mounteverest.Dialog.SaveMenuDialog;
import com.sr.mounteverest.LoginActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.activity.renwu.DaiyanXqActivity;
import com.sr.mounteverest.activity.shouye.DianpuActivity;
import com.sr.mounteverest.activity.shouye.DingdanActivity;
import com.sr.mounteverest.activity.shouye.JixuTtActivity;
import com.sr.mounteverest.activity.shouye.MorePjActivity;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.CpXqRes;
import com.sr.mounteverest.bean.DaiyanRes;
import com.sr.mounteverest.bean.GroupBookingEntity;
import com.sr.mounteverest.bean.GuanzhuRes;
import com.sr.mounteverest.bean.GuigeRes;
import com.sr.mounteverest.bean.LijiGmRes;
import com.sr.mounteverest.commListview.CommonAdapter;
import com.sr.mounteverest.commListview.ViewHolder;
import com.sr.mounteverest.commListview.WrapContentListView;
import com.sr.mounteverest.commRecyclerView.CommonRecyAdapter;
import com.sr.mounteverest.commRecyclerView.ViewRecyHolder;
import com.sr.mounteverest.gundong.AutoRollRecyclerView;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.GetAddressUtil;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.utils.ScreenUtils;
import com.sr.mounteverest.widget.NumberAddSubView;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity built on CommonActivity: it supplies its layout through getLayoutId and does its setup
 * in the initView and initData overrides. Most fields are views bound once in initView. The rest
 * is request state that the detail load, the two popups and their network callbacks write and read
 * in turn, so a change to one flow can affect the others.
 */
public class CpXqSchemeActivity extends CommonActivity {
    private DefaultSliderView defaultSliderView;
    private SliderLayout sliderLayout;
    private LinearLayout bannerRoot,ll_more,ll_djs,ll_gengd,ll_ck,ll_add,ll_dy;
    private TextView ydy, mc, fen, jiage,gmjiage,guanzhu,daiyan,yixuan,zongshu,kucun,yishou,dianpu;
    private TextView miao, youhui, jianjie, dsrzdy, guige,shi, shul, dandugm,fuwu,kefu;
    private LinearLayout gm,beiyonggm;
    private AutoRollRecyclerView mRecyclerView;
    private RelativeLayout mRlBottom, mRlPop;
    private FrameLayout mFlShow;
    /**
     * gm_id holds "goodsId|quantity" and daiyan_id holds the bare goods id as text. initData seeds
     * both from the detail reply, and each successful spec reply in the sheet replaces them with
     * the goods id that reply names.
     */
    private String gm_id, daiyan_id, my_points_level_name,points_level_name;
    private ImageView imgtuan,close,share;
    private CommonRecyAdapter fenleiAdapter;
    private RecyclerView pj_recycler;
    /**
     * Non-null only while the spec sheet is showing, because its dismiss listener sets it back to
     * null. That is why the request callbacks test it before they dismiss.
     */
    private PopupWindow mPopWindow;
    private LocationManager locationManager;
    private LocationListener listener;
    private TextView address;
    private RelativeLayout.LayoutParams mRlMainParams, mFlParams, mRlBottomParams, mTvRealParams, mTvRealParams1;
    private TextView mTvReal;
    private int my_points_level,  points_level;
    private AutoRollAdapter mAdapter;
    /**
     * Second path segment of the launch URI, kept as text. Mode 1's buy_step sends it as is, and
     * the order screen receives it through Integer.parseInt.
     */
    private String represent_id;
    private WrapContentListView pjListView;
    private CommonAdapter pjAdapter;
    /**
     * The parsed goods_details reply. It is null until the first reply arrives and is replaced by
     * each reload. Click handlers and popups read it when they run, not when they are set up, so
     * they always see the latest reply.
     */
    private CpXqRes res;
    private int shouhuoId ;
    /**
     * selectValue is the quantity in the open sheet and is reset to 1 each time a sheet opens.
     * maxSelectValue is the remaining count of the endorsement picked for mode 3, parsed from its
     * diff_limit, and it caps the quantity in that mode.
     */
    private int selectValue = 1,maxSelectValue;
    /**
     * Rows of the rolling endorser list, cleared and refilled on each detail load. Both
     * AutoRollAdapter instances are built over this same list object, and a row click reads it
     * directly.
     */
    private List<GroupBookingEntity> list = new ArrayList<>();
    /**
     * The endorser list popup shown by showGd. Like mPopWindow, its dismiss listener sets it back
     * to null.
     */
    private PopupWindow mPopWindow1;
    /**
     * Represent id of the endorsement the user picked, either in showGd's list or in a rolling
     * row. Mode 3 sends it with both createtask and buy_step.
     */
    private int epresent_id;

    private static final String[] authBaseArr = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String TAG = "CpXqActivity";


    /**
     * 秒级时间戳转换成日期格式字符串
     *
     * @param timestamp 精确到秒的时间戳
     * @return yyyy-MM-dd HH:mm:ss 格式的日期
     */
    public static String stampToDate(long timestamp) {

        //秒转毫秒
        long ms = timestamp * 1000;
        // Example: 90 seconds becomes 90000 ms, and the result is the moment 90 seconds after the
        // epoch. SimpleDateFormat writes it in the device's default time zone, since no zone is
        // set. Inputs above Long.MAX_VALUE / 1000 overflow this multiplication.
        Date date = new Date(ms);
        // A new formatter on every call, so no SimpleDateFormat instance, which keeps mutable
        // state while formatting, is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String res = sdf.format(date);
        return res;
    }


    /**
     * Binds the views and wires their handlers. Every handler that needs product data either
     * returns early while res or its data is null or calls showPopupWindow, which checks the same,
     * so taps before the first detail reply do nothing. The location lookup set up here relies on
     * permissions granted beforehand, since none are requested.
     */
    @Override
    protected void initView() {
        RichText.initCacheDir(this);//设置缓存路径
        ll_gengd = findViewById(R.id.ll_gengd);
        ll_gengd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to list before the detail has come with data, or when no one is
                // endorsing, so the popup is not opened.
                if(res == null || res.getData() == null || res.getData().getGoods_represent_list().size()==0){
                    return;
                }
                showGd();
            }
        });

        ll_ck = findViewById(R.id.ll_ck);
        ll_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no product data, so unlike its neighbours it does not wait for res.
                startActivity(JixuTtActivity.class);
            }
        });

        kucun =  findViewById(R.id.kucun);
        yishou = findViewById(R.id.yishou);
        shi = findViewById(R.id.shi);
        fen = findViewById(R.id.fen);
        miao = findViewById(R.id.miao);
        // startRun replaces this Timer on each group-buy load; onDestroy cancels the last one.
        mTimer = new Timer();

        address = findViewById(R.id.address);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //检查定位权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Reached only when neither fine nor coarse location is granted. No permission request
            // is made, so the page then shows no address.
            ToastUtils.show("请开启位置权限");
        } else {

        // The callbacks are empty, so moving the device never changes the address text. The only
        // address shown comes from the last known fix read right after registering.
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        //设置位置监听，1秒1次，1米一次
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, listener);
        // getLastKnownLocation returns null when the GPS provider has no cached fix, and
        // locationUpdates then leaves the address view as it is.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locationUpdates(location);
        }

        yixuan = (TextView) findViewById(R.id.yixuan);
        // Opens the sheet in mode 1, the same mode as the gm button below.
        yixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(1);
            }
        });
        zongshu = findViewById(R.id.zongshu);

        ll_more = findViewById(R.id.ll_more);
        // Opens MorePjActivity with this product's goods_id, which exists only once the detail
        // reply has arrived.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(CpXqSchemeActivity.this, MorePjActivity.class);
                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                startActivity(intent);
            }
        });

        pj_recycler = (RecyclerView) findViewById(R.id.pj_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal, so the evaluation type labels that initData binds here scroll sideways in a
        // single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pj_recycler.setLayoutManager(layoutManager);

        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share = findViewById(R.id.share);

        // Only this first reference comes from the layout. initSlider builds a new SliderLayout on
        // each load, and from then on this field points at that one.
        sliderLayout = findViewById(R.id.slider);
        bannerRoot = (LinearLayout) findViewById(R.id.ll_banner);

        ydy = findViewById(R.id.ydy);

        ll_add = findViewById(R.id.ll_add);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgtuan = (ImageView) findViewById(R.id.imgtuan);
        ll_djs = (LinearLayout) findViewById(R.id.ll_djs);
        gm = (LinearLayout) findViewById(R.id.gm);
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(1);
            }
        });
        dandugm = (TextView) findViewById(R.id.dandugm);
        beiyonggm = (LinearLayout) findViewById(R.id.beiyonggm);

        ll_dy = findViewById(R.id.ll_dy);
        daiyan = findViewById(R.id.daiyan);
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sheet in mode 2, whose confirm button posts createtask with the goods
                // id and the chosen quantity.
                showPopupWindow(2);
            }
        });

        dianpu = findViewById(R.id.dianpu);
        dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(CpXqSchemeActivity.this, DianpuActivity.class);
                // Passes the store id and the store's attention flag, both read from the current
                // reply.
                intent.putExtra("store_id",res.getData().getGoods().getStore_id());
                intent.putExtra("attention_store",res.getData().getGoods().getAttention_store());
                startActivity(intent);
            }
        });

        // The roll starts before any adapter exists. initData later either gives it an adapter or
        // stops and hides it when the endorser list is empty.
        mRecyclerView = (AutoRollRecyclerView) findViewById(R.id.autoPollRecyclerView);
        //布局管理
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager1);
        mRecyclerView.start();

        pjListView = (WrapContentListView) findViewById(R.id.pjListView);

        dsrzdy = findViewById(R.id.dsrzdy);

        jianjie = findViewById(R.id.jianjie);

        jiage = findViewById(R.id.jiage);

        youhui = findViewById(R.id.youhui);

        mc = findViewById(R.id.mc);

        guanzhu = findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }

                // Changes no label directly. It posts the store and goods ids, and on status 1
                // reloads the whole detail, so the label is redrawn from the new attention_goods
                // value.
                OkGo.<String>post(Authority.URL + "favoritesgoods")
                        .params("member_session", Authority.session())
                        .params("fstore_id", res.getData().getGoods().getStore_id())
                        .params("fid", res.getData().getGoods().getGoods_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LogUtil.e("关注商品----"+body);
                                // This local res is the reply to this request and shadows the
                                // activity's res field inside the callback.
                                GuanzhuRes res = new Gson().fromJson(body, GuanzhuRes.class);

                                if (res.getStatus_code() == 1) {
                                    initData();
                                    ToastUtils.show(res.getMsg());
                                }else if (res.getStatus_code() ==400){
                                    ToastUtils.show(res.getMsg());
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    intent.putExtra("tag", "other");
                                    startActivity(intent);
                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });

        gmjiage = findViewById(R.id.gmjiage);

        fuwu = findViewById(R.id.fuwu);

        kefu = findViewById(R.id.kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // The dialog gets the store's two contact values from the reply, and its actions
                // read them again from res when tapped.
                new KefuMenuDialog.Builder(CpXqSchemeActivity.this).setphone(res.getData().getStore_list().getStore_qq()).setwechat(res.getData().getStore_list().getStore_ww())
                        .setListener(new KefuMenuDialog.OnListener() {
                            @Override
                            public void onPhone() {
                                try {
                                    ToastUtils.show("请咨询此QQ客服");
                                    // The chat link is a URI built from store_qq. If no installed
                                    // app handles it, startActivity throws
                                    // ActivityNotFoundException and the catch shows a hint toast
                                    // instead.
                                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + res.getData().getStore_list().getStore_qq();
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("请检查是否安装QQ");
                                }

                            }

                            @Override
                            public void onWechat() {
                                //获取剪贴板管理器：
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // 创建普通字符型ClipData
                                ClipData mClipData = ClipData.newPlainText("Label", res.getData().getStore_list().getStore_ww());
                                // 将ClipData内容放到系统剪贴板里。
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.show("复制成功");
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).setGravity(Gravity.CENTER).setAnimStyle(R.style.IOSAnimStyle)
                        .show();
            }
        });

    }

    /**
     * 根据位置显示地址
     */
    public void locationUpdates(Location location) {
        // Does nothing for a null location, which is what the initial last-known lookup gives when
        // no fix is cached.
        if (location != null) {
            StringBuilder stringBuilder = new StringBuilder();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            stringBuilder.append(longitude+"").append(latitude+"");
            // getAddress takes longitude first, then latitude. The local address string shadows
            // the address field, so the TextView is reached through this.address.
            String address = new GetAddressUtil(this).getAddress(location.getLongitude(), location.getLatitude());
            this.address.setText(address);
        }
    }

    @Override
    protected void initData() {
        // Reads the launch intent again on every call, including the reloads from onRestart and
        // the favorite button, so each reload fetches the same goods.
        Intent intent = getIntent();
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
            LogUtil.e("-host" + uri.getPath());
            LogUtil.e("-host-0->" + uri.getPathSegments().get(0));
            LogUtil.e("-host-1->" + uri.getPathSegments().get(1));

        }

        // For a URI path such as /57/9, segment 1 gives represent_id "9" and segment 0 gives goods
        // id 57 on the next line. Integer.parseInt throws NumberFormatException if segment 0 is
        // not an int, and a path with fewer than two segments throws IndexOutOfBoundsException
        // from get.
        represent_id = uri.getPathSegments().get(1);

        int uriGoodsId = Integer.parseInt(uri.getPathSegments().get(0));

        // An int extra named "id" takes precedence. The URI's goods id is used only when that
        // extra is absent.
        final int id = intent.getIntExtra("id", uriGoodsId);
        // All page filling happens in the reply handler below. Nothing on the page changes until a
        // reply with status 1 arrives.
        OkGo.<String>post(Authority.URL+"goods_details")
                .params("member_session", Authority.session())
                .params("goods_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("==产品详情=="+body);
                        Gson gson = new Gson();
                        // Assigned to the field before the status check, so a reply with any
                        // status replaces the earlier one for every later reader of res.
                        res = gson.fromJson(body,CpXqRes.class);

                        if(res.getStatus_code()==1) {
                            // initSlider reads res, so it must run after the assignment above.
                            initSlider();//插入轮播图数据
                            // cart_id has the form "goodsId|quantity". For example, goods 12 with
                            // selectValue 1 gives "12|1". The spec-selection callbacks rebuild it
                            // with the chosen spec's goods id; buy_step gets that goods id with the
                            // quantity picked at the time of the tap.
                            gm_id = res.getData().getGoods().getGoods_id()+"|"+selectValue;
                            daiyan_id = res.getData().getGoods().getGoods_id()+"";
                            kucun.setText("库存:"+res.getData().getGoods().getGoods_storage());
                            yishou.setText("已售:"+res.getData().getGoods().getGoods_salenum()+"件");
                            Glide.with(CpXqSchemeActivity.this).load(res.getData().getGoods().getAdv_img()).into(imgtuan);
                            // Group-buy goods switch the bottom bar to a single wide buy button
                            // and show the countdown. Every other promotion type takes the else
                            // branch.
                            if (res.getData().getGoods().getPromotion_type().equals("groupbuy")){
                                daiyan.setVisibility(View.GONE);
                                beiyonggm.setVisibility(View.INVISIBLE);
                                dandugm.setText("立即购买");
                                ll_dy.setVisibility(View.GONE);
                                // A width of 0 with weight 3 makes the LinearLayout size this
                                // button by weight instead of content, so it takes the space the
                                // hidden views gave up.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
                                gm.setLayoutParams(lp);
                                gm.setBackgroundResource(R.drawable.btn_red_shape);
                                //处理拼团日期
                                ll_djs.setVisibility(View.VISIBLE);
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date curDate = new Date(System.currentTimeMillis());
                                // The current time is formatted to text and parsed back with the
                                // same pattern as the end time, so both sides are compared at
                                // whole-second precision.
                                String startTime = formatter1.format(curDate);
                                String endTime = stampToDate(Long.parseLong(res.getData().getGoods().getPromotion_end_time()+""));
                                //格式化
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date startDate;
                                try {
                                    startDate = dateFormat.parse(startTime);
                                    Date endDate = dateFormat.parse(endTime);

                                    // Worked example: an end 1 day 2 h 3 min 4 s away gives diff
                                    // 93,784,000 ms. That yields days 1, hours 26 − 24 = 2,
                                    // minutes 1563 − 1440 − 120 = 3 and seconds 93784 − 86400 −
                                    // 7200 − 180 = 4. An end already past gives parts that are
                                    // zero or negative, and computeTime turns those into 00:00:00
                                    // on the first tick.
                                    long diff = endDate.getTime() - startDate.getTime();
                                    Long days=diff/(1000*60*60*24);
                                    Long hours=diff/(1000*60*60)-(days*24);
                                    Long minutes=diff/(1000*60)-(days*24*60)-(hours*60);
                                    Long seconds=diff/1000-(days*24*60*60)-(hours*60*60)-(minutes*60);

                                    LogUtil.e("时间差----"+hours);
                                    LogUtil.e("时间差----"+minutes);
                                    LogUtil.e("时间差----"+seconds);

                                    // These fields are the countdown's starting point. They must
                                    // be set before startRun, because the first tick fires without
                                    // delay. Whole days count as 24 hours each, so 1 day 2 hours
                                    // shows 26 hours.
                                    mHour = days * 24 + hours;
                                    mMin = minutes;
                                    mSecond = seconds;
                                } catch (ParseException e) {
                                    // On a parse failure the three countdown fields keep their
                                    // earlier values, and startRun below still starts ticking from
                                    // them.
                                    e.printStackTrace();
                                }
                                //开启定时器
                                startRun();
                            }else {
                                // Goods that are not group-buy hide the countdown and show the
                                // endorse row again. Here beiyonggm is GONE, while the group-buy
                                // branch makes it only INVISIBLE, so there it still takes up
                                // space.
                                ll_djs.setVisibility(View.GONE);
                                beiyonggm.setVisibility(View.GONE);
                                dandugm.setText("单独购买");
                                ll_dy.setVisibility(View.VISIBLE);

                            }
                            // Strikes through the market price, which sits beside goods_price in
                            // youhui.
                            jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            jiage.setText("¥"+res.getData().getGoods().getGoods_marketprice());
                            youhui.setText("¥"+res.getData().getGoods().getGoods_price());
                            mc.setText(res.getData().getGoods().getGoods_name());
                            // Renders the goods' mobile_body markup as rich text into jianjie.
                            RichText.from(res.getData().getGoods().getMobile_body())
                                    .bind(this)
                                    .showBorder(true)
                                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .into(jianjie);
                            gmjiage.setText("¥"+res.getData().getGoods().getGoods_promotion_price());

                            // getAll is the total evaluation count shown in the section header.
                            zongshu.setText("商品评价("+res.getData().getGoods_evaluate_info().getAll()+")");

                            // Only the value 1 shows the attention label. Any other value shows
                            // the plain one.
                            if (res.getData().getGoods().getAttention_goods() ==1){
                                guanzhu.setText("已关注");
                            }else {
                                guanzhu.setText("关注");
                            }

                            fuwu.setText(res.getData().getGoods().getService());

                            ydy.setText("已代言"+res.getData().getGoods().getRepresent_limit()+"件");

                            // Each evaluation type becomes a chip reading name(count). For
                            // example, a type with 5 entries reads "name(5)".
                            fenleiAdapter = new CommonRecyAdapter<CpXqRes.DataBean.GoodsEvaluateInfo.GevalTypeList>(CpXqSchemeActivity.this, R.layout.item_pj_biaoqian, res.getData().getGoods_evaluate_info().getGeval_type_list()) {

                                @Override
                                protected void convert(ViewRecyHolder holder, CpXqRes.DataBean.GoodsEvaluateInfo.GevalTypeList gevalTypeList, int position) {
                                    holder.setText(R.id.biaoqian,gevalTypeList.getGeval_name()+"("+gevalTypeList.getCount()+")");
                                }
                            };
                            pj_recycler.setAdapter(fenleiAdapter);


                            // The number of current endorsements goes into the header text,
                            // including when it is 0.
                            dsrzdy.setText(res.getData().getGoods_represent_list().size()+"人在代言，可以直接参与");

                            // With no endorsements the roll is stopped and hidden. In that case
                            // list and mAdapter keep whatever an earlier load left in them.
                            if(res.getData().getGoods_represent_list().size()==0){
                                mRecyclerView.stop();
                                mRecyclerView.setVisibility(View.GONE);
                            }else {
                                // Clearing first keeps a reload from appending a second copy of
                                // every row.
                                list.clear();
                                for (int i = 0; i <res.getData().getGoods_represent_list().size() ; i++) {
                                    GroupBookingEntity entity = new GroupBookingEntity();
                                    entity.img = res.getData().getGoods_represent_list().get(i).getRepresent_member_avatar();
                                    entity.name = res.getData().getGoods_represent_list().get(i).getRepresent_initiator_name();
                                    entity.duanwei=res.getData().getGoods_represent_list().get(i).getPoints_level_name();
                                    entity.cha=res.getData().getGoods_represent_list().get(i).getDiff_limit();
                                    // epresent_id and cha are the fields a row click reads back.
                                    // cha must be an int in text form, since the click parses it.
                                    entity.epresent_id =res.getData().getGoods_represent_list().get(i).getRepresent_id();
                                    list.add(entity);
                                }
                                // mAdapter is the instance whose onDestroy runs in onStop and
                                // onDestroy. The RecyclerView gets a second AutoRollAdapter over
                                // the same list, wrapped first in an alpha-in and then in a
                                // scale-in animation adapter.
                                mAdapter = new AutoRollAdapter(list, CpXqSchemeActivity.this);

                                AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(new AutoRollAdapter(list, CpXqSchemeActivity.this));
                                // Each row animation lasts 1000 ms, and the overshoot interpolator
                                // carries it slightly past its end value before settling.
                                animationAdapter.setDuration(1000);
                                animationAdapter.setInterpolator(new OvershootInterpolator());
                                // With setFirstOnly(false) a row animates every time it is bound,
                                // not only the first time, so rows animate again as the roll
                                // brings them round.
                                animationAdapter.setFirstOnly(false);
                                mRecyclerView.setAdapter(new ScaleInAnimationAdapter(animationAdapter));
                            }
                            // Lists the evaluations in the reply. The time column passes
                            // geval_addtime to ConvertUtil.timetY as text.
                            pjAdapter = new CommonAdapter<CpXqRes.DataBean.Evaluategoodslist>(BaseApplication.getContext(),res.getData().getEvaluategoodslist(),R.layout.item_pj) {
                                @Override
                                public void convert(ViewHolder holder, final CpXqRes.DataBean.Evaluategoodslist item) {
                                    holder.setText(R.id.name,item.getGeval_frommembername());
                                    holder.setText(R.id.duanwei,item.getPoints_level_name());
                                    holder.setText(R.id.time, ConvertUtil.timetY("" + item.getGeval_addtime()));
                                    holder.setText(R.id.neir,item.getGeval_content());
                                    holder.setImageGlide(CpXqSchemeActivity.this,item.getMember_avatar(),R.id.img);
                                }
                            };
                            pjListView.setAdapter(pjAdapter);



                        }
                    }
                });
    }

    /**
     * Builds and shows the spec and quantity sheet; callers pass only 1, 2 or 3. Mode 1 buys at
     * the promotion price through buy_step with the URI's represent_id. Mode 2 starts an
     * endorsement through createtask at the market price. Mode 3 joins the endorsement stored in
     * epresent_id, offers both actions and caps the quantity at maxSelectValue. It returns at once
     * while no detail reply is loaded.
     */
    private void showPopupWindow(int pos) {
        if (res == null || res.getData() == null) {
            return;
        }
        //显示PopupWindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.daiyan_pop, null);
        // The content view is inflated fresh on each call, so every sheet starts from the layout
        // defaults. setPopParams also points the guige, shul and popup-layout fields at views of
        // this new content.
        setPopParams(contentView);
        // A window is built only when none is held. Since dismissing clears the field, each
        // opening normally wraps this new content in a new window.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置屏幕透明度
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);

        //弹窗关闭时恢复屏幕透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                // Clearing the field here lets the next showPopupWindow build a new window, and
                // tells the request callbacks that the sheet is already gone.
                mPopWindow = null;
                WindowManager.LayoutParams lp = CpXqSchemeActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                CpXqSchemeActivity.this.getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // The daiyan view only supplies the window token. Gravity.BOTTOM with zero offsets places
        // the sheet along the bottom of the screen.
        mPopWindow.showAtLocation((View) findViewById(R.id.daiyan), Gravity.BOTTOM,0,0);
        Button wygm = contentView.findViewById(R.id.wyaogm);
        Button queding = contentView.findViewById(R.id.queren);
        //初始化参数
        ImageView popImage = contentView.findViewById(R.id.ivShow_popShopCart);
        // spec_list must hold at least one entry, since its first image is read without a check.
        Glide.with(CpXqSchemeActivity.this).load(res.getData().getSpec_list().get(0).getUrl()).into(popImage);
        TextView popRealPrice =  contentView.findViewById(R.id.tvReal_popShopCart);
        // Modes 1 and 3 show the promotion price, and mode 2 shows the market price.
        if(pos==1){
            popRealPrice.setText("¥"+res.getData().getGoods().getGoods_promotion_price());
        }else if (pos==2){
            popRealPrice.setText("¥"+res.getData().getGoods().getGoods_marketprice());
        }else if (pos==3){
            popRealPrice.setText("¥"+res.getData().getGoods().getGoods_promotion_price());
        }

        TextView zongjiage = contentView.findViewById(R.id.zongjiage);
        // The total starts equal to the unit price, matching the quantity of 1 set below.
        if(pos==1){
            zongjiage.setText("¥"+res.getData().getGoods().getGoods_promotion_price());
        }else if (pos==2){
            zongjiage.setText("¥"+res.getData().getGoods().getGoods_marketprice());
        }else if (pos==3){
            zongjiage.setText("¥"+res.getData().getGoods().getGoods_promotion_price());
        }

        TextView shul = contentView.findViewById(R.id.shul);
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());


        NumberAddSubView pop_nas = (NumberAddSubView) contentView.findViewById(R.id.pop_nas);
        // Each popup's widget starts at 1, and so does the quantity it reports.
        selectValue = 1;
        // The upper bound starts at the loaded goods' stock. A spec reply resets it to that spec's
        // stock, and mode 3 replaces it with maxSelectValue.
        pop_nas.setMaxValue(res.getData().getGoods().getGoods_storage());
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                // Both buttons pass the new value to onafterTextChanged, so one place keeps
                // selectValue and the total in step.
                onafterTextChanged(value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                onafterTextChanged(value);
            }

            @Override
            public void onafterTextChanged(int value) {
                // The + and − buttons and a typed quantity all record it and refresh the total.
                selectValue = value;
                // Only modes 1 and 2 pick a price. In mode 3 price stays 0.0, and that mode hides
                // the total. Example in mode 1: a promotion price of "12.5" and a quantity of 3
                // give 37.5, formatted by ConvertUtil.doubleToString. 0.00 is passed as the
                // fallback for price text ConvertUtil cannot read.
                double price = 0.0;
                if(pos==1){
                     price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(), 0.00);

                }else if (pos==2){
                     price = ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_marketprice(), 0.00);
                }
                /*
                 *总价 = 商品单价 * 数量;
                 */
                String zj =  ConvertUtil.doubleToString(price * selectValue);
                zongjiage.setText("¥"+zj);

            }
        });


        //关闭popupwindow
        ImageView close = contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Holds the chosen value id of each of the three spec dimensions. It is seeded from the
        // goods' own goods_spec ids, so a spec request has an entry even for dimensions the user
        // has not touched.
        final HashMap<String, Object> map = new HashMap<>();
        map.put("Style1",res.getData().getGoods().getGoods_spec().getStyle1().getId());
        map.put("Style2",res.getData().getGoods().getGoods_spec().getStyle2().getId());
        map.put("Style3",res.getData().getGoods().getGoods_spec().getStyle3().getId());



        TextView yangshiView = contentView.findViewById(R.id.yangshi);
        TextView yanseView = contentView.findViewById(R.id.yanse);
        TextView chicunView = contentView.findViewById(R.id.chicun);

        // A dimension whose name is empty has its title hidden. Its label row below then has no
        // labels either when its value list is empty.
        if(!res.getData().getGoods().getSpec_name().getStyle1().isEmpty()){
            yangshiView.setVisibility(View.VISIBLE);
            yangshiView.setText(res.getData().getGoods().getSpec_name().getStyle1());
        }else {
            yangshiView.setVisibility(View.GONE);
        }

        if(!res.getData().getGoods().getSpec_name().getStyle2().isEmpty()){

            yanseView.setVisibility(View.VISIBLE);
            yanseView.setText(res.getData().getGoods().getSpec_name().getStyle2());
        }else {
            yanseView.setVisibility(View.GONE);
        }

        if(!res.getData().getGoods().getSpec_name().getStyle3().isEmpty()){
            chicunView.setVisibility(View.VISIBLE);
            chicunView.setText(res.getData().getGoods().getSpec_name().getStyle3());
        }else {
            chicunView.setVisibility(View.GONE);
        }

        final LabelsView yangshiLabels = contentView.findViewById(R.id.yangshi_labels);
        final ArrayList<String> yangshi = new ArrayList<>();

        // Names are added in reply order, so a label's position is also its index in getStyle1,
        // which the listener uses to find the id.
        if(res.getData().getGoods().getSpec_value().getStyle1().size()!=0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle1().size(); j++) {
                yangshi.add(res.getData().getGoods().getSpec_value().getStyle1().get(j).getName());
            }
        }
        yangshiLabels.setLabels(yangshi);
        // The first label is selected before the listener is attached, so this preselection sends
        // no spec request.
        yangshiLabels.setSelects(0);

        yangshiLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                // Deselect events are ignored. Only a newly selected label updates the map and
                // asks for the matching goods.
                if (isSelect){
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style1", CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle1().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style1"));
                    String specids=null;
                    // Which branch runs depends on which later dimensions have values. With Style1
                    // id 5, Style2 id 8 and no third dimension, the request sends "[5,8]". With
                    // only a first dimension it sends "[5]", and with all three it sends every id
                    // from the map in order.
                    if((CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle1().size()!=0)&&(CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle2().size()==0)&&(CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle3().size()==0)){
                        specids =  "["+map.get("Style1")+"]";
                    }else if ((CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle2().size()!=0)&&(CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle3().size()==0)){
                        specids = "["+map.get("Style1")+","+map.get("Style2")+"]";

                    }else if ((CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle2().size()!=0)&&(CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle3().size()!=0)){
                        specids = "["+map.get("Style1")+","+map.get("Style2")+","+map.get("Style3")+"]";

                    }

                    LogUtil.e("---规格ID--"+map.get("Style1"));
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", specids)
                            .params("goods_commonid", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("规格接口--1->>>" + body);
                                    GuigeRes res = new Gson().fromJson(body, GuigeRes.class);
                                    // Status 1 replaces gm_id, daiyan_id, the stock label and the
                                    // quantity limit with the reply's goods. Any other status only
                                    // shows its message and keeps the previous choice.
                                    if (res.getStatus_code() == 1) {
                                        // The quantity appended here is whatever selectValue holds
                                        // when the reply lands.
                                        gm_id = res.getData().getGoods_id()+"|"+selectValue;
                                        daiyan_id = res.getData().getGoods_id()+"";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    }else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }

                            });
                }
            }
        });



        final LabelsView yanseLabels = contentView.findViewById(R.id.yanse_labels);
        final ArrayList<String> yanse = new ArrayList<>();
        if(res.getData().getGoods().getSpec_value().getStyle2().size()!=0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle2().size(); j++) {
                yanse.add(res.getData().getGoods().getSpec_value().getStyle2().get(j).getName());
            }
        }
        yanseLabels.setLabels(yanse);
        yanseLabels.setSelects(0);


        yanseLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                if (isSelect){
                    LogUtil.e("-规格ID选择--" + position);
                    // Same flow for the second dimension. Its id list always includes Style1 and
                    // Style2, since this dimension has values whenever one of its labels is
                    // selected.
                    map.put("Style2", CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style2"));
                    String specids=null;
                    if((CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle2().size()!=0)&&(CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle3().size()==0)){
                        specids = "["+map.get("Style1")+","+map.get("Style2")+"]";

                    }else if ((CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle2().size()!=0)&&(CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle3().size()!=0)){
                        specids = "["+map.get("Style1")+","+map.get("Style2")+","+map.get("Style3")+"]";

                    }
                    LogUtil.e("---规格ID--"+map.get("Style1")+","+map.get("Style2"));
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", specids)
                            .params("goods_commonid", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("规格接口-2-->>>" + body);
                                    GuigeRes res = new Gson().fromJson(body, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        gm_id = res.getData().getGoods_id()+"|"+selectValue;
                                        daiyan_id = res.getData().getGoods_id()+"";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    }else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }

                            });
                }
            }
        });



        final LabelsView chicunLabels = contentView.findViewById(R.id.chicun_labels);
        final ArrayList<String> chicun = new ArrayList<>();
        if(res.getData().getGoods().getSpec_value().getStyle3().size()!=0) {
            for (int j = 0; j < res.getData().getGoods().getSpec_value().getStyle3().size(); j++) {
                chicun.add(res.getData().getGoods().getSpec_value().getStyle3().get(j).getName());
            }
        }
        chicunLabels.setLabels(chicun);
        chicunLabels.setSelects(0);
        chicunLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                if (isSelect){
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style3", CpXqSchemeActivity.this.res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style3"));
                    LogUtil.e("---规格ID--"+map.get("Style1")+","+map.get("Style2")+","+map.get("Style3"));
                    // The third dimension always sends all three ids, in Style1, Style2, Style3
                    // order.
                    String specids = "["+map.get("Style1")+","+map.get("Style2")+","+map.get("Style3")+"]";
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", specids)
                            .params("goods_commonid", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("规格接口-3-->>>" + body);
                                    GuigeRes res = new Gson().fromJson(body, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        gm_id = res.getData().getGoods_id()+"|"+selectValue;
                                        daiyan_id = res.getData().getGoods_id()+"";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    }else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }

                            });
                }
            }
        });



        //按钮文字
        if(pos==1){
            // Modes 1 and 2 use one button, and the second button stays hidden.
            queding.setText("我要购买");
            wygm.setVisibility(View.GONE);
        }else if(pos==2){
            queding.setText("我要代言");
            wygm.setVisibility(View.GONE);
        }else if(pos==3){
            // Mode 3 shows both buttons with prices: the confirm button at the market price for
            // joining, and the other at the promotion price for buying.
            queding.setText("我要代言"+"¥"+res.getData().getGoods().getGoods_marketprice());

            wygm.setVisibility(View.VISIBLE);
            wygm.setText("我要购买"+"¥"+res.getData().getGoods().getGoods_promotion_price());

            // Caps the quantity at the picked endorsement's remaining count. A later spec reply
            // sets the cap back to that goods' stock.
            pop_nas.setMaxValue(maxSelectValue);

        }
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check reads the stock of the loaded goods, not that of a spec picked in the
                // sheet.
                if(res.getData().getGoods().getGoods_storage()==0){
                    ToastUtils.show("库存不足");
                    return;
                }

                LogUtil.e("购买ID---》"+gm_id);
                // Mode 1 sends ifcart 0 and rebuilds cart_id from gm_id's goods id and the current
                // quantity. For example, gm_id "34|1" with quantity 3 sends "34|3".
                if(pos==1) {
                    OkGo.<String>post(Authority.URL + "buy_step")
                            .params("member_session", Authority.session())
                            .params("represent_id", represent_id)
                            .params("ifcart", 0)
                            .params("cart_id", gm_id.split("\\|")[0] + "|" + selectValue)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LUtil.e("购买-----" + body);
                                    LijiGmRes res = new Gson().fromJson(body, LijiGmRes.class);

                                    if (res.getStatus_code() == 1) {
                                        // Null once the user has closed the popup meanwhile.
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        ToastUtils.show(res.getMsg());
                                        // The freight hash goes to the freight_hash preferences
                                        // file under freight_hash_key. apply updates the in-memory
                                        // preferences at once and writes to disk in the
                                        // background, so the order screen can read it right away.
                                        SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences("freight_hash", MODE_PRIVATE).edit();
                                        editor.putString("freight_hash_key", res.getData().getFreight_hash());
                                        editor.apply();

                                        // The order screen gets its product and store details from
                                        // the first entry of store_cart_list, so the reply must
                                        // hold at least one.
                                        Intent intent = new Intent(CpXqSchemeActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);

                                        intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", res.getData().getVat_hash());
                                        // Passed as an int here, while buy_step above received the
                                        // same value as text.
                                        intent.putExtra("represent_id", Integer.parseInt(represent_id));

                                        intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                        intent.putExtra("store_name", res.getData().getStore_cart_list().get(0).getStore_name());
                                        intent.putExtra("store_logo", res.getData().getStore_cart_list().get(0).getStore_logo());
                                        startActivity(intent);
                                    } else if (res.getStatus_code() == 400) {
                                        ToastUtils.show(res.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }else if(pos==2){
                    // Mode 2 asks for a new task for daiyan_id, which is the goods id from the
                    // last spec reply or from the detail, with the chosen quantity. No
                    // represent_id is sent.
                    OkGo.<String>post(Authority.URL +"createtask")
                            .params("member_session", Authority.session())
                            .params("goods_id",daiyan_id)
                            .params("quantity", selectValue)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("代言-----" + body);
                                    DaiyanRes res = new Gson().fromJson(body, DaiyanRes.class);

                                    if (res.getStatus_code() == 1) {
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        Intent intent = new Intent(CpXqSchemeActivity.this, DaiyanXqActivity.class);
                                        // Inside this callback res names the createtask reply.
                                        // Product fields therefore come from the activity's res,
                                        // and task fields come from the reply.
                                        intent.putExtra("img", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_image());
                                        intent.putExtra("name", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_name());
                                        intent.putExtra("yuanjia", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_marketprice());
                                        intent.putExtra("jiage", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_price());
                                        intent.putExtra("lianjie", res.getData().getRepresent_link());
                                        intent.putExtra("cha", res.getData().getRepresent_limit());
                                        intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                        // The quantity in this cart_id is fixed at 1, and it uses
                                        // the detail's goods id rather than a spec-matched one.
                                        intent.putExtra("cart_id", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_id()+"|1");
                                        intent.putExtra("goods_id", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_id());
                                        startActivity(intent);
                                    } else if (res.getStatus_code() == 400) {
                                        ToastUtils.show(res.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });

                }
            }
        });

        // A view keeps only its last click listener. Mode 3 therefore replaces queding's listener
        // set above, so neither the stock check nor the mode branches there apply.
        if(pos==3){
            // The running total is hidden in mode 3, where onafterTextChanged has no price to
            // multiply.
            zongjiage.setVisibility(View.INVISIBLE);


            queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joining sends the picked endorsement's id along with the goods id and the
                    // quantity.
                    OkGo.<String>post(Authority.URL +"createtask")
                            .params("member_session", Authority.session())
                            .params("goods_id",daiyan_id)
                            .params("quantity", selectValue)
                            .params("represent_id", epresent_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("代言-----" + body);
                                    DaiyanRes res = new Gson().fromJson(body, DaiyanRes.class);

                                    if (res.getStatus_code() == 1) {
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        Intent intent = new Intent(CpXqSchemeActivity.this, DaiyanXqActivity.class);
                                        intent.putExtra("img", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_image());
                                        intent.putExtra("name", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_name());
                                        intent.putExtra("yuanjia", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_marketprice());
                                        intent.putExtra("jiage", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_price());
                                        intent.putExtra("lianjie", res.getData().getRepresent_link());
                                        intent.putExtra("cha", res.getData().getRepresent_limit());
                                        intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                        intent.putExtra("cart_id", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_id()+"|1");
                                        intent.putExtra("goods_id", CpXqSchemeActivity.this.res.getData().getGoods().getGoods_id());
                                        startActivity(intent);
                                    } else if (res.getStatus_code() == 400) {
                                        ToastUtils.show(res.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            });
            wygm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying from mode 3 sends epresent_id as represent_id and passes the same int
                    // on to the order screen.
                    OkGo.<String>post(Authority.URL + "buy_step")
                            .params("member_session", Authority.session())
                            .params("ifcart", 0)
                            .params("cart_id", gm_id.split("\\|")[0] + "|" + selectValue)
                            .params("represent_id", epresent_id)

                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String body, Call call, Response response) {
                                    LogUtil.e("购买-----" + body);
                                    LijiGmRes res = new Gson().fromJson(body, LijiGmRes.class);

                                    if (res.getStatus_code() == 1) {
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        ToastUtils.show(res.getMsg());
                                        SharedPreferences.Editor editor = BaseApplication.getContext().getSharedPreferences("freight_hash", MODE_PRIVATE).edit();
                                        editor.putString("freight_hash_key", res.getData().getFreight_hash());
                                        editor.apply();

                                        Intent intent = new Intent(CpXqSchemeActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);

                                        intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", res.getData().getVat_hash());
                                        intent.putExtra("represent_id", epresent_id);

                                        intent.putExtra("dianpu_id", res.getData().getStore_cart_list().get(0).getStore_id());
                                        intent.putExtra("store_name", res.getData().getStore_cart_list().get(0).getStore_name());
                                        intent.putExtra("store_logo", res.getData().getStore_cart_list().get(0).getStore_logo());
                                        startActivity(intent);
                                    } else if (res.getStatus_code() == 400) {
                                        ToastUtils.show(res.getMsg());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("tag", "other");
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });
                }
            });
        }

    }

    /**
     * Sizes the sheet relative to the screen and points the guige and shul fields at this
     * content's views. If ScreenUtils reports 1080 × 1920, the image box is 270 × 270 and the
     * sheet is 1920 / 5 * 3 + 20 = 1172 tall. Integer division runs before each multiply.
     */
    private void setPopParams(View view) {
        mRlPop = view.findViewById(R.id.rl_popupShopCart);
        mFlShow = view.findViewById(R.id.flShow_popShopCart);
        mRlBottom = view.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = view.findViewById(R.id.tvReal_popShopCart);
        guige = view.findViewById(R.id.guige);
        shul = view.findViewById(R.id.shul);


        mFlParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 4, ScreenUtils.getScreenWidth(this) / 4);
        mFlParams.leftMargin = 15;
        mRlMainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 3+20);
        //修改底部的高度
        if (res.getData().getGoods().getSpec_value().getStyle1().size() == 0) {
            // With no first-dimension values the bottom part is shorter. On a 1920-high screen it
            // is 1920 / 6 * 4 − 210 = 1070 here, against 1920 / 5 * 4 − 210 = 1326 otherwise. res
            // is read unchecked, since showPopupWindow checks it before calling.
            mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 6 * 4-210);
        } else {
            mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 5 * 4-210);
        }
        mRlBottomParams.topMargin = 40;


        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);

        //设置价格的位置
        mTvRealParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Texts start 30 past the image box, whose width is a quarter of the screen, e.g. 270 + 30
        // = 300. guige and shul below use the same left margin at tops of 90 and 150.
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);

        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);

        // A fresh params object for shul, so it does not share one with guige.
        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);

    }

    /**
     * 初始化slider
     */
    private void initSlider() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fresh SliderLayout is built on every call and put at the top of bannerRoot, in place
        // of the earlier one, which stops cycling its slides.
        sliderLayout.stopAutoCycle();
        bannerRoot.removeView(sliderLayout);
        sliderLayout = new SliderLayout(this);
        sliderLayout.setLayoutParams(params);
        sliderLayout.requestLayout();

        // Copies the reply's image URLs. An empty list adds no slides, and the new SliderLayout is
        // then never added to bannerRoot, which leaves the banner empty.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            images.add(res.getData().getGoods_image().get(i));
        }

        for (int i = 0; i < images.size(); i++) {
            defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(images.get(i));
            sliderLayout.addSlider(defaultSliderView);
            // Removing before adding at index 0 keeps a single copy of the slider on every pass,
            // and after the loop it is the first child of bannerRoot.
            bannerRoot.removeView(sliderLayout);
           bannerRoot.addView(sliderLayout, 0);
            // Each slide stays for 3000 ms before auto-cycling moves to the next.
            sliderLayout.setDuration(3000);

            // finalI captures this slide's index. Its click listener reads the image URL at that
            // index from res when tapped.
            final int finalI = i;
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                @Override
                public void onSliderClick(BaseSliderView slider) {
                    new SaveMenuDialog.Builder(CpXqSchemeActivity.this)
                            .setCancel("取消")
                            .setyhqxq("保存到相册")
                            .setListener(new SaveMenuDialog.OnListener() {

                                @Override
                                public void onSelected() {
                                    download(CpXqSchemeActivity.this,res.getData().getGoods_image().get(finalI));
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                }
                            })
                            .show();
                }
            });
        }
    }
    /**
     * 加载图片并保存到相册
     */
    public void download(Context context, String Url) {

        // Glide delivers the decoded bitmap to onResourceReady on the main thread, so savePhoto
        // runs there as well.
        Glide.with(context)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .load(Url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        //Glide异步加载完成后，返回一个Bitmap对象,在此启动存放
                        savePhoto(bitmap);
                    }
                });

    }
    /**
     * @param bmp 把图保存到 DCIM/mounteverest 文件夹
     */
    public void savePhoto(Bitmap bmp) {

        // 创建文件夹的名称
        String dirName = "mounteverest";
        // The folder sits under DCIM on external storage. mkdir creates only the last level, so
        // DCIM must already exist. Otherwise opening the stream throws, and the catch below logs
        // it.
        String path = Environment.getExternalStorageDirectory() + "/DCIM/";
        File appDir = new File(path, dirName);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // 图片名：mounteverest + 时间戳 + .jpg
        String fileName = "mounteverest" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 70 out of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.close();
            ToastUtils.show("保存成功");
            //保存图片后发送广播通知更新数据库
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));

        } catch (Exception e) {
            // A failure is only logged. The success toast and the media scan come after the write,
            // so both are skipped.
            Log.e("--", e.getMessage());
        }
    }

    /**
     * Shows all current endorsements in a centered popup. Picking one stores its id and remaining
     * count and opens the sheet in mode 3.
     */
    private void showGd() {
        //显示PopupWindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_zhuli, null);

        //获取屏幕宽高
        final int w,h;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        w = metrics.widthPixels;
        h = metrics.heightPixels;

        if (mPopWindow1 == null) {
            // Width is the screen width less 50 pixels and height equals the screen width, e.g.
            // 1030 × 1080 on a display 1080 wide. getRealMetrics counts the full display,
            // including system bars.
            mPopWindow1 = new PopupWindow(contentView,
                    w-50, w, true);
        }
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //设置屏幕透明度
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);

        //弹窗关闭时恢复屏幕透明度
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow1.dismiss();
                // Clearing the field lets the next showGd build a new window around its fresh
                // content.
                mPopWindow1 = null;
                WindowManager.LayoutParams lp = CpXqSchemeActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                CpXqSchemeActivity.this.getWindow().setAttributes(lp);
            }
        });
        mPopWindow1.setTouchable(true);
        mPopWindow1.setFocusable(true);
        mPopWindow1.setOutsideTouchable(true);
        // ll_gengd only supplies the window token; the popup is centered on screen.
        mPopWindow1.showAtLocation((View) findViewById(R.id.ll_gengd), Gravity.CENTER,0,0);

        ListView listView = contentView.findViewById(R.id.listView);
        listView.setAdapter(new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), res.getData().getGoods_represent_list(), R.layout.item_zhuli) {
            @Override
            public void convert(ViewHolder holder, final CpXqRes.DataBean.GoodsRepresentListBean item) {
                holder.setImageGlide(CpXqSchemeActivity.this,item.getRepresent_member_avatar(),R.id.img);
                holder.setText(R.id.name,item.getRepresent_initiator_name());
                holder.setText(R.id.duanwei,item.getPoints_level_name());
                holder.setText(R.id.cha,"还差"+item.getDiff_limit()+"单完成");
                holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first runs the list popup's listener, which restores full
                        // alpha before showPopupWindow dims the window again.
                        mPopWindow1.dismiss();
                        epresent_id = item.getRepresent_id();
                        // diff_limit must be int text here, since it becomes the sheet's quantity
                        // cap.
                        maxSelectValue = Integer.parseInt(item.getDiff_limit());
                        showPopupWindow(3);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpxq;
    }

    /**
     * Feeds the rolling endorser list. It reports Integer.MAX_VALUE items and maps each position
     * onto the data with a modulo, so the rows repeat without end while the view scrolls.
     */
    class AutoRollAdapter extends RecyclerView.Adapter<AutoRollAdapter.BaseViewHolder> {
        private List<GroupBookingEntity> mData;

        private Context context;

        /**
         * onDestroy cancels every timer whose key is in timerKeyList and whose entry is found in
         * timerMap.
         */
        HashMap<String ,CountDownTimer> timerMap=new HashMap<>();

        ArrayList<String > timerKeyList=new ArrayList<>();

        public AutoRollAdapter(List<GroupBookingEntity> mData, Context context) {
            this.mData = mData;
            this.context = context;
        }


        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, because
            // RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuli, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, final int position) {

            // With no data the row is hidden, which also keeps the modulo below from dividing by
            // zero.
            if(mData.size()==0){
                holder.ll_all.setVisibility(View.GONE);
                return;
            }

            // Example: with 3 entries, position 7 shows entry 7 % 3 = 1.
            final GroupBookingEntity entity = mData.get(position % mData.size());
            Glide.with(context).load(entity.img).into(holder.img);
            holder.name.setText(entity.name);
            holder.duanwei.setText(entity.duanwei);
            holder.cha.setText("还差"+entity.cha+"单完成");
            //设置监听事件

            holder.zhuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the activity's list rather than mData. initData builds both adapters
                    // over that same list, so the index finds the same entry.
                    epresent_id = list.get(position % AutoRollAdapter.this.mData.size()).epresent_id;
                    maxSelectValue =Integer.parseInt(list.get(position % AutoRollAdapter.this.mData.size()).cha);
                    showPopupWindow(3);
                }
            });

        }

        class BaseViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView name;
            private TextView duanwei;
            private TextView cha;
            private TextView zhuli;

            private LinearLayout ll_all;

            /**
             * Looks up the row's views once per holder, so binding only sets values.
             */
            public BaseViewHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                duanwei = view.findViewById(R.id.duanwei);
                cha = view.findViewById(R.id.cha);
                zhuli = view.findViewById(R.id.zhuli);
                ll_all = view.findViewById(R.id.ll_all);

            }
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * Called from both onStop and onDestroy. Cancelling a CountDownTimer that is already
         * cancelled has no further effect.
         */
        public void onDestroy(){
            for (int i = 0; i <timerKeyList.size() ; i++) {

                if(timerKeyList.get(i)!=null){
                    if(timerMap.get(timerKeyList.get(i))!=null){
                        CountDownTimer countDownTimer= timerMap.get(timerKeyList.get(i));
                        if(countDownTimer!=null){
                            countDownTimer.cancel();
                        }
                    }
                }
            }
        }

    }
    /**
     * Tears down in order: location updates, the roll, the adapter's timers, then the countdown
     * Timer. mTimer is created in initView, so it is non-null once that has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener stays null when location permission was missing, since initView then skips
        // creating it.
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener=null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        mTimer.cancel();
    }

    /**
     * Stops the roll while the activity is hidden. onRestart starts it again and reloads the
     * detail.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //让轮播停止
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
    private Timer mTimer;
    /**
     * The TimerTask runs on the Timer's own background thread. It only posts a message, and
     * timeHandler updates the TextViews on the main thread. Timer.schedule throws
     * IllegalStateException if mTimer has already been cancelled, so each call (one per group-buy
     * load) drops the earlier Timer and its queued ticks and starts a new one.
     */
    private void startRun() {
        mTimer.cancel();
        timeHandler.removeMessages(1);
        mTimer = new Timer();
        // The task only posts message 1. With a period, Timer.schedule runs at fixed delay: the
        // first run is immediate, and a late run pushes the later ones back.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Message.obtain reuses a Message from the shared pool instead of allocating one
                // each second.
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // 开始计时器
        // 每隔1秒更新一下
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Set by initData at each group-buy load, then changed by computeTime and shown by timeHandler
     * on every tick.
     */
    private long mHour = 0, mMin = 0, mSecond = 0;// 时，分，秒

    // 定义一个Handler，动态显示时间
    private Handler timeHandler = new Handler() {
        // new Handler() binds to the Looper of the thread that constructs the activity, which is
        // the main thread, so handleMessage may update the views.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The decrement comes before the display, so the immediate first tick already
                    // shows one second less. For example, 26:03:04 set in initData appears as
                    // 26:03:03.
                    computeTime();
                    shi.setText(getTv(mHour));
                    fen.setText(getTv(mMin));
                    miao.setText(getTv(mSecond));
                    // At 00:00:00 the Timer is cancelled. Messages already queued still run
                    // computeTime, which keeps all three at zero.
                    if (mSecond == 0&&mHour==0&&mMin==0) {
                        // 倒计时结束
                        mTimer.cancel();
                    }
                    break;
            }
        };
    };

    // 补零成两位数字
    private String getTv(long time) {
        // Pads to at least two digits: 7 gives "07", 26 stays "26", and a three-digit hour such as
        // 100 stays "100".
        String timeString = null;
        if (time >= 10)
            timeString = "" + time;
        else
            timeString = "0" + time;
        return timeString;
    }
    /**
     * This counts down one second and borrows from the next larger unit. For example, 01:00:00
     * becomes 00:59:59, and 00:01:00 becomes 00:00:59. Past the end (hours below zero) all three
     * stay at zero.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 0;
                    mMin = 0;
                    mSecond = 0;
                }
            }
        }
    }


    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the detail each time the activity returns to the foreground, so prices, stock
        // and the endorser list show the current reply.
        initData();
        // The roll was stopped in onStop. It restarts here, even when the reload then stops and
        // hides it because the endorser list is empty.
        mRecyclerView.start();
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }
}
