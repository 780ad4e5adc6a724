/*
 * Checks the server for a newer app version, shows an update dialog, and downloads and installs
 * the new package. getVersion sends the installed version name to the version API with this
 * activity as callback, and onSuccess passes the reply's type, URL and text to showUpdataDialog.
 * Confirming asks for storage permission in requestReadPermission; the grant, either direct or
 * through onRequestPermissionsResult code 1, starts a download helper that reports back through
 * handler, which shows progress and installs the file when done. It also offers a shared progress
 * dialog, analytics lifecycle hooks, version lookup and the terms page URL.
 */
package com.telvaro.course.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telvaro.course.R;
import com.telvaro.course.bean.ApkVersionEntity;
import com.telvaro.course.network.API;
import com.telvaro.course.network.MyCallback;
import com.telvaro.course.utils.DensityUtil;
import com.telvaro.course.utils.DownloadApkFileHelper;
import com.telvaro.course.utils.InstallAPK;
import com.telvaro.course.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements MyCallback {
    /**
     * Shared by the confirm, cancel and handler paths, and only set once showUpdataDialog has
     * built a dialog.
     */
    private AlertDialog updateDialog;

    /**
     * Holds the views of the latest update dialog so the handler and the click listeners change
     * the same layout.
     */
    MainActivity.ViewHolder finalViewHolder;
    private ProgressDialog progressDialog;
    /**
     * Request codes passed to the API layer and matched in the callbacks; only the version code is
     * handled in this class.
     */
    protected int REQUEST_VERSION_CODE = 1001;
    protected int REQUEST_COURSE_CATEGORY = 1002;
    protected int REQUEST_ARTICLE_CATEGORY = 1003;
    protected int REQUEST_AGREEMENT_VERSION = 1004;
    /**
     * Set only when a download starts, so pressing cancel-install before that does nothing.
     */
    DownloadApkFileHelper downloadApkFileHelper;
    String downloadApkUrl;

    /**
     * If reading the version name fails, the request is still sent, just without appVersion.
     */
    protected void getVersion(){
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("appVersion", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("phoneType", "Android");
        params.put("machineType", "table");
        API.getServiceVersion(params,REQUEST_VERSION_CODE,this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示自定义提示框
     *
     * @param statueCode 请求更新接口返回的状态码(0=不用更新；2=强制更新，其余非0值=可更新，但不强制）
     * @param downloadUrl 下载的链接
     * @param updateInfo 更新提示
     */
    protected void showUpdataDialog(int statueCode, String downloadUrl, String updateInfo) {
        // Type 0 means no update, so no dialog is built and the earlier fields keep their values.
        if (statueCode==0){
            return;
        }
        // Stored because the confirm listener may start the download later, after a permission
        // prompt.
        downloadApkUrl=downloadUrl;
        updateDialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_new_version_dialog, null);
        MainActivity.ViewHolder viewHolder = new MainActivity.ViewHolder(dialogView);
        dialogView.setTag(viewHolder);
        // A forced update leaves the user only the confirm button.
        if (statueCode == 2) {
            //强制更新的话隐藏掉‘取消’按钮
            viewHolder.tvNewVersionDialogCancel.setVisibility(View.GONE);
        }

        viewHolder.tvNewVersionDialogTitle.setText("版本更新提示");
        viewHolder.tvNewVersionDialogTips.setText(updateInfo);
        viewHolder.tvUpdateCancelInstall.setVisibility(View.GONE);
        viewHolder.ivUpdateDialog.setVisibility(View.VISIBLE);

        // With both flags off, back and outside touches cannot close the dialog; only the buttons
        // or the handler do.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.setView(dialogView);
        updateDialog.show();

        // The window gets a transparent background and half the screen width, e.g. 540 px on a
        // 1080 px wide screen, with height fitting the content.
        Window dialogWindow=updateDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams=dialogWindow.getAttributes();
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width=DensityUtil.getScreenWidth(this)/2;
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;

        dialogWindow.setAttributes(layoutParams);
        finalViewHolder=viewHolder;
        // Confirm switches the dialog into progress mode (content hidden, progress bar, percent
        // text and cancel-install shown) before the permission check leads to the download.
        viewHolder.tvNewVersionDialogConfirm.setOnClickListener(v -> {
            //点击确定后开始隐藏dialog的内容部分，显示下载进度
            finalViewHolder.llNewVersionDialog.setVisibility(View.GONE);
            finalViewHolder.pbNewVersionDialog.setVisibility(View.VISIBLE);
            finalViewHolder.tvNewVersionDialogDownload.setVisibility(View.VISIBLE);
            finalViewHolder.tvNewVersionDialogTips.setVisibility(View.GONE);
            finalViewHolder.tvNewVersionDialogTitle.setText("正在更新");
            finalViewHolder.tvUpdateCancelInstall.setVisibility(View.VISIBLE);
            finalViewHolder.ivUpdateDialog.setVisibility(View.GONE);
            requestReadPermission(downloadApkUrl);
        });
        // Only the helper is told to stop; the dialog closes when the handler receives what 2.
        viewHolder.tvUpdateCancelInstall.setOnClickListener(v -> {
            if(downloadApkFileHelper!=null){
                downloadApkFileHelper.cancelDownload();
            }
        });
        viewHolder.tvNewVersionDialogCancel.setOnClickListener(view -> {
            updateDialog.dismiss();
        });
    }

    /**
     * Created with the thread of the activity's construction, so handleMessage may touch the
     * dialog views; what 0 is download finished, 1 is progress with arg1 as the percentage, e.g.
     * 42 shows "42%", and 2 is cancelled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //下载完成，隐藏更新对话框
                    updateDialog.dismiss();
                    //隐藏更新完成界面的取消安装按钮
                    finalViewHolder.tvUpdateCancelInstall.setVisibility(View.GONE);
                    // Expects the downloaded package under that fixed name in the app's files
                    // directory.
                    new InstallAPK(BaseActivity.this).installApk(new File(getFilesDir(), "shuaCourse.apk"));
                    break;
                case 1:
                    finalViewHolder.pbNewVersionDialog.setProgress(msg.arg1);
                    finalViewHolder.tvNewVersionDialogDownload.setText(msg.arg1+ "%");
                    break;
                case 2:
                    //取消下载
                    updateDialog.dismiss();
                    break;
            }
        }
    };

    private void permissionsCheckAndDownload(String url) {
        // Reshows the update dialog and creates a new helper for each download, handing it the
        // handler for progress messages.
        updateDialog.show();
        downloadApkFileHelper=new DownloadApkFileHelper(BaseActivity.this, handler);
        downloadApkFileHelper.downFile(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //ActivityResult中不一定给返回resultCode==RESULT_OK;
        if (requestCode==10012) {
            Log.d("resultCode",resultCode+"");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    new InstallAPK(BaseActivity.this).installApk(new File(getFilesDir(), "shuaCourse.apk"));
                } else {
                    Toast.makeText(this, R.string.str_unknown_permission_tips, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the install permission result: granted installs at once, otherwise the user is
        // sent to the unknown-sources settings, which returns through 10012; code 1 is the storage
        // request from requestReadPermission.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new InstallAPK(BaseActivity.this).installApk(new File(getFilesDir(), "shuaCourse.apk"));
            }else{
                Intent install = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(install, 10012);
            }
        }else if(requestCode==1){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionsCheckAndDownload(downloadApkUrl);
            } else {
                Toast.makeText(this, "获取文件读写权限失败！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        // The response is cast to ApkVersionEntity for this code, and its update type picks
        // whether a dialog shows and whether it is forced.
        if(requestCode==REQUEST_VERSION_CODE){
            ApkVersionEntity.UpdateInfo info = ((ApkVersionEntity) response).getUpdateInfo();
            showUpdataDialog(info.getType(), info.getUrl(), info.getInfo());
        }
    }

    @Override
    public void onSuccessList(int requestCode, List responses) {

    }
    @Override
    public void onFail(int requestCode, String errorMsg) {

    }

    /**
     * Logs the version code and returns versionName; it throws if the package lookup fails, which
     * getVersion catches.
     */
    protected String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        Log.e("versionCode", packageInfo.versionCode + "");
        return packageInfo.versionName;
    }

    /**
     * Each call creates a new dialog and replaces the reference, so dismissDialog closes only the
     * latest one.
     */
    protected void showDialog(String content) {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }


    public void dismissDialog() {
        try {
            // The field is cleared after dismissing, so a second call does nothing; an
            // IllegalArgumentException from dismiss is ignored.
            if (null != progressDialog) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            //donothing
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the analytics agent so its sessions follow the activity
        // lifecycle.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void requestReadPermission(String downloadApkUrl) {
        // Below Android 6.0 permissions are granted at install and the download starts directly;
        // otherwise only write permission is checked, but read and write are both requested with
        // code 1.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                permissionsCheckAndDownload(downloadApkUrl);
            }
        }else{
            permissionsCheckAndDownload(downloadApkUrl);
        }
    }
    /**
     * Returns the installed versionCode read from the package manager.
     */
    protected int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * 获取条款或者权限说明的html链接
     */
    protected String getLoadUrl(String language) {
        String url = "";
        // With no language the page suffix comes from the device language, nothing for one ending
        // in "zh" and "-en" otherwise; a given language string is appended before ".html" as it
        // is.
        if (StringUtils.isEmpty(language)) {
            url = "http://app.course-host.example/serviceTerminal/shuaImage/yhysxy" + (StringUtils.getLanguage(this).endsWith("zh") ? "" : "-en") + ".html";
        } else {
            url = "http://app.course-host.example/serviceTerminal/shuaImage/yhysxy" + language + ".html";
        }
        return url;
    }
}
