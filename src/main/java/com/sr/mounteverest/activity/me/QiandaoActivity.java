/*
 * Posts a signin request, then reloads a points summary and highlights a row of seven weekday
 * blocks from the returned log. initView binds every view and wires the title bar and five
 * buttons: two buttons both call qd, and the other three open other screens. qd posts the member
 * session to the signin endpoint. When the parsed reply has status code 1, qd shows a
 * QiandaoDialog with the server message and calls initData again. initData posts to my_points and,
 * on status code 1, fills two text views and changes the background of each weekday block whose
 * label matches a log entry. The views bound in initView are the only state the callbacks share,
 * so initView has to run before either reply arrives.
 */
package com.sr.mounteverest.activity.me;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sr.mounteverest.Dialog.QiandaoDialog;
import com.sr.mounteverest.MainActivity;
import com.sr.mounteverest.R;
import com.sr.mounteverest.baseActivity.CommonActivity;
import com.sr.mounteverest.bean.QiandaoRes;
import com.sr.mounteverest.bean.RongyufRes;
import com.sr.mounteverest.http.Authority;
import com.sr.mounteverest.utils.ConvertUtil;
import com.sr.mounteverest.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All of the screen's behaviour sits in the four overridden hooks and the private qd request. The
 * class keeps no data of its own beyond the bound views, so every refresh asks the server again
 * instead of reusing an earlier reply.
 */
public class QiandaoActivity extends CommonActivity {

    /**
     * Title bar found under R.id.qd, the same id getTitleBarId returns. The field has the same
     * name as the qd() method. Java keeps fields and methods in separate namespaces, so qd on its
     * own means this view and qd() means the request.
     */
    private TitleBar qd;
    /**
     * ryf shows member_points from the my_points reply. lianxuqd shows pl_points of the first
     * list_log entry and is left untouched when that list is empty.
     */
    private TextView ryf, lianxuqd;
    /**
     * Seven day blocks, declared in the same order as the weekday labels 周一 to 周日 that initData
     * compares against: zhouyi for 周一, zhouer for 周二, and so on up to zhouri for 周日. initData only
     * ever sets their background to bg_zhou_white. A block painted once therefore keeps that
     * background for as long as this screen lives.
     */
    private LinearLayout zhouyi,zhouer,zhousan,zhousi,zhouwu,zhouliu,zhouri;
    /**
     * Two separate buttons that both run qd(), so either one sends the same signin request. Each
     * tap sends its own request, and each reply brings its own dialog or toast.
     */
    private Button btn_qd,qiandao;
    /**
     * These buttons only move to other screens and play no part in the request flow.
     */
    private Button daiyan, wanshan, tuijian;


    /**
     * Layout for this screen. Every id looked up in initView has to exist in it, or findViewById
     * returns null and the next setOnClickListener or setText call on that field throws.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiandao;
    }

    /**
     * Returns R.id.qd, the id initView also looks up for the title bar field, so the hook and the
     * field refer to one view.
     */
    @Override
    protected int getTitleBarId() {
        return R.id.qd;
    }

    /**
     * Binds all views and attaches their listeners, but sends no request itself. Both network
     * callbacks later write to the fields filled here. initView must therefore complete before a
     * reply to qd or initData comes back.
     */
    @Override
    protected void initView() {
        qd = findViewById(R.id.qd);
        // Left taps close the screen, title taps do nothing, and right taps open
        // QiandaoJiluActivity.
        qd.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Inside the anonymous listener a bare this would mean the listener, so the outer
                // instance is named to call finish() on the activity.
                QiandaoActivity.this.finish();
            }

