/*
 * Shows an upgrade prompt, then downloads either a full installer or a binary patch, and installs
 * the result. initData reads the version, URLs and force flag from the launching intent and builds
 * two save paths. The upgrade button picks the patch route when a patch URL is present, and the
 * full route otherwise. Each download runs on its own thread and reports through mHandler, which
 * updates the shared progress dialog on the main thread and sends success or failure to the
 * process methods. A downloaded patch is applied by PatchApkTask to produce the installer at
 * mNewApkPath, which processDownloadSuccess installs.
 */
package cn.weldetro.merchant.ui.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldetro.common.modules.bsdiff.BsdiffManager;
import cn.weldetro.common.modules.download.DownloadProgressListener;
import cn.weldetro.common.modules.download.FileDownloadManager;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.session.RrkdPathConfigurationManager;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.utils.ApkUtils;
import cn.weldetro.merchant.utils.DialogUtil;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadActivity extends SimpleActivity {

    //获取文件大小
    private static final int MSG_DOWNLOAD_FILE_SIZE = 10002;
    //更新下载进度
    private static final int MSG_DOWNLOAD_SIZE = 10001;
    //下载成功
    private static final int MSG_DOWNLOAD_SUCCESS = 10003;
    //下载失败
    private static final int MSG_DOWNLOAD_FAIL = 10004;
    //下载补丁成功
    private static final int MSG_DOWNLOAD_PATCH_SUCCESS = 10005;
    //下载补丁失败
    private static final int MSG_DOWNLOAD_PATCH_FAIL = 10006;

    /**
     * Read from the intent and embedded in both save file names.
     */
    private int version;
    private String remark = "有新的版本";
    private String downloadpath;
    private String androidpatch;
    /**
     * The value 1 hides the ignore button, so the prompt can only be left by upgrading.
     */
    private int forceUpdate;
    /**
     * Total size in bytes from the last file size message, kept so later progress updates can show
     * done over total.
     */
    private int fileLength;

    /**
     * Target of the full download and also the output of patching, so both routes finish by
     * installing this one file.
     */
    private String mNewApkPath;
    private String mNewPatchPath;

    /**
     * Recreated at each download start, before the worker thread begins, so it already exists when
     * the first progress message arrives.
     */
    private ProgressDialog mProgressDialog;

    private RrkdPathConfigurationManager pcm = new RrkdPathConfigurationManager();

    /**
     * Built without a looper argument, this handler binds to the thread that constructs the
     * activity, the main thread, so every dialog update below runs on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_FILE_SIZE:
                    // The total replaces the placeholder maximum of 100, so the bar counts in
                    // bytes from here on.
                    fileLength = msg.getData().getInt("size");
                    mProgressDialog.setMax(fileLength);
                    // For example, a total of 3,145,728 bytes shows "0mb / 3.00mb".
                    mProgressDialog.setProgressNumberFormat(String.format("%s / %s", "0mb", formartFileSize(fileLength)));
                    break;
                case MSG_DOWNLOAD_SIZE:
                    int downLength = msg.getData().getInt("size");
                    // For example, 524,288 bytes of 3,145,728 shows "512.00kb / 3.00mb".
                    mProgressDialog.setProgress(downLength);
                    mProgressDialog.setProgressNumberFormat(String.format("%s / %s", formartFileSize(downLength), formartFileSize(fileLength)));
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    processDownloadSuccess();
                    break;
                case MSG_DOWNLOAD_FAIL:
                    processDownloadFail();
                    break;
                case MSG_DOWNLOAD_PATCH_SUCCESS:
                    processDownloadPatchSuccess();
                    break;
                case MSG_DOWNLOAD_PATCH_FAIL:
                    processDownloadPatchFail();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.getExtras() == null) {
            showToast("初始化参数为空!");
            finish();
        } else {
            // Bundle.getInt returns 0 for a missing key, so an absent version gives file names
            // ending in 0.
            version = intent.getExtras().getInt("version");
            remark = intent.getExtras().getString("remark");
            downloadpath = intent.getExtras().getString("downloadpath");
            androidpatch = intent.getExtras().getString("androidpatch");
            forceUpdate = intent.getExtras().getInt("forceUpdate");
            // Both names include the version, so files for different versions get separate paths.
            mNewApkPath = pcm.getSavePathFromModule(this, RrkdPathConfigurationManager.Module.update, "RrkdClient_V" + version);
            mNewPatchPath = pcm.getSavePathFromModule(this, RrkdPathConfigurationManager.Module.update, "patch_" + version + ".patch");
            Logger.d(TAG, "update version:" + version);
            Logger.d(TAG, "update downloadpath:" + downloadpath);
            Logger.d(TAG, "update androidpatch:" + androidpatch);
            Logger.d(TAG, "update forceUpdate:" + forceUpdate);
            Logger.d(TAG, "update newApkPath:" + mNewApkPath);
        }
    }

    @Override
    protected View initActionBar() {
        // No action bar for this screen.
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_download);
    }

    @Override
    protected void initLoad() {
        showUpdateDialog();
    }

    @Override
    protected void onResume() {
        // Only delegates to the base class.
        super.onResume();
    }

    /**
     * 显示用户是否立即升级Dialog
     */
    private void showUpdateDialog() {
        final Dialog dlg = new Dialog(this, R.style.rrkddlg_custom);
        dlg.setContentView(R.layout.custom_dialog_new);
        // The dialog cannot be dismissed by outside touches or back, so the two buttons are its
        // only exits.
        dlg.setCanceledOnTouchOutside(false);

        TextView tv = (TextView) dlg.findViewById(R.id.dialogText);

        tv.setText(R.string.download_remark);
        tv.setMovementMethod(new ScrollingMovementMethod());

        TextView dialogRightBtn;
        TextView dialogLeftBtn;

        dialogLeftBtn = (TextView) dlg.findViewById(R.id.dialogLeftBtn);

        dialogLeftBtn.setTextSize(16f);
        dialogRightBtn = (TextView) dlg.findViewById(R.id.dialogRightBtn);
        dialogRightBtn.setTextSize(16f);

        View.OnClickListener rightListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After the first tap dismisses the dialog, isShowing is false, so a quick second
                // tap starts no second download.
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                    // A null or empty patch URL falls back to the full installer.
                    if (TextUtils.isEmpty(androidpatch)) {
                        startDownloadApk();
                    } else {
                        startDownloadPatch();
                    }
                }
            }

        };

        View.OnClickListener leftListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                    // Ignoring closes the activity without downloading anything.
                    finish();
                }
            }

        };

        dialogLeftBtn.setText(R.string.download_ignore);
        dialogLeftBtn.setOnClickListener(leftListener);

        dialogRightBtn.setText(R.string.download_upgrade);
        dialogRightBtn.setOnClickListener(rightListener);

        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        // Only the exact value 1 forces the update; any other value, including 0 from a missing
        // extra, keeps the ignore button.
        if (forceUpdate == 1) {
            dialogLeftBtn.setVisibility(View.GONE);
        } else {
            dialogLeftBtn.setVisibility(View.VISIBLE);
        }
        dlg.show();
    }

    /**
     * Divides the byte count by 1024 squared and uses mb when the result is at least 1, otherwise
     * kb, with two decimals. For example, 1,048,576 gives "1.00mb", 1,000,000 gives 0.95 mb and so
     * "976.56kb", and 0 gives "0.00kb".
     */
    private String formartFileSize(int size) {
        DecimalFormat df = new DecimalFormat("######0.00");
        final Double dm = Double.valueOf(size) / (1024.0 * 1024.0);
        final Double dk = Double.valueOf(size) / (1024.0);
        String str;
        if (dm >= 1) {
            str = df.format(dm) + "mb";
        } else {
            str = df.format(dk) + "kb";
        }
        return str;
    }

    /**
     * Common end of both routes: the installer is always read from mNewApkPath.
     */
    private void processDownloadSuccess() {
        dismissDownloadProgressDialog();
        // Hands the file to the installer, then closes this screen.
        ApkUtils.installApk(this, mNewApkPath);
        finish();
    }

    /**
     * Offers either closing or opening a browser, and both choices finish the activity.
     */
    private void processDownloadFail() {
        dismissDownloadProgressDialog();
        final Dialog dlg = DialogUtil.createSimpleOkCacelDialog(
                this, R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, R.string.go_http_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("http://m.courier-app.example");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        finish();
                    }
                }, "下载安装包失败，请使用浏览器访问地址【m.courier-app.example】下载最新版本。", R.string.mmp43);
        // Not cancelable, so back cannot leave the activity sitting with no dialog.
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Checks that the package is installed and that the patch file exists before patching. A
     * failed check goes to the patch failure dialog rather than retrying with the full installer.
     */
    private void processDownloadPatchSuccess() {
        dismissDownloadProgressDialog();
        File patchFile = new File(mNewPatchPath);
        if (!ApkUtils.isInstalled(this, "cn.weldetro.merchant")) {
            Toast.makeText(this, "没安装app", Toast.LENGTH_LONG).show();
            processDownloadPatchFail();
        } else if (!patchFile.exists()) {
            Toast.makeText(this, "升级补丁不存在", Toast.LENGTH_LONG).show();
            processDownloadPatchFail();
        } else {
            // Called with no arguments; the task reads the patch and output paths from fields.
            new PatchApkTask().execute();
        }
    }

    /**
     * Runs the bsdiff patch off the main thread behind the base class's plain progress dialog,
     * which is separate from the download dialog.
     */
    private class PatchApkTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("请稍后...");
        }

        @Override
        protected Integer doInBackground(String... params) {

            BsdiffManager bsdiffManager = new BsdiffManager();
            // Combines the patch file into a new installer at mNewApkPath and returns a status
            // code that onPostExecute reads.
            return bsdiffManager.patch(ATHIS, mNewPatchPath, mNewApkPath);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // 0 means success and -1 means failure; any other code hits default, and nothing
            // further happens.
            switch (result) {
                case 0:
                    processDownloadSuccess();
                    break;

                case -1:
                    processDownloadPatchFail();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Same choices as processDownloadFail, with a message about the update failing.
     */
    private void processDownloadPatchFail() {
        dismissDownloadProgressDialog();
        final Dialog dlg = DialogUtil.createSimpleOkCacelDialog(
                this, R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, R.string.go_http_download, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("http://m.courier-app.example");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        finish();
                    }
                }, "更新失败，请使用浏览器访问地址【m.courier-app.example】下载最新版本。", R.string.mmp43);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * The dialog is shown on the main thread before the worker starts, which keeps mProgressDialog
     * set for the handler.
     */
    private void startDownloadApk() {
        showDownloadProgressDialog("正在下载应用安装包，请稍候...");

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    FileDownloadManager downloadManager = new FileDownloadManager(DownloadActivity.this, 1, downloadpath, mNewApkPath);
                    downloadManager.setListener(new DownloadProgressListener() {

                        @Override
                        public void onDownloadSuccess() {
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
                        }

                        @Override
                        public void onDownloadSize(int size) {
                            // Message.getData creates the bundle on first access, so putInt has
                            // somewhere to write.
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_SIZE;
                            msg.getData().putInt("size", size);
                            mHandler.sendMessage(msg);

                        }

                        @Override
                        public void onFileSize(int size) {
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_FILE_SIZE;
                            msg.getData().putInt("size", size);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onDownloadFailed() {
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);

                        }
                    });
                    // The download runs on this worker thread, and every listener callback only
                    // posts to mHandler.
                    downloadManager.download();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.obtainMessage(MSG_DOWNLOAD_FAIL).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Mirrors startDownloadApk but writes to mNewPatchPath. It reuses the progress codes, so the
     * dialog updates the same way, while its own success and failure codes route to the patch
     * handling.
     */
    private void startDownloadPatch() {
        showDownloadProgressDialog("正在下载应用更新包，请稍候...");

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    FileDownloadManager downloadManager = new FileDownloadManager(DownloadActivity.this, 1, androidpatch, mNewPatchPath);
                    downloadManager.setListener(new DownloadProgressListener() {

                        @Override
                        public void onDownloadSuccess() {
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_PATCH_SUCCESS);
                        }

                        @Override
                        public void onDownloadSize(int size) {
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_SIZE;
                            msg.getData().putInt("size", size);
                            mHandler.sendMessage(msg);

                        }

                        @Override
                        public void onFileSize(int size) {
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_FILE_SIZE;
                            msg.getData().putInt("size", size);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onDownloadFailed() {
                            mHandler.sendEmptyMessage(MSG_DOWNLOAD_PATCH_FAIL);

                        }
                    });
                    downloadManager.download();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is treated like a failed patch download.
                    mHandler.obtainMessage(MSG_DOWNLOAD_PATCH_FAIL).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Replaces the close animation with R.anim.do_nothing for both enter and exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.do_nothing, R.anim.do_nothing);
    }

    @Override
    protected void onDestroy() {
        // 控件销毁时将dialog取消
        dismissDownloadProgressDialog();
        super.onDestroy();
    }

    /**
     * Builds a fresh horizontal dialog with a placeholder maximum of 100 until the real file size
     * arrives. Exceptions are printed and swallowed, so the download still starts even if the
     * dialog is not shown.
     */
    private void showDownloadProgressDialog(String content) {
        try {

            mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setTitle("升级中");
            mProgressDialog.setMessage(content);
            mProgressDialog.setProgress(0);
            mProgressDialog.setMax(100);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so every result path and
     * onDestroy can call it.
     */
    private void dismissDownloadProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
