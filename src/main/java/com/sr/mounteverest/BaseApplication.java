/*
 * Sets up process-wide libraries once, when the app process starts, and exposes a static
 * application Context and one shared Handler to the rest of the app. onCreate initialises
 * key-value storage, screen-size adaptation, the default pull-to-refresh header and footer,
 * toasts, the HTTP client, a crash catcher and upgrade checking. The refresh creators call
 * getContext(), which reads the context field assigned later in onCreate; they run only when a
 * refresh layout is built, so the field is set by then. Every postDelayed and closeHandler caller
 * works on the same static Handler.
 */
package com.sr.mounteverest;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.hjq.toast.style.ToastBlackStyle;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.wanjian.cockroach.Cockroach;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class BaseApplication extends Application {


    private static Context context;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first loads
     * this class.
     */
    static Handler handler=new Handler();

    public static void postDelayed(Runnable runnable ,long delayMillis){
        handler.postDelayed(runnable, delayMillis);
    }

    public static void closeHandler(Runnable runnable){
        // Clears every pending callback and message on the shared handler, including runnables
        // queued by other postDelayed callers, not only the one passed in.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be initialised before any MMKV instance is opened elsewhere, so it runs first.
        MMKV.initialize(this);
        // 这个只需要在整个项目用一次，所以放在Application里面调用即可
        AutoSize.initCompatMultiProcess(this);
        // 建议在初始化方式，统一设置为Fragment使用外部传入的方式
        AutoSizeConfig.getInstance().setCustomFragment(true);

        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The header is the ball-pulse footer wrapped as a header, so pull-down and
                // load-more show the same animation in the same colour.
                return new RefreshHeaderWrapper(new BallPulseFooter(BaseApplication.getContext()).setAnimatingColor(Color.parseColor("#DA251D")));
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new BallPulseFooter(BaseApplication.getContext()).setAnimatingColor(Color.parseColor("#DA251D"));
            }
        });

        context=getApplicationContext();

        ToastUtils.initStyle(new ToastBlackStyle());
        ToastUtils.init(getApplicationContext());

        OkGo.init(this);
        // Each failed OkGo request is retried up to 3 more times before its callback sees the
        // failure.
        OkGo.getInstance().setRetryCount(3);

        // Exceptions caught by Cockroach are logged on the main thread; the empty catch keeps a
        // failure while logging from throwing again.
        Cockroach.install(new Cockroach.ExceptionHandler() {

            @Override
            public void handlerException(final Thread t, final Throwable e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Log.e("AndroidRuntime--崩溃 闪退", "--->CockroachException:" + t + "<---", e);
                        } catch (Throwable tt) {
                        }
                    }
                });
            }
        });
        initBuglyUpdate();
    }

    public static Context getContext(){
        return context;
    }
    private void initBuglyUpdate() {
        // These Beta fields are set before Bugly.init so initialisation reads them: the first
        // check runs 1000 ms after start, later checks every 60 * 1000 = 60000 ms, and the upgrade
        // dialog, built from R.layout.upgrade_dialog, appears only on MainActivity.
        Beta.autoInit = true;
        //是否自动检查升级
        Beta.autoCheckUpgrade = true;
        //设置升级检查周期（单位：毫秒）
        Beta.upgradeCheckPeriod = 60 * 1000;
        //设置开启延迟升级检查的时间（单位：毫秒）
        Beta.initDelay = 1000;
        Beta.showInterruptedStrategy = true;
        Beta.canShowUpgradeActs.add(MainActivity.class);                    //设置需要生效的Activity
        //自定义dialog布局
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }
}
