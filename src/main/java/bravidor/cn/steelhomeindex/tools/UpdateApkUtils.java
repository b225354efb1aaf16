/*
 * Checks the server for a newer app version and, when one exists, asks the user, downloads the APK
 * with a progress dialog and installs it. Control runs from the subscriber in detectionUpdateHttp
 * through the version comparison to the confirmation dialog. A background thread then downloads
 * the file to external storage and hands it to the installer only when its package name and
 * signing certificates equal the installed app's. The static subscription is shared with the
 * request callbacks, which unsubscribe through it.
 */
package bravidor.cn.steelhomeindex.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import rx.BaseSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.bean.DetectionUpdates;
import bravidor.cn.steelhomeindex.network.NetWork;

public class UpdateApkUtils {


    /**
     * Written on each check and read by the callbacks; a second check started before the first
     * finishes replaces it.
     */
    private static Subscription subscription;


    /**
     * isShow decides whether a check that finds no newer version tells the user so with a toast.
     */
    public static void detectionUpdateHttp(final Context context, final boolean isShow) {

        // The request runs on an IO thread and its callbacks on the main thread, where the dialogs
        // and toasts below are created.
        subscription = NetWork.getDetectionUpdateApi(context).getdetectionUpdates(ParamFactory
                .createFratory().creaDetectionUpdates("5"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DetectionUpdates>() {

                    @Override
                    public void onCompleted() {
                        Log.e("TAG", "成功");
                        subscription.unsubscribe();
                    }

                    @Override
                    public void onNext(DetectionUpdates data) {
                        // Only a success value of "1" continues; any other reply ends silently.
                        if (data.getSuccess().equals("1")) {
                            UpdateApkUtils.detectionUpdate(context, data, isShow);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e("TAG2222", String.valueOf(e.getMessage()));
                        subscription.unsubscribe();
                    }
                });


    }


    private static void detectionUpdate(Context context, DetectionUpdates entity, boolean showDialog) {
        System.out.println("111111111=" + entity.getVersionLast());
        PackageInfo packageInfo = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // True means the installed version is not older, so no dialog appears; for example
        // installed 1.2 against latest 1.2.0 counts as current.
        if (panduanVersionName(packageInfo.versionName, entity.getVersionLast())) {
            if (showDialog) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        } else {
            showUpdataDialog(context, entity.getVersionUrl(), packageInfo.versionName, entity.getVersionLast());
        }
    }

    /**
     * Returns true when version is not older than newVersion. Each is padded to three parts, and
     * then the parts are compared as numbers from the left. For example, "1.10" vs "2.0" gives
     * 1 < 2, so an update is offered. Any non-digit part throws NumberFormatException.
     */
    private static boolean panduanVersionName(String version, String newVersion) {
        boolean isUp = false;

        // Three passes each append ".0" while a version has fewer than three parts, so "1" becomes
        // "1.0.0"; longer versions stay as they are.
        for (int i = 0; i < 3; i++) {
            if (version.split("\\.").length < 3) {
                version += ".0";
            }
            if (newVersion.split("\\.").length < 3) {
                newVersion += ".0";
            }
        }

        String[] q = version.split("\\.");
        String[] h = newVersion.split("\\.");
        // Starts true so equal versions count as up to date.
        isUp = true;
        for (int i = 0; i < Math.max(q.length, h.length); i++) {
            int a = i < q.length ? Integer.parseInt(q[i]) : 0;
            int b = i < h.length ? Integer.parseInt(h[i]) : 0;
            if (a != b) {
                isUp = a > b;
                break;
            }
        }

        return isUp;
    }

    private static void showUpdataDialog(final Context context, final String href, String version, String newVersion) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本升级");
        builder.setMessage("当前版本:" + version + ",最新版本:" + newVersion + "是否下载新版本");
        // Only the positive button starts the download; the negative button just closes the
        // dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk(context, href);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }



    private static void downLoadApk(final Context context, final String urlPath) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        // Download, signature check and install request run off the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(urlPath, pd);
                    sleep(3000);
                    // A file that fails the check is deleted; a null file, returned when storage
                    // is not mounted, skips both install and delete.
                    if (isSignedLikeInstalledApp(context, file)) {
                        installApk(context, file);
                    } else if (file != null) {
                        file.delete();
                    }
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }.start();

    }

    private static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Limits only connecting to 5000 ms; reading the body has no timeout here.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // The name is fixed, so each download overwrites the previous file.
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }

    }

    private static boolean isSignedLikeInstalledApp(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, carries no signatures or names another package is
        // rejected.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order but requires exactly the same certificates on both
            // sides.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void installApk(Context context, File file) {  //安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Build.VERSION_CODES.N on, a file URI passed to another app throws
        // FileUriExposedException, so a FileProvider content URI with a read grant is used; its
        // authority must match a provider declared for packageName plus ".fileProvider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // NEW_TASK is needed because the context may not be an Activity; the addFlags call
            // below keeps it, while another setFlags would replace it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(context, MyApplication.packageName + ".fileProvider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