            // OnTitleBarListener requires this method, and it is left empty so taps on the title
            // text have no effect.
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // android.app.Activity only offers startActivity with an Intent, so this overload
                // that takes a Class is one the activity inherits through CommonActivity.
                startActivity(QiandaoJiluActivity.class);
            }
        });
        // Found once here and afterwards written only from the initData callback.
        ryf= findViewById(R.id.ryf);
        lianxuqd= findViewById(R.id.lianxuqd);
        // The seven blocks are bound in weekday order. initData picks a block by field alone, so
        // binding a field to the wrong id would highlight the wrong day.
        zhouyi= findViewById(R.id.zhouyi);
        zhouer= findViewById(R.id.zhouer);
        zhousan= findViewById(R.id.zhousan);
        zhousi= findViewById(R.id.zhousi);
        zhouwu= findViewById(R.id.zhouwu);
        zhouliu= findViewById(R.id.zhouliu);
        zhouri= findViewById(R.id.zhouri);
        // btn_qd holds no logic of its own; qd() carries the whole request. Removing this listener
        // only removes one of the two ways to start it.
        btn_qd= findViewById(R.id.btn_qd);
        btn_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qd();
            }
        });
        // Second trigger for the same qd() call that btn_qd makes; both produce identical
        // requests.
        qiandao= findViewById(R.id.qiandao);
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qd();
            }
        });
        // Of the navigation buttons, only this one uses the helper startActivityFinish instead of
        // startActivity.
        daiyan= findViewById(R.id.daiyan);
        daiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target is MainActivity, passed as a Class to the inherited helper, the same way
                // the other buttons pass their targets.
                startActivityFinish(MainActivity.class);
            }
        });
        // Opens SettingActivity through the Class-taking startActivity, like the title bar's right
        // click.
        wanshan= findViewById(R.id.wanshan);
        wanshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingActivity.class);
            }

        });
        // Opens ErweimaActivity through the same inherited helper; nothing on this screen changes
        // as a result.
        tuijian= findViewById(R.id.tuijian);
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ErweimaActivity.class);
            }
        });
    }

    /**
     * Sends the signin request and handles the reply. Only onSuccess is overridden, so all
     * handling happens when a body is delivered. Inside it, the branch depends on status_code in
     * the parsed JSON. On code 1, qd shows the server message in a QiandaoDialog and reloads
     * through initData. On any other code, it shows the message as a toast and leaves the screen
     * as it was.
     */
    private void qd(){
        // The endpoint is Authority.URL followed by signin. The only parameter is member_session,
        // taken from Authority.session() at the moment of the call. initData sends the same
        // parameter, so both requests act for whatever session Authority holds when each one
        // starts.
        OkGo.<String>post(Authority.URL + "signin")
                .params("member_session", Authority.session())
                .execute(new StringCallback() {
                    // Runs once for each delivered reply. s is the raw body, and it is logged
                    // before parsing, so a body that later fails to map still appears in the log.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("签到--"+s);
                        // Gson maps the body onto QiandaoRes. A fresh Gson instance is created for
                        // each reply and holds nothing between calls.
                        QiandaoRes res = new Gson().fromJson(s, QiandaoRes.class);
                        // 1 is the only value treated as success. Any other value, such as 0 or 2,
                        // takes the toast branch below.
                        if(res.getStatus_code() == 1){
                            // The dialog is built with this activity as its context and shows the
                            // server's msg text exactly as received.
                            new QiandaoDialog.Builder(QiandaoActivity.this)
                                    .setMessage(res.getMsg())
                                    .setListener(new QiandaoDialog.OnListener() {
                                        // Confirm is left empty, so this listener does not dismiss
                                        // the dialog on confirm; whether the dialog closes then
                                        // depends on QiandaoDialog itself.
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                        }

                                        // Cancel closes the dialog through the Dialog instance
                                        // passed to the listener, not through a field held here.
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                            // initData runs as soon as show() returns, not after the dialog is
                            // closed. The points and day blocks can therefore update behind a
                            // dialog that is still open. For example, one successful signin leads
                            // to exactly one my_points request.
                            initData();
                        }else {
                            // Failure path: the server's msg is shown as a toast, no reload is
                            // started, and earlier values stay on screen.
                            ToastUtils.show(res.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the points summary and highlights the week. It reads ryf, lianxuqd and the seven day
     * blocks bound in initView, and qd runs it again after each successful signin. It only adds
     * highlights and never clears a block. After a rerun, the blocks therefore show every weekday
     * matched in any run so far.
     */
    @Override
    protected void initData() {
        // Sends the same member_session parameter as qd, this time to my_points, so the summary
        // belongs to the session current at the time of the call.
        OkGo.<String>post(Authority.URL + "my_points")
                .params("member_session",Authority.session())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Raw body is logged before parsing, as in qd, but under a slightly
                        // different prefix so the two replies can be told apart.
                        LogUtil.e("签到---"+s);
                        // Body is mapped onto RongyufRes. getData() holds member_points and
                        // list_log, and the code below reaches them through fresh getter calls
                        // each time instead of keeping a local copy.
                        RongyufRes res = new Gson().fromJson(s, RongyufRes.class);
                        // Only code 1 touches the screen. Unlike qd, any other code is dropped
                        // silently, with no toast and no log beyond the raw body above.
                        if(res.getStatus_code() == 1){
                            // The points total is written on every reply with code 1, whatever
                            // list_log contains.
                            ryf.setText(res.getData().getMember_points());
                            // This guard keeps get(0) off an empty list. With no entries, lianxuqd
                            // keeps whatever text it already had, and none of the size blocks
                            // below match.
                            if (res.getData().getList_log().size()!=0) {
                                // The first entry's pl_points is joined with an empty string so
                                // setText receives text rather than a number. For example, 15
                                // becomes "15". Only entry 0 is used here, however long the list
                                // is.
                                lianxuqd.setText(res.getData().getList_log().get(0).getPl_points() + "");
                            }
                            // The list is handled by its exact size. There is one block for each
                            // size from 1 to 7, and each repeats the same weekday test for indices
                            // 0 to size minus 1. Only one size can match, so at most one block
                            // runs. For a list of 8 or more entries none runs, and no day is
                            // highlighted even though ryf and lianxuqd were still updated. In this
                            // block only entry 0 is checked.
                            if(res.getData().getList_log().size()==1){
                                // The weekday test turns pl_addtime into text (a null becomes
                                // "null" through concatenation) and passes it to
                                // ConvertUtil.getWeek. The result is compared with 周一 through 周日
                                // in order. getWeek is called again for every comparison, so an
                                // entry matching 周日 costs seven calls. A result matching none of
                                // the seven labels highlights nothing.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    // 周一 maps to zhouyi. Each later branch maps the next label to
                                    // the next block in the same order, ending with 周日 and zhouri.
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                            // Two entries: the first chain highlights entry 0's day and the second
                            // highlights entry 1's day. The chains run independently. If both
                            // entries give the same label, the same block is set twice with no
                            // further effect.
                            if(res.getData().getList_log().size()==2){
                                // Chain for entry 0, identical to the one-entry case above.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Chain for entry 1. Example: entries giving 周五 and 周六 highlight
                                // zhouwu and zhouliu and leave the other five blocks as they were.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                            // Three entries, each checked by its own copy of the chain. The order
                            // of entries makes no difference, since every match sets the same
                            // drawable.
                            if(res.getData().getList_log().size()==3){
                                // Entry 0 of three.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 1 of three. Example: if entries 0 and 1 both give 周三,
                                // zhousan is set twice and one fewer block is highlighted overall.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                                // Entry 2 is the last valid index for this size. get(3) here would
                                // throw IndexOutOfBoundsException, because the list has exactly
                                // three items.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                            // Four entries: the chain is repeated for indices 0 through 3.
                            // Example: entries giving 周一, 周二, 周三 and 周四 highlight the first four
                            // blocks and leave zhouwu, zhouliu and zhouri unchanged.
                            if(res.getData().getList_log().size()==4){
                                // Entry 0 of four.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 1 of four.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 2 of four.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 3, the last index for a list of four.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                            // Five entries: indices 0 through 4, each with the full seven-label
                            // chain. A list whose every entry falls on 周日 therefore costs 35
                            // getWeek calls.
                            if(res.getData().getList_log().size()==5){
                                // Entry 0 of five.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 1 of five.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 2 of five.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 3 of five.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 4, the last index for a list of five. Example: labels 周一
                                // to 周五 in any order leave only zhouliu and zhouri unchanged.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                            // Six entries: indices 0 through 5, up to 42 getWeek calls in the
                            // worst case.
                            if(res.getData().getList_log().size()==6){
                                // Entry 0 of six.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 1 of six.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 2 of six.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 3 of six.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 4 of six.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 5, the last index for a list of six.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                            // Seven entries, the largest size handled here: indices 0 through 6,
                            // up to 49 getWeek calls. Seven entries with seven different labels
                            // highlight every block. If two entries share a label, one block gets
                            // no highlight from this run.
                            if(res.getData().getList_log().size()==7){
                                // Entry 0 of seven.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(0).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 1 of seven.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(1).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 2 of seven.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(2).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 3 of seven.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(3).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 4 of seven.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(4).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 5 of seven.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(5).getPl_addtime()+"").equals("周日")) {
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }

                                // Entry 6 is the highest index this method ever reads. A list with
                                // an eighth entry matches none of the size blocks, so none of its
                                // entries are examined at all.
                                if (ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周一")) {
                                    zhouyi.setBackgroundResource(R.drawable.bg_zhou_white);
                                }else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周二")) {
                                    zhouer.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周三")) {
                                    zhousan.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周四")) {
                                    zhousi.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周五")) {
                                    zhouwu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周六")) {
                                    zhouliu.setBackgroundResource(R.drawable.bg_zhou_white);
                                } else if(ConvertUtil.getWeek(res.getData().getList_log().get(6).getPl_addtime()+"").equals("周日")) {
                                    // Final branch of the final chain. After it the callback
                                    // returns and nothing else on the screen changes.
                                    zhouri.setBackgroundResource(R.drawable.bg_zhou_white);
                                }
                            }
                        }
                    }
                });
    }
}
