/*
 * Checks runtime permissions and reports the outcome to the subclass callbacks permissionsGranted
 * and permissionsDenied, tagged with a request code chosen by the caller. checkPermissions reports
 * granted at once when every permission is held. It asks the system only when tryRequest is set
 * and the API level is M or later, and otherwise reports denied. The system's answer arrives in
 * onRequestPermissionsResult. Every system request uses one fixed code and the caller's code is
 * kept in a single field, so only one request should be pending at a time.
 */
package cn.weldetro.merchant.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.PermissionCheckUtils;

public abstract class SimplePermissionsActivity extends SimpleActivity {

    /**
     * Fixed code for every ActivityCompat request; the caller's own code is carried separately in
     * mPermissionsRequestCode.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x5923;
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Caller code stored when a request starts and reported back in onRequestPermissionsResult; a
     * second request before the first is answered overwrites it.
     */
    private int mPermissionsRequestCode;

    /**
     * 快捷判断本地是否开启指定的权限
     *
     * @param permissions 权限
     * @return 是否开启
     */
    public boolean checkPermissions(String... permissions) {
        return PermissionCheckUtils.checkPermission(this, permissions);
    }

    /**
     * 检测权限是否已获
     *
     * @param tryRequest         是否尝试获取
     * @param permissionsRequestCode 请求码
     * @param permissions        权限
     */
    public void checkPermissions(boolean tryRequest, int permissionsRequestCode, String... permissions) {
        boolean checkPermissions = PermissionCheckUtils.checkPermission(this, permissions);
        if (checkPermissions) {
            permissionsGranted(permissionsRequestCode);
        } else {  // 需要权限
            // Below M, permissions are granted at install and cannot be requested at run time, so
            // a missing one is reported as denied.
            if (tryRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermissionsRequestCode = permissionsRequestCode;
                requestPermissions(permissions);
            } else {
                permissionsDenied(permissionsRequestCode);
            }
        }
    }

    /**
     * 所有权限检测不通过时将执行permissionsDenied()<br>
     * 所有权限检测通过后将执行permissionsGranted()
     *
     * @param permissions 需要获取的权限
     */
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 是否已获取所有权限
     *
     * @param grantResults 授权结果
     * @return 是否已获取
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array, as the platform returns when a request is cancelled, counts as
        // not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result carrying any other request code also ends in permissionsDenied, with the stored
        // caller code.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            permissionsGranted(mPermissionsRequestCode);
        } else {
            permissionsDenied(mPermissionsRequestCode);
        }
    }

    /**
     * 自定义提示语：请开户需要的权限，不然功能无法使用
     */
    protected void showMissingPermissionDialog() {
        // The confirm button opens this app's system settings page; the cancel listener does
        // nothing.
        DialogUtil.createSimpleOkCacelDialog(this,
                R.string.go_addr_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppSettings();
                    }
                },
                R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "当前应用缺少必要权限，该功能暂时无法使用。如若需要，请前往设置中心进行权限授权。", R.string.rrkd_tip).show();
    }

    /**
     * 启动系统设置界面
     */
    protected void startAppSettings() {
        // Targets this app's details page in system settings through a "package:" URI built from
        // getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    protected abstract void permissionsGranted(int permissionsRequestCode);

    protected abstract void permissionsDenied(int permissionsRequestCode);
}
