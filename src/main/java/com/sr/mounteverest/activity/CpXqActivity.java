/*
 * Shows one product's detail screen and drives buying and representing it. initData posts
 * goods_details with the goods id from the "id" extra and parses the reply into res. That reply
 * fills the banner, prices, rich-text description, review tags and reviews, and the rolling list
 * of representatives, and for a groupbuy promotion it starts a countdown. Click handlers read res
 * and return early until it holds data. showPopupWindow opens a bottom sheet in three modes. Its
 * spec labels call goods_specification to update gm_id, daiyan_id and stock, and its buttons post
 * buy_step or createtask and then open the order or representation screen. onStop, onRestart and
 * onDestroy stop or restart the rolling list, the countdown Timer and location updates.
 */
package com.sr.mounteverest.activity;

import android.Manifest;
import android.app.Dialog;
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
import com.sr.mounteverest.im.ChatActivity;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.GetAddressUtil;
import com.sr.mounteverest.utils.LUtil;
import com.sr.mounteverest.utils.LogUtil;
import com.sr.mounteverest.utils.ScreenUtils;
import com.sr.mounteverest.widget.NumberAddSubView;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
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

public class CpXqActivity extends CommonActivity {
    private static final String TAG = "CpXqActivity";
    /**
     * maxSelectValue caps the quantity in sheet mode 3. Before showPopupWindow(3) opens, a
     * representative row tap sets it from that row's diff_limit (the orders still missing).
     */
    private int maxSelectValue, shouhuoId;
    /**
     * mPopWindow is the quantity and spec sheet and mPopWindow1 is the representative list. Each
     * dismiss listener sets its field back to null, so the next open builds a fresh PopupWindow.
     */
    private PopupWindow mPopWindow,mPopWindow1;
    /**
     * setPopParams rebuilds these layout params each time a sheet is opened, sizing them from the
     * screen width and height.
     */
    private RelativeLayout.LayoutParams mRlBottomParams, mFlParams, mTvRealParams, mTvRealParams1, mRlMainParams;
    private RelativeLayout mRlBottom, mRlPop;
    private FrameLayout mFlShow;
    /**
     * These point into the sheet view inflated most recently, because setPopParams reassigns them
     * on every open.
     */
    private TextView mTvReal,guige,shul;
    /**
     * This holds the last goods_details reply. Every parsed reply replaces it, whatever its
     * status_code, and it stays null until the first reply arrives.
     */
    private CpXqRes res;
    private SliderLayout sliderLayout;
    private LinearLayout bannerRoot;
    /**
     * This holds the last slide that initSlider created; each image gets its own
     * DefaultSliderView.
     */
    private DefaultSliderView defaultSliderView;
    private TextView ydy, kucun, yishou, shi, fen, miao;
    private Timer mTimer;
    private LinearLayout ll_add, ll_djs, gm, beiyonggm, ll_dy, ll_more, ll_gengd,ll_ck;
    private ImageView close, share, imgtuan, scImg;
    private TextView yixuan, zongshu, daiyan, dianpu, dandugm, jiage, youhui, mc, guanzhu, kefu, address;
    private TextView gmjiage, fuwu, jiarugouwuche;
    /**
     * These hold the countdown's remaining hours, minutes and seconds. initData sets them from the
     * promotion end time and computeTime lowers them once per tick.
     */
    private long mHour = 0, mMin = 0, mSecond = 0;
    private TextView dsrzdy;
    private TextView jianjie;
    private CommonRecyAdapter fenleiAdapter;
    private RecyclerView pj_recycler;
    private WrapContentListView pjListView;
    /**
     * gm_id holds "goods_id|quantity" for the variant chosen last, and daiyan_id holds that goods
     * id alone. Both start from goods_details and are overwritten by each successful spec lookup.
     */
    private String gm_id, daiyan_id;
    /**
     * A row tap in showGd or AutoRollAdapter sets this, and sheet mode 3 sends it as represent_id.
     */
    private int epresent_id;//代言id
    /**
     * initData refills this list from goods_represent_list. AutoRollAdapter binds from it, and its
     * row click reads it back.
     */
    private List<GroupBookingEntity> list = new ArrayList<>();
    /**
     * id holds the goods id from the launching intent, defaulting to 0. initData posts it and the
     * customer-service button passes it to ChatActivity.
     */
    private int id, points_level, my_points_level;
    private String points_level_name, my_points_level_name;
    private LocationManager locationManager;
    private LocationListener listener;
    private CommonAdapter pjAdapter;
    private AutoRollRecyclerView mRecyclerView;
    private AutoRollAdapter mAdapter;
    /**
     * This is the quantity picked in the open sheet. Each showPopupWindow call resets it to 1, and
     * the number widget updates it on every change.
     */
    private int selectValue = 1;
    private NumberAddSubView pop_nas;
    private static final String[] authBaseArr = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Converts a Unix time in seconds to a local date-time string. The factor of 1000 is needed
     * because Date takes milliseconds, so 60 becomes Date(60000), one minute after the epoch,
     * shown in the device's time zone.
     */
    public static String stampToDate(long mt) {
        Date date = new Date(mt * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
    @Override
    protected void initView() {
        // Sets the cache folder that RichText uses when initData renders the goods' mobile_body
        // HTML.
        RichText.initCacheDir(this);
        ll_ck=findViewById(R.id.ll_ck);
        ll_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(JixuTtActivity.class);
            }
        });
        //更多助力
        ll_gengd=findViewById(R.id.ll_gengd);
        ll_gengd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens before goods_details has answered with data, nor for an empty
                // representative list.
                if(res == null || res.getData() == null || res.getData().getGoods_represent_list().size()==0){
                    return;
                }
                // The list guard above makes sure showGd always has at least one representative to
                // show.
                showGd();
            }
        });
        kucun = (TextView) findViewById(R.id.kucun);
        yishou = (TextView) findViewById(R.id.yishou);
        shi = (TextView) findViewById(R.id.shi);
        fen = (TextView) findViewById(R.id.fen);
        miao = (TextView) findViewById(R.id.miao);
        // startRun replaces this Timer on each group-buy load; onDestroy cancels the last one.
        mTimer = new Timer();
        address = (TextView) findViewById(R.id.address);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 检查权限
        if (ActivityCompat.checkSelfPermission(CpXqActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CpXqActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("请开启位置权限");
        } else {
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
            // This asks for GPS updates at most every 1000 ms or 1 metre. The address line is
            // filled once from the last known GPS fix, and locationUpdates ignores a null fix, so
            // the text stays unchanged when no fix is cached.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 1,
                    listener);
            locationUpdates(
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
        yixuan = (TextView) findViewById(R.id.yixuan);
        yixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected-spec row opens the sheet in mode 1, direct purchase at the
                // promotion price.
                showPopupWindow(1);
            }
        });
        zongshu = (TextView) findViewById(R.id.zongshu);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent = new Intent(CpXqActivity.this, MorePjActivity.class);
                // The review list screen gets the goods id of the product that was loaded, not the
                // id from the intent.
                intent.putExtra("goods_id", res.getData().getGoods().getGoods_id());
                startActivity(intent);
            }
        });

        //商品评价标签
        pj_recycler = (RecyclerView) findViewById(R.id.pj_recycler);
        // This lays the review tags out as a single horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pj_recycler.setLayoutManager(manager);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        share = (ImageView) findViewById(R.id.share);
        sliderLayout = (SliderLayout) findViewById(R.id.slider);
        bannerRoot = (LinearLayout) findViewById(R.id.ll_banner);
        ydy = (TextView) findViewById(R.id.ydy);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        //加入购物车
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imgtuan = (ImageView) findViewById(R.id.imgtuan);
        ll_djs = (LinearLayout) findViewById(R.id.ll_djs);
        gm = (LinearLayout) findViewById(R.id.gm);
        gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buy button opens the same mode 1 sheet as the spec row. For groupbuy goods
                // initData restyles this button to take weight 3 of the bottom bar.
                showPopupWindow(1);
            }
        });
        dandugm = (TextView) findViewById(R.id.dandugm);
        beiyonggm = (LinearLayout) findViewById(R.id.beiyonggm);
        ll_dy = (LinearLayout) findViewById(R.id.ll_dy);
        daiyan = (TextView) findViewById(R.id.daiyan);
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 is representing the product; its sheet shows the market price.
                showPopupWindow(2);
            }
        });
        dianpu = (TextView) findViewById(R.id.dianpu);
        dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                Intent intent=new Intent(CpXqActivity.this,DianpuActivity.class);
                // The store screen gets the store id and the follow state for the store, both read
                // from the loaded goods.
                intent.putExtra("store_id",res.getData().getGoods().getStore_id());
                intent.putExtra("attention_store",res.getData().getGoods().getAttention_store());
                startActivity(intent);
            }
        });
        // The rolling list starts scrolling before it has an adapter. It is stopped in onStop,
        // onDestroy and when there are no representatives, and restarted in onRestart.
        mRecyclerView = (AutoRollRecyclerView) findViewById(R.id.autoPollRecyclerView);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager1);
        mRecyclerView.start();

        pjListView = (WrapContentListView) findViewById(R.id.pjListView);
        dsrzdy = (TextView) findViewById(R.id.dsrzdy);
        jianjie = (TextView) findViewById(R.id.jianjie);
        jiage = (TextView) findViewById(R.id.jiage);
        youhui = (TextView) findViewById(R.id.youhui);
        mc = (TextView) findViewById(R.id.mc);
        scImg = (ImageView) findViewById(R.id.scImg);
        guanzhu = findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res == null || res.getData() == null) {
                    return;
                }
                // Posts the follow request with the session, store id and goods id of the loaded
                // product.
                OkGo.<String>post(Authority.URL + "favoritesgoods")
                        .params("member_session", Authority.session())
                        .params("fstore_id", res.getData().getGoods().getStore_id())
                        .params("fid", res.getData().getGoods().getGoods_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtil.e("关注商品----" + s);
                                Gson gson = new Gson();
                                // Inside this callback the name res refers to this GuanzhuRes and
                                // hides the activity's res field.
                                GuanzhuRes res = gson.fromJson(s, GuanzhuRes.class);
                                // Status 1 reloads the details through initData, so the follow
                                // text and icon come from the new attention_goods. Status 400
                                // opens LoginActivity with tag "other", and any other status only
                                // shows the message.
                                if (res.getStatus_code() == 1) {
                                    initData();
                                    scImg.setImageResource(R.mipmap.sc_se);
                                    ToastUtils.show(res.getMsg());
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
        gmjiage = (TextView) findViewById(R.id.gmjiage);
        fuwu = (TextView) findViewById(R.id.fuwu);
        kefu = (TextView) findViewById(R.id.kefu);
        //客服
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Customer chat opens with the goods id, type 1 and source "goods".
                Intent intent = new Intent(CpXqActivity.this, ChatActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", 1);
                intent.putExtra("source", "goods");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the representatives of res in a centred popup. Each row's help button closes it and
     * opens sheet mode 3 for that row. The popup is built only while mPopWindow1 is null; its
     * dismiss listener clears the field and brings the window dim back from 0.4 to full.
     */
    private void showGd() {
        View view = LayoutInflater.from(CpXqActivity.this).inflate(R.layout.pop_zhuli, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        if(mPopWindow1==null){
            // The size comes from the real screen width only, for example 1030 by 1080 pixels on a
            // screen 1080 pixels wide.
            mPopWindow1 = new PopupWindow(view, widthPixels-50, widthPixels, true);
        }
        // This dims the activity window to 40% while the popup is shown; the dismiss listener
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow1.dismiss();
                // Clearing the field makes the next showGd inflate a new layout and build a new
                // popup.
                mPopWindow1 = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mPopWindow1.setTouchable(true);
        mPopWindow1.setFocusable(true);
        mPopWindow1.setOutsideTouchable(true);
        // ll_gengd only supplies the window token; Gravity.CENTER places the popup in the middle
        // of the screen.
        mPopWindow1.showAtLocation((View) findViewById(R.id.ll_gengd), Gravity.CENTER, 0, 0);

        ListView lv=(ListView)view.findViewById(R.id.listView);

        // The adapter reads the list inside res directly, so the rows match the last goods_details
        // reply.
        lv.setAdapter(new CommonAdapter<CpXqRes.DataBean.GoodsRepresentListBean>(BaseApplication.getContext(), res.getData().getGoods_represent_list(), R.layout.item_zhuli) {

            @Override
            public void convert(ViewHolder holder, CpXqRes.DataBean.GoodsRepresentListBean item) {
                holder.setImageGlide(CpXqActivity.this, item.getRepresent_member_avatar(), R.id.img);
                holder.setText(R.id.name, item.getRepresent_initiator_name());
                holder.setText(R.id.duanwei, item.getPoints_level_name());
                holder.setText(R.id.cha, "还差" + item.getDiff_limit() + "单完成");
                holder.setOnClickListener(R.id.zhuli, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopWindow1.dismiss();
                        epresent_id=item.getRepresent_id();
                        // Integer.parseInt throws NumberFormatException when diff_limit is not a
                        // plain integer, and then the sheet does not open.
                        maxSelectValue=Integer.parseInt(item.getDiff_limit());
                        // The popup is dismissed before the sheet opens, so the two popups never
                        // show at once.
                        showPopupWindow(3);
                    }
                });
            }
        });

    }

    /**
     * Turns a fix into address text with GetAddressUtil and puts it in the address view. A null
     * fix leaves the view unchanged.
     */
    public void locationUpdates(Location location) {
        if (location != null) {
            String s = location.getLongitude() + "" + location.getLatitude();
            GetAddressUtil getAddressUtil = new GetAddressUtil(this);
            String address = getAddressUtil.getAddress(location.getLongitude(), location.getLatitude());
            this.address.setText(address);
        }
    }

    @Override
    protected void initData() {
        // Without an "id" extra the request asks for goods id 0.
        id = getIntent().getIntExtra("id", 0);
        OkGo.<String>post(Authority.URL + "goods_details")
                .params("member_session", Authority.session())
                .params("goods_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("==产品详情==" + s);
                        Gson gson = new Gson();
                        // res is assigned before the status check, so a reply with another status
                        // still replaces the loaded data that the click handlers read.
                        res = gson.fromJson(s, CpXqRes.class);
                        if (res.getStatus_code() == 1) {
                            // initSlider builds a new banner from goods_image on every successful
                            // load.
                            initSlider();
                            // gm_id has the form goods_id|quantity, for example 123|1. Only this
                            // line and the spec lookups rebuild it; buy_step gets its goods_id with
                            // the quantity picked at the time of the tap.
                            gm_id = res.getData().getGoods().getGoods_id() + "|" + selectValue;
                            // createtask sends daiyan_id as goods_id until a spec lookup replaces
                            // it.
                            daiyan_id = res.getData().getGoods().getGoods_id() + "";
                            kucun.setText("库存:" + res.getData().getGoods().getGoods_storage());
                            yishou.setText("已售:" + res.getData().getGoods().getGoods_salenum() + "件");
                            Glide.with(CpXqActivity.this).load(res.getData().getGoods().getAdv_img()).into(imgtuan);
                            // The groupbuy branch hides the representing controls, widens the buy
                            // button and shows the countdown. Every other promotion type shows the
                            // representing row and hides the countdown.
                            if (res.getData().getGoods().getPromotion_type().equals("groupbuy")) {
                                //拼团
                                daiyan.setVisibility(View.GONE);
                                beiyonggm.setVisibility(View.INVISIBLE);
                                dandugm.setText("立即购买");
                                ll_dy.setVisibility(View.GONE);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
                                gm.setLayoutParams(lp);
                                gm.setBackgroundResource(R.drawable.btn_red_shape);
                                ll_djs.setVisibility(View.VISIBLE);
                                LogUtil.e("时间---" + res.getData().getGoods().getPromotion_end_time());
                                //计算时间差
                                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String date = formatter1.format(new Date(System.currentTimeMillis()));
                                // promotion_end_time is parsed as seconds since the epoch and
                                // rendered with the same pattern as now.
                                String endTime = stampToDate(Long.parseLong(res.getData().getGoods().getPromotion_end_time() + ""));
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date nowDate = df.parse(date);
                                    Date endDate = df.parse(endTime);
                                    // If the end has already passed, diff is negative and the
                                    // parts truncate toward zero. For example, -30000 ms gives 0
                                    // h, 0 min and -30 s; the first tick then drives computeTime
                                    // to all zeros and the handler cancels the timer.
                                    long diff = endDate.getTime() - nowDate.getTime();
                                    //计算差距小时数
                                    long hours = diff / (1000 * 60 * 60);
                                    //计算差距分钟数
                                    long minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);
                                    //计算差距秒数
                                    long second = (diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                                    LogUtil.e("时间差----" + second);
                                    mHour = hours;
                                    mMin = minutes;
                                    mSecond = second;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // startRun replaces any earlier countdown Timer, so reloads
                                // through onRestart or a follow do not stack ticks.
                                startRun();
                            } else {
                                ll_djs.setVisibility(View.GONE);
                                beiyonggm.setVisibility(View.GONE);
                                dandugm.setText("单独购买");
                                ll_dy.setVisibility(View.VISIBLE);
                            }
                            // The strike-through marks the market price as the price before the
                            // discount; youhui shows goods_price next to it.
                            jiage.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            jiage.setText("¥" + res.getData().getGoods().getGoods_marketprice());
                            youhui.setText("¥" + res.getData().getGoods().getGoods_price());
                            mc.setText(res.getData().getGoods().getGoods_name());
                            //加载H5标签
                            RichText.from(res.getData().getGoods().getMobile_body())
                                    .bind(this)
                                    .showBorder(false)
                                    .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                                    .into(jianjie);
                            gmjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
                            // The review header shows the total count from goods_evaluate_info's
                            // all field.
                            zongshu.setText("商品评价(" + res.getData().getGoods_evaluate_info().getAll() + ")");
                            // attention_goods 1 means the product is already followed; any other
                            // value shows the follow button.
                            if(res.getData().getGoods().getAttention_goods()==1){
                                guanzhu.setText("已关注");
                                scImg.setImageResource(R.mipmap.sc_se);
                            }else{
                                guanzhu.setText("关注");
                                scImg.setImageResource(R.mipmap.sc);
                            }
                            fuwu.setText(res.getData().getGoods().getService());
                            ydy.setText("已代言" + res.getData().getGoods().getRepresent_limit() + "件");
                            //商品标签
                            fenleiAdapter = new CommonRecyAdapter<CpXqRes.DataBean.GoodsEvaluateInfo.GevalTypeList>(CpXqActivity.this, R.layout.item_pj_biaoqian, res.getData().getGoods_evaluate_info().getGeval_type_list()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, CpXqRes.DataBean.GoodsEvaluateInfo.GevalTypeList gevalTypeList, int position) {
                                    holder.setText(R.id.biaoqian, gevalTypeList.getGeval_name() + "(" + gevalTypeList.getCount() + ")");

                                }
                            };
                            pj_recycler.setAdapter(fenleiAdapter);
                            // The headline counts the representatives in this reply, 0 included.
                            dsrzdy.setText(res.getData().getGoods_represent_list().size() + "人在代言，可以直接参与");
                            // With no representatives the rolling list stops and is hidden.
                            // Otherwise the shared list is rebuilt and a new adapter chain is set.
                            if (res.getData().getGoods_represent_list().size() == 0) {

                                mRecyclerView.stop();
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                list.clear();
                                for (int i = 0; i < res.getData().getGoods_represent_list().size(); i++) {
                                    GroupBookingEntity entity = new GroupBookingEntity();
                                    entity.img = res.getData().getGoods_represent_list().get(i).getRepresent_member_avatar();
                                    entity.name = res.getData().getGoods_represent_list().get(i).getRepresent_initiator_name();
                                    entity.duanwei = res.getData().getGoods_represent_list().get(i).getPoints_level_name();
                                    entity.cha = res.getData().getGoods_represent_list().get(i).getDiff_limit();
                                    entity.epresent_id=res.getData().getGoods_represent_list().get(i).getRepresent_id();
                                    // The activity-level list is cleared and refilled on each
                                    // successful load that has representatives. Both the adapters
                                    // here and the row click handler read that list.
                                    list.add(entity);
                                }

                                // mAdapter keeps one AutoRollAdapter for onStop and onDestroy to
                                // call. The RecyclerView shows a second instance built on the same
                                // list and wrapped in alpha and scale animation adapters.
                                mAdapter = new AutoRollAdapter(list, CpXqActivity.this);
                                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(new AutoRollAdapter(list, CpXqActivity.this));
                                // Each row fades in over 1000 ms with an overshoot curve, and the
                                // scale wrapper adds a grow-in.
                                alphaAdapter.setDuration(1000);
                                alphaAdapter.setInterpolator(new OvershootInterpolator());
                                //是否仅在每个项目第一次显示时动画项目
                                alphaAdapter.setFirstOnly(false);
                                //包装ScaleInAnimationAdapter
                                ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
                                mRecyclerView.setAdapter(scaleAdapter);
                            }

                            //商品最新评价
                            pjAdapter = new CommonAdapter<CpXqRes.DataBean.Evaluategoodslist>(BaseApplication.getContext(), res.getData().getEvaluategoodslist(), R.layout.item_pj) {
                                @Override
                                public void convert(ViewHolder holder, CpXqRes.DataBean.Evaluategoodslist item) {
                                    holder.setText(R.id.name,item.getGeval_frommembername());
                                    holder.setText(R.id.duanwei,item.getPoints_level_name());
                                    holder.setText(R.id.time, ConvertUtil.timetY(item.getGeval_addtime()+""));
                                    holder.setText(R.id.neir, item.getGeval_content());
                                    holder.setImageGlide(CpXqActivity.this, item.getMember_avatar(),R.id.img);
                                }
                            };
                            pjListView.setAdapter(pjAdapter);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request is only logged; the screen keeps whatever the last
                        // reply filled in.
                        super.onError(call, response, e);
                        LogUtil.e("产品详情---" + e.getMessage() + ">>>>>" + response);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpxq;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    //pos=1 原订单/直接购买  pos=2 代言  pos=3 下级代言
    private void showPopupWindow(int pos) {
        // Nothing opens until goods_details has answered with data, because every field in the
        // sheet is read from res.
        if (res == null || res.getData() == null) {
            return;
        }
        // A new sheet layout is inflated on every call and sized by setPopParams, which also
        // points the mTvReal, guige and shul fields at this view.
        View view = LayoutInflater.from(this).inflate(R.layout.daiyan_pop, null);
        setPopParams(view);
        if (mPopWindow == null) {
            // The sheet spans the screen width, wraps its height and takes focus, so outside taps
            // and back dismiss it.
            mPopWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // The window is dimmed to 40% while the sheet shows; the dismiss listener restores full
        // opacity and clears mPopWindow.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow.dismiss();
                mPopWindow = null;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // The daiyan view only supplies the window token; the sheet is pinned to the bottom of the
        // screen.
        mPopWindow.showAtLocation((View) findViewById(R.id.daiyan), Gravity.BOTTOM, 0, 0);
        Button wygm = (Button) view.findViewById(R.id.wyaogm);
        Button queding = (Button) view.findViewById(R.id.queren);
        ImageView iv = (ImageView) view.findViewById(R.id.ivShow_popShopCart);
        // The thumbnail comes from the first spec_list entry; an empty spec_list throws
        // IndexOutOfBoundsException here.
        Glide.with(this).load(res.getData().getSpec_list().get(0).getUrl()).into(iv);
        TextView yjia = (TextView) view.findViewById(R.id.tvReal_popShopCart);
        // Modes 1 and 3 show the promotion price per unit, and mode 2 shows the market price.
        if(pos==1){
            yjia.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }else if(pos==2){
            yjia.setText("¥" + res.getData().getGoods().getGoods_marketprice());
        }else if(pos==3){
            yjia.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }

        // The total starts at one unit's price, matching the quantity of 1 that the widget starts
        // with.
        TextView zongjiage = (TextView) view.findViewById(R.id.zongjiage);
        if(pos==1){
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }else if(pos==2){
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_marketprice());
        }else if(pos==3){
            zongjiage.setText("¥" + res.getData().getGoods().getGoods_promotion_price());
        }

        TextView shul= (TextView) view.findViewById(R.id.shul);
        shul.setText("库存:" + res.getData().getGoods().getGoods_storage());
        pop_nas = (NumberAddSubView) view.findViewById(R.id.pop_nas);
        // Each popup's widget starts at 1, and so does the quantity it reports.
        selectValue = 1;
        // Until a spec lookup or mode 3 changes it, the quantity is capped at the goods' storage
        // from goods_details.
        pop_nas.setMaxValue(res.getData().getGoods().getGoods_storage());
        pop_nas.setOnButtonClickListener(new NumberAddSubView.OnButtonClickListener() {
            @Override
            public void onButtonAddClick(View view, int value) {
                onafterTextChanged(value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                onafterTextChanged(value);
            }

            // Add, subtract and a typed quantity set selectValue and the total.
            @Override
            public void onafterTextChanged(int value) {
                // The total is the unit price for this mode times the quantity; for example, a
                // price of 12.5 and a quantity of 3 give 37.5 before doubleToString formats it.
                // Mode 3 leaves the price at 0, and in that mode the total is hidden.
                selectValue = value;
                double price=0;
                if(pos==1){
                    price=ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_promotion_price(),0);
                }else if(pos==2){
                    price=ConvertUtil.convertToDouble(res.getData().getGoods().getGoods_marketprice(),0);
                }
                String s=ConvertUtil.doubleToString(price*selectValue);
                zongjiage.setText("¥"+s);
            }
        });
        ImageView cloes = (ImageView) view.findViewById(R.id.close);
        cloes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the listener above, which clears mPopWindow and restores the
                // dim.
                mPopWindow.dismiss();
            }
        });

        // The map holds the chosen spec id for each of the three dimensions. It is seeded from
        // goods_spec's current ids, so a change in one dimension is sent together with the current
        // choices in the others.
        final HashMap<String, String> map = new HashMap<>();
        map.put("Style1", res.getData().getGoods().getGoods_spec().getStyle1().getId());
        map.put("Style2", res.getData().getGoods().getGoods_spec().getStyle2().getId());
        map.put("Style3", res.getData().getGoods().getGoods_spec().getStyle3().getId());

        TextView yangshi_semt = (TextView) view.findViewById(R.id.yangshi);
        TextView yanse_semt = (TextView) view.findViewById(R.id.yanse);
        TextView chicun_semt = (TextView) view.findViewById(R.id.chicun);

        // A dimension whose name is empty has its title hidden; its label group still gets
        // whatever values spec_value holds.
        if (!res.getData().getGoods().getSpec_name().getStyle1().isEmpty()) {
            yangshi_semt.setVisibility(View.VISIBLE);
            yangshi_semt.setText(res.getData().getGoods().getSpec_name().getStyle1());
        } else {
            yangshi_semt.setVisibility(View.GONE);
        }
        if (!res.getData().getGoods().getSpec_name().getStyle2().isEmpty()) {
            yanse_semt.setVisibility(View.VISIBLE);
            yanse_semt.setText(res.getData().getGoods().getSpec_name().getStyle2());
        } else {
            yanse_semt.setVisibility(View.GONE);
        }
        if (!res.getData().getGoods().getSpec_name().getStyle3().isEmpty()) {
            chicun_semt.setVisibility(View.VISIBLE);
            chicun_semt.setText(res.getData().getGoods().getSpec_name().getStyle3());
        } else {
            chicun_semt.setVisibility(View.GONE);
        }
        LabelsView labels_yangshi = (LabelsView) view.findViewById(R.id.yangshi_labels);
        ArrayList<String> yangshi = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle1().size(); i++) {
                yangshi.add(res.getData().getGoods().getSpec_value().getStyle1().get(i).getName());
            }
        }
        // The label texts follow the order of spec_value, so a label's position indexes the same
        // list when its id is read back.
        labels_yangshi.setLabels(yangshi);
        labels_yangshi.setSelects(0);//默认选中第一个
        labels_yangshi.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style1", res.getData().getGoods().getSpec_value().getStyle1().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style1"));
                    String spec_id = null;
                    // style_id lists one id per dimension that has values, as a bracketed list.
                    // For example, Style1 id 5 alone gives "[5]", and with Style2 id 9 it gives
                    // "[5,9]". When Style3 also has values the third id is appended.
                    if (res.getData().getGoods().getSpec_value().getStyle1().size() != 0 && res.getData().getGoods().getSpec_value().getStyle2().size() == 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        spec_id = "[" + map.get("Style1") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        spec_id = "[" + map.get("Style1") + "," + map.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        spec_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + map.get("Style1"));
                    // The lookup sends the chosen ids with goods_commonid, and the reply's
                    // goods_id and storage describe the variant matching them.
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", spec_id)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("规格接口--1->>>" + s);
                                    Gson gson = new Gson();
                                    // This GuigeRes named res hides the activity's res inside the
                                    // callback; the outer data is not changed.
                                    GuigeRes res = gson.fromJson(s, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        // The quantity in gm_id is the one picked when the reply
                                        // arrives; buy_step rebuilds it with the current quantity
                                        // anyway.
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = res.getData().getGoods_id() + "";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        // The widget's maximum becomes this variant's storage, and
                                        // the stock text shows the same number.
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });

                }

            }

        });

        LabelsView labels_yanse = (LabelsView) view.findViewById(R.id.yanse_labels);
        ArrayList<String> yanse = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle2().size(); i++) {
                yanse.add(res.getData().getGoods().getSpec_value().getStyle2().get(i).getName());
            }
        }
        labels_yanse.setLabels(yanse);
        labels_yanse.setSelects(0);//默认选中第一个
        labels_yanse.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style2", res.getData().getGoods().getSpec_value().getStyle2().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style2"));
                    String spec_id = null;
                    // A Style2 change sends two ids, or three when Style3 also has values. The
                    // Style1 id comes from the map, so it is either the seed or the last Style1
                    // pick.
                    if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() == 0) {
                        spec_id = "[" + map.get("Style1") + "," + map.get("Style2") + "]";
                    } else if (res.getData().getGoods().getSpec_value().getStyle2().size() != 0 && res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
                        spec_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";
                    }
                    LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2"));
                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", spec_id)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("规格接口--2->>>" + s);
                                    Gson gson = new Gson();
                                    GuigeRes res = gson.fromJson(s, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = res.getData().getGoods_id() + "";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });

                }
            }
        });

        LabelsView labels_chicun = (LabelsView) view.findViewById(R.id.chicun_labels);
        ArrayList<String> chicun = new ArrayList<>();
        if (res.getData().getGoods().getSpec_value().getStyle3().size() != 0) {
            for (int i = 0; i < res.getData().getGoods().getSpec_value().getStyle3().size(); i++) {
                chicun.add(res.getData().getGoods().getSpec_value().getStyle3().get(i).getName());
            }
        }
        labels_chicun.setLabels(chicun);
        labels_chicun.setSelects(0);//默认选中第一个
        labels_chicun.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(View label, String labelText, boolean isSelect, int position) {
                if (isSelect) {
                    LogUtil.e("-规格ID选择--" + position);
                    map.put("Style3", res.getData().getGoods().getSpec_value().getStyle3().get(position).getId());
                    LogUtil.e("-规格ID选择-map-" + map.get("Style3"));
                    LogUtil.e("---规格ID--" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3"));
                    // A Style3 change always sends all three current ids.
                    String spec_id = "[" + map.get("Style1") + "," + map.get("Style2") + "," + map.get("Style3") + "]";

                    OkGo.<String>post(Authority.URL + "goods_specification")
                            .params("style_id", spec_id)
                            .params("goods_commonid", res.getData().getGoods().getGoods_commonid())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("规格接口-3-->>>" + s);
                                    Gson gson = new Gson();
                                    GuigeRes res = gson.fromJson(s, GuigeRes.class);
                                    if (res.getStatus_code() == 1) {
                                        gm_id = res.getData().getGoods_id() + "|" + selectValue;
                                        daiyan_id = res.getData().getGoods_id() + "";
                                        shul.setText("库存:" + res.getData().getGoods_storage());
                                        pop_nas.setMaxValue(res.getData().getGoods_storage());
                                    } else {
                                        ToastUtils.show(res.getMsg());
                                    }
                                }
                            });

                }
            }
        });

        // Mode 1 buys and mode 2 represents, each with a single button. Mode 3 shows both a
        // represent button and a buy button, with prices in their labels.
        if (pos == 1) {
            queding.setText("我要购买");
            wygm.setVisibility(View.GONE);
        } else if (pos == 2) {
            queding.setText("我要代言");
            wygm.setVisibility(View.GONE);
        }else if(pos==3){
            queding.setText("我要代言¥"+res.getData().getGoods().getGoods_marketprice());
            wygm.setVisibility(View.VISIBLE);
            wygm.setText("我要购买¥"+res.getData().getGoods().getGoods_promotion_price());
            // In mode 3 the quantity is capped at the representative's remaining count, taken from
            // diff_limit.
            pop_nas.setMaxValue(maxSelectValue);
        }

        //确定
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stock check uses the storage from goods_details, not the storage of the
                // variant chosen in the sheet.
                if (res.getData().getGoods().getGoods_storage() == 0) {
                    ToastUtils.show("库存不足");
                    return;
                }
                LogUtil.e("购买ID---》" + gm_id);
                //购买、代言
                if (pos == 1) {
                    //立即购买(原订单购买)
                    OkGo.<String>post(Authority.URL + "buy_step")
                            .params("member_session", Authority.session())
                            .params("ifcart", 0)
                            .params("cart_id", gm_id.split("\\|")[0] + "|" + selectValue)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LUtil.e("购买-----"+s);
                                    Gson gson = new Gson();
                                    LijiGmRes res = gson.fromJson(s, LijiGmRes.class);
                                    if (res.getStatus_code() == 1) {
                                        // Null once the user has closed the popup meanwhile.
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        ToastUtils.show(res.getMsg());
                                        // The reply's freight_hash is stored under
                                        // freight_hash_key in the "freight_hash" preferences
                                        // before the order screen opens.
                                        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("freight_hash", MODE_PRIVATE);

                                        SharedPreferences.Editor editor=sp.edit();
                                        editor.putString("freight_hash_key",res.getData().getFreight_hash());
                                        editor.apply();
                                        // The order screen gets the quantity and only the first
                                        // store_cart_list entry's goods, price, cart and store
                                        // details, plus vat_hash.
                                        Intent intent = new Intent(CpXqActivity.this, DingdanActivity.class);
                                        intent.putExtra("shul", selectValue);
                                        intent.putExtra("goods_image", res.getData().getStore_cart_list().get(0).getGoods_image_url());
                                        intent.putExtra("goods_name", res.getData().getStore_cart_list().get(0).getGoods_name());
                                        intent.putExtra("goods_price", res.getData().getStore_cart_list().get(0).getGoods_promotion_price());
                                        intent.putExtra("cart_id", res.getData().getStore_cart_list().get(0).getCart_id());
                                        intent.putExtra("vat_hash", res.getData().getVat_hash());
                                        intent.putExtra("represent_id", res.getData().getStore_cart_list().get(0).getRepresent_id());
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

                } else if (pos == 2) {
                    //代言
                    OkGo.<String>post(Authority.URL + "createtask")
                            .params("member_session", Authority.session())
                            .params("goods_id", daiyan_id)
                            .params("quantity", selectValue)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("代言-----" + s);
                                    Gson gson = new Gson();
                                    DaiyanRes res = gson.fromJson(s, DaiyanRes.class);
                                    if (res.getStatus_code() == 1) {
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        Intent intent = new Intent(CpXqActivity.this, DaiyanXqActivity.class);
                                        // CpXqActivity.this.res reaches the loaded goods, because
                                        // res alone means the DaiyanRes here.
                                        intent.putExtra("img", CpXqActivity.this.res.getData().getGoods().getGoods_image());
                                        intent.putExtra("name", CpXqActivity.this.res.getData().getGoods().getGoods_name());
                                        intent.putExtra("yuanjia", CpXqActivity.this.res.getData().getGoods().getGoods_marketprice());
                                        intent.putExtra("jiage", CpXqActivity.this.res.getData().getGoods().getGoods_price());
                                        intent.putExtra("lianjie", res.getData().getRepresent_link());
                                        intent.putExtra("cha", res.getData().getRepresent_limit());
                                        // The reply's represent_id is a string parsed to an int,
                                        // so a value that is not numeric throws
                                        // NumberFormatException.
                                        intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                        // The cart id passed on always uses a quantity of 1 with
                                        // the goods id from goods_details.
                                        intent.putExtra("cart_id", CpXqActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                        intent.putExtra("goods_id", CpXqActivity.this.res.getData().getGoods().getGoods_id());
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

        //下级代言
        if(pos==3){
            // In mode 3 the total is hidden but INVISIBLE keeps its space, so the layout does not
            // shift.
            zongjiage.setVisibility(View.INVISIBLE);
            // This replaces the confirm listener set above, since a view keeps only its last
            // OnClickListener. Mode 3 therefore creates a task under the picked representative
            // instead of the mode 1 and 2 branches.
            queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //代言
                    OkGo.<String>post(Authority.URL + "createtask")
                            .params("member_session", Authority.session())
                            .params("goods_id", daiyan_id)
                            .params("quantity", selectValue)
                            .params("represent_id",epresent_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("代言-----" + s);
                                    Gson gson = new Gson();
                                    DaiyanRes res = gson.fromJson(s, DaiyanRes.class);
                                    if (res.getStatus_code() == 1) {
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        Intent intent = new Intent(CpXqActivity.this, DaiyanXqActivity.class);
                                        intent.putExtra("img", CpXqActivity.this.res.getData().getGoods().getGoods_image());
                                        intent.putExtra("name", CpXqActivity.this.res.getData().getGoods().getGoods_name());
                                        intent.putExtra("yuanjia", CpXqActivity.this.res.getData().getGoods().getGoods_marketprice());
                                        intent.putExtra("jiage", CpXqActivity.this.res.getData().getGoods().getGoods_price());
                                        intent.putExtra("lianjie", res.getData().getRepresent_link());
                                        intent.putExtra("cha", res.getData().getRepresent_limit());
                                        intent.putExtra("represent_id", Integer.parseInt(res.getData().getRepresent_id()));
                                        intent.putExtra("cart_id", CpXqActivity.this.res.getData().getGoods().getGoods_id() + "|1");
                                        intent.putExtra("goods_id", CpXqActivity.this.res.getData().getGoods().getGoods_id());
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
                public void onClick(View view) {
                    //立即购买(原订单购买)
                    OkGo.<String>post(Authority.URL + "buy_step")
                            .params("member_session", Authority.session())
                            .params("ifcart", 0)
                            .params("cart_id", gm_id.split("\\|")[0] + "|" + selectValue)
                            .params("represent_id",epresent_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtil.e("购买-----"+s);
                                    Gson gson = new Gson();
                                    LijiGmRes res = gson.fromJson(s, LijiGmRes.class);
                                    if (res.getStatus_code() == 1) {
                                        if (mPopWindow != null) {
                                            mPopWindow.dismiss();
                                        }
                                        ToastUtils.show(res.getMsg());
                                        SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("freight_hash", MODE_PRIVATE);

                                        SharedPreferences.Editor editor=sp.edit();
                                        editor.putString("freight_hash_key",res.getData().getFreight_hash());
                                        editor.apply();
                                        Intent intent = new Intent(CpXqActivity.this, DingdanActivity.class);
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
     * 设置弹框参数
     */

    private void setPopParams(View view) {
        // The sheet's frame, bottom area and three text views are looked up in the view just
        // inflated, and then sized relative to the screen.
        mRlPop = (RelativeLayout) view.findViewById(R.id.rl_popupShopCart);
        mFlShow = (FrameLayout) view.findViewById(R.id.flShow_popShopCart);
        mRlBottom = (RelativeLayout) view.findViewById(R.id.rlBottom_popShopCart);
        mTvReal = (TextView) view.findViewById(R.id.tvReal_popShopCart);
        guige = (TextView) view.findViewById(R.id.guige);
        shul = (TextView) view.findViewById(R.id.shul);
        // The thumbnail frame is a square a quarter of the screen width, for example 270 pixels on
        // a screen 1080 pixels wide.
        mFlParams
                = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) / 4, ScreenUtils.getScreenWidth(this) / 4);

        mFlParams.leftMargin = 15;

        //整个弹框的params
        mRlMainParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20 + (ScreenUtils.getScreenHeight(this) / 5) * 3);
        // With no Style1 values the bottom area is (height / 6) * 4 - 210, for example 1070 on
        // 1920 pixels. Otherwise it is (height / 5) * 4 - 210, or 1326.
        if(res.getData().getGoods().getSpec_value().getStyle1().size()== 0){
            mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight(this) / 6) * 4 - 210);
        }else{
            mRlBottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight(this) / 5) * 4 - 210);
        }
        mRlBottomParams.topMargin = 40;
        mFlShow.setLayoutParams(mFlParams);
        mRlBottom.setLayoutParams(mRlBottomParams);
        mRlPop.setLayoutParams(mRlMainParams);
        //设置价格的参数
        mTvRealParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin of a quarter width plus 30 puts the text to the right of the thumbnail,
        // for example 300 against 270 + 15 at 1080 pixels wide. Top margins of 5, 90 and 150 stack
        // price, spec and stock.
        mTvRealParams.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 5, 20, 0);
        mTvReal.setLayoutParams(mTvRealParams);
        //间距
        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 90, 20, 0);
        guige.setLayoutParams(mTvRealParams1);
        //间距
        mTvRealParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvRealParams1.setMargins(ScreenUtils.getScreenWidth(this) / 4 + 30, 150, 20, 0);
        shul.setLayoutParams(mTvRealParams1);

    }


    //轮播对象
    private void initSlider() {
        LinearLayout.LayoutParams slideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A new SliderLayout is built on each load. It replaces the field's earlier instance, which
        // stops cycling and leaves bannerRoot first, and is inserted at the top of bannerRoot.
        sliderLayout.stopAutoCycle();
        bannerRoot.removeView(sliderLayout);
        sliderLayout = new SliderLayout(this);
        sliderLayout.setLayoutParams(slideParams);
        sliderLayout.requestLayout();
        // The image URLs are copied in server order, so slide i matches goods_image index i for
        // the save action.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < res.getData().getGoods_image().size(); i++) {
            images.add(res.getData().getGoods_image().get(i));
        }
        for (int i = 0; i < images.size(); i++) {
            defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(images.get(i));
            sliderLayout.addSlider(defaultSliderView);
            // Removing before re-adding keeps a single copy of the new slider at index 0 of
            // bannerRoot. With an empty goods_image the slider is never added, and no banner
            // shows.
            bannerRoot.removeView(sliderLayout);
            bannerRoot.addView(sliderLayout, 0);
            // 设置持续时间
            sliderLayout.setDuration(3000);
            // 添加点击轮播监听
            final int finalI = i;
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                    new SaveMenuDialog.Builder(CpXqActivity.this)
                            .setCancel("取消")
                            .setyhqxq("保存到相册")
                            .setListener(new SaveMenuDialog.OnListener() {

                                @Override
                                public void onSelected() {

                                    // The image saved is the goods_image entry at this slide's
                                    // index in res at the time of the tap.
                                    download(CpXqActivity.this, res.getData().getGoods_image().get(finalI));
                                }

                                @Override
                                public void onCancel(Dialog dialog) {

                                }
                            }).show();


                }
            });
        }
    }

    //保存图片
    public void download(final Context context, final String url) {
        // Glide decodes the URL into a Bitmap and hands it to savePhoto. No failure callback is
        // overridden, so a failed load shows nothing.
        Glide.with(context).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    //下载完成执行保存图片操作
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        savePhoto(resource);
                    }
                });

    }

    //保存图片
    public void savePhoto(Bitmap bmp) {
        //图片存放在外部存储的DCIM目录下的自定义目录中
        String dir_first = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/";
        // Photos go into a folder inside DCIM on external storage; mkdir creates only that last
        // folder.
        File appDir = new File(dir_first, "mounteverest");
        //如果没有这个目录，就创建一个目录
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //图片名称随系统时间定义
        String fileName = "mounteverest" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            //创建一个输出流，准备写入
            FileOutputStream fos = new FileOutputStream(file);
            //以JPEG格式、质量70写入输出流
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            //关闭输出流
            fos.close();
            //显示提示信息
            ToastUtils.show("保存成功");
            //发送通知，刷新图库
            Intent localIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getPath()));
            sendBroadcast(localIntent);
        } catch (Exception e) {
            // Any failure while opening, writing or closing the file is only logged, and the
            // success toast and media scan are skipped.
            Log.e("--", e.getMessage());
        }
    }

    /**
     * Shows the representatives as an endless list. getItemCount reports Integer.MAX_VALUE and
     * each position is mapped onto the real list by modulo, so the auto-rolling view never reaches
     * an end.
     */
    class AutoRollAdapter extends RecyclerView.Adapter<AutoRollAdapter.BaseViewHolder> {

        private List<GroupBookingEntity> mData;
        private Context context;

        /**
         * onDestroy cancels each CountDownTimer that timerMap holds under a key listed in
         * timerKeyList.
         */
        HashMap<String, CountDownTimer> timerMap = new HashMap<>();
        ArrayList<String> timerKeyList = new ArrayList<>();

        public AutoRollAdapter(List<GroupBookingEntity> mData, Context context) {
            this.mData = mData;
            this.context = context;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuli, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            // An empty list would make position % mData.size() divide by zero and throw
            // ArithmeticException, so the row is hidden instead.
            if(mData.size()==0){
                holder.ll_all.setVisibility(View.GONE);
                return;
            }
            // For example, with 3 representatives position 7 binds entry 1 and position 9 binds
            // entry 0.
            GroupBookingEntity data = mData.get(position % mData.size());
            Glide.with(context).load(data.img).into(holder.img);
            holder.name.setText(data.name);
            holder.duanwei.setText(data.duanwei);
            holder.cha.setText("还差"+data.cha+"单完成");

            holder.zhuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads the activity's list at the same wrapped index, and that list
                    // is the same object as mData. The representative id and remaining count are
                    // taken when the tap happens.
                    epresent_id=list.get(position % mData.size()).epresent_id;
                    // diff_limit must be a plain integer here, or Integer.parseInt throws before
                    // the sheet opens.
                    maxSelectValue=Integer.parseInt(list.get(position % mData.size()).cha);
                    LogUtil.e("epresent_id"+epresent_id);
                    LogUtil.e("maxSelectValue"+maxSelectValue);
                    showPopupWindow(3);
                }
            });
        }

        /**
         * 返回一个很大的数值，
         * 绑定时按真实数目取余，
         * 以实现无限循环
         */
        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        class BaseViewHolder extends RecyclerView.ViewHolder {

            private ImageView img;
            private TextView name,duanwei,cha;
            private TextView zhuli;
            private LinearLayout ll_all;

            public BaseViewHolder(View itemView) {
                super(itemView);
                img=itemView.findViewById(R.id.img);
                name=itemView.findViewById(R.id.name);
                duanwei=itemView.findViewById(R.id.duanwei);
                cha=itemView.findViewById(R.id.cha);
                zhuli=itemView.findViewById(R.id.zhuli);
                ll_all = itemView.findViewById(R.id.ll_all);


            }
        }

        //activity销毁的时候，清空定时器
        public void onDestroy() {
            // Keys and timers are checked for null before cancel, so missing map entries are
            // skipped.
            for (int i = 0; i < timerKeyList.size(); i++) {
                if (timerKeyList.get(i) != null && timerMap.get(timerKeyList.get(i)) != null) {
                    CountDownTimer timer = timerMap.get(timerKeyList.get(i));
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Location updates are registered only when permission was present in initView, so
            // listener is non-null only then.
            locationManager.removeUpdates(listener);
            listener = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        // mTimer is created in initView and in startRun, so it always exists here.
        mTimer.cancel();
        // This pauses requests of the application-wide Glide RequestManager, not only those
        // started by this activity.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the rolling list, and onRestart starts it again after reloading
        // data.
        super.onStop();
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    //倒计时定时器
    private void startRun() {
        // initData calls this on each successful groupbuy load. The earlier Timer and its ticks
        // still queued are dropped, so one task posts one tick per second, and a Timer that the
        // end of the countdown cancelled is never scheduled on again.
        mTimer.cancel();
        timeHandler.removeMessages(1);
        mTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so it only posts message 1 and the view
        // updates happen in timeHandler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // The zero delay makes the first tick run at once, so the display opens one second below
        // the computed gap; a gap of 0:00:05 first shows 00:00:04.
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * A no-argument Handler uses the Looper of the thread creating the activity, the main thread,
     * so handleMessage can touch views.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // computeTime runs before the texts are set, so each tick shows the time
                    // already lowered by one second.
                    computeTime();
                    shi.setText(getTv(mHour));
                    fen.setText(getTv(mMin));
                    miao.setText(getTv(mSecond));
                    // The timer is cancelled once a tick leaves all three fields at zero. A
                    // cancelled java.util.Timer rejects any later schedule call with
                    // IllegalStateException, so startRun makes a new one.
                    if (mSecond == 0 && mHour == 0 && mMin == 0) {
                        mTimer.cancel();
                    }
                    break;
            }
        }
    };

    private String getTv(long time) {
        // Values under 10 get a leading zero, for example 7 becomes "07"; values of 100 or more
        // print whole, for example 125.
        return time >= 10 ? time + "" : "0" + time;
    }

    private void computeTime() {
        // This borrows from minutes and hours like a clock. For example, 1:00:00 becomes 0:59:59,
        // and 0:01:00 becomes 0:00:59. When hours drop below zero (the end has passed) all three
        // stay at zero.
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
    protected void onRestart() {
        super.onRestart();
        // Coming back reloads goods_details, which refreshes prices, follow state and
        // representatives, and for groupbuy goods restarts the countdown from the end time.
        initData();
        mRecyclerView.start();
    }
}
