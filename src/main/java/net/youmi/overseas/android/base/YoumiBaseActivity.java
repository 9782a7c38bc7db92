/*
 * Base for SDK screens. onCreate inflates a shared LinearLayout that holds a status-bar spacer,
 * appends the subclass layout beneath it, styles the status bar, and then calls initView and
 * initData in that order. Subclasses supply getLayoutId, initView and initData. On each resume,
 * flags in SdkConfig decide whether a connected VPN or a system HTTP proxy is checked for; either
 * one opens a NetworkWarningDialog. The remaining helpers show toasts and size the status-bar
 * spacer.
 */
package net.youmi.overseas.android.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.youmi.overseas.android.R;

import offers.sdk.internal.core.SdkConfig;
import offers.sdk.internal.core.util.StatusBarUtil;
import offers.sdk.internal.core.widget.NetworkWarningDialog;
import offers.sdk.internal.core.widget.Presenter;
import offers.sdk.internal.core.widget.ToastDialog;

public abstract class YoumiBaseActivity extends AppCompatActivity {

    public Presenter presenter;
    public Context               context;
    /** The network warning shown last: one at a time, dismissed with the screen. */
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The base layout's root must be a LinearLayout for this cast, and it must hold the
        // status_bar_view_id view that setStatusBar looks up next.
        LinearLayout baseView = (LinearLayout) View.inflate(this, R.layout.activity_youmi_base, null);
        setContentView(baseView);

        // Zero means the subclass has no content layout. getLayoutId is called twice, so it must
        // return the same id each time.
        if (getLayoutId() != 0) {
            baseView.addView(View.inflate(this, getLayoutId(), null), new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // Type 3 applies the status bar mode but leaves the spacer height at 0.
        setStatusBar(3);
        // Both hooks run after setContentView, so subclasses can find their views in initView.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a warning dialog can appear again each time the screen comes
        // back. It replaces the one shown before.
        checkNetworkEnvironment();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    public void checkNetworkEnvironment() {

        boolean checkVpn = SdkConfig.getInstance().checkVpn;
        if (checkVpn) {
            ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = con.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            // A VPN counts only when ConnectivityManager reports a VPN network that is connected.
            boolean isVpnCon = networkInfo != null && networkInfo.isConnected();
            if (isVpnCon) {
                if (dialog != null) dialog.dismiss();
                dialog = new NetworkWarningDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }


        //http代理进行一个判断
        boolean checkHttpProxy = SdkConfig.getInstance().checkHttpProxy;
        if (checkHttpProxy) {
            String proxyHByAPN = System.getProperty("http.proxyHost");
            String portStrByAPN = System.getProperty("http.proxyPort");
            // A missing port property becomes -1. A value that is not a number throws
            // NumberFormatException, which is not caught and leaves onResume.
            int proxyPort = Integer.parseInt(portStrByAPN == null ? "-1" : portStrByAPN);
            // http根据代理ip判断
            boolean isProxyIp = !(TextUtils.isEmpty(proxyHByAPN) || proxyPort == -1);
            if (isProxyIp) {
                // When both checks trip, this replaces the VPN dialog that was just shown, so only
                // one dialog stays on screen.
                if (dialog != null) dialog.dismiss();
                dialog = new NetworkWarningDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    public abstract void initView();

    public abstract void initData();

    public abstract int getLayoutId();

    /**
     * msg is a string resource id, not the message text.
     */
    public void showToast(int msg) {
        Toast.makeText(this, getString(msg), Toast.LENGTH_LONG).show();
    }

    /**
     * The window is drawn edge to edge with a transparent status bar, and the spacer view pads the
     * content below it. Type 0 gives a blue spacer and type 1 a white one, both at status bar
     * height with the mode applied. Type 3 applies the mode only, with height 0. Any other type
     * sets the height only.
     */
    public void setStatusBar(int type) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View statusBarView = findViewById(R.id.status_bar_view_id);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        int height = 0;
        int statusHeight = 0;
        Context context = this.getBaseContext();
        //获取手机状态栏的高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is missing, so statusHeight stays 0 and the
        // spacer collapses.
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        switch (type) {
            case 0:
                statusBarView.setBackgroundColor(getResources().getColor(R.color.youmi_blue_5D5FEF));
                height = statusHeight;
                StatusBarUtil.setStatusBarMode(this);
                break;
            case 1:
                statusBarView.setBackgroundColor(getResources().getColor(R.color.youmi_white));
                height = statusHeight;
                StatusBarUtil.setStatusBarMode(this);
                break;
            default:
                height = statusHeight;
                break;
            case 3:
                StatusBarUtil.setStatusBarMode(this);
                break;
        }
        layoutParams.height = height;
        statusBarView.setLayoutParams(layoutParams);
    }

    public void showNoNetworkToast(){
        // Skips the toast once the activity is finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            // Uses the context field set in onCreate, so this must not be called before onCreate
            // has run.
            ToastDialog toast = new ToastDialog(context);
            toast.textView.setText(toast.context.getString(R.string.youmi_common_no_network));
            toast.show();
        }
    }
}
