/*
 * Settings screen that toggles whether the user's location is shown, opens the notice, QR code,
 * feedback, instruction and password screens, logs out, and checks for and installs an app update.
 * The update path runs from the version row's click, through JsonSystemUpdate, to doDownload,
 * which starts downloadTask on a background thread. That thread polls five FileDownloadThread
 * workers once a second and posts the summed byte count to mHandler. mHandler draws the percentage
 * and, at 100 percent, checks the APK signature before opening the installer. dialog2,
 * mProgressbar and tv_message are shared by the click handler, mHandler and the download thread,
 * and are replaced each time the version row is clicked.
 */
package com.example.lc_xc.repair.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonSystemUpdate;
import com.example.lc_xc.repair.conn.JsonWeizhi;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.util.FileDownloadThread;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.right_textview)
    private TextView right_textview;
    @BoundView(R.id.version_layout)
    private RelativeLayout version_layout;
    @BoundView(R.id.erweima)
    private RelativeLayout erweima;
    @BoundView(R.id.gonggao)
    private RelativeLayout gonggao;
    @BoundView(R.id.show_hide_imageview)
    private ImageView show_hide_imageview;
    @BoundView(R.id.feedback_layout)
    private RelativeLayout feedback_layout;
    @BoundView(R.id.use_intruction_layout)
    private RelativeLayout use_intruction_layout;
    @BoundView(R.id.update_pass_layout)
    private RelativeLayout update_pass_layout;
    @BoundView(R.id.exit_login)
    private RelativeLayout exit_login;
    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;
    /**
     * flag and off hold the same setting in two forms: flag true pairs with off "1" (location
     * shown), and false pairs with "0". initData and the toggle click keep the two in step.
     */
    private boolean flag;
    private String off="";
    private PackageInfo packageInfo;
    /**
     * Full APK address, set when the update check succeeds and read by doDownload; it is null
     * until then.
     */
    private String downloadUrl;

    /**
     * Update dialog, created anew on each click of the version row; mHandler and the download
     * thread dismiss whichever instance is current.
     */
    AlertDialog dialog2;
    private ProgressBar mProgressbar;
    private TextView tv_message;

    /**
     * Created with the activity, so it handles messages on the main thread; the download thread
     * reaches the views only through it. Each message carries the summed downloaded bytes as
     * "size". The percentage is progress over max, truncated: 1,500,000 of 2,000,000 bytes gives
     * 0.75, which shows as 75%.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mProgressbar.setProgress(msg.getData().getInt("size"));
            float temp = (float) mProgressbar.getProgress() / mProgressbar.getMax();
            int progress = (int) (temp * 100);
            tv_message.setText(progress + "%");
            // The bar's max is the content length, so 100 marks the end of the download. Only then
            // is the saved file checked against the installed app's signatures; it is opened if
            // they match and deleted if they do not.
            if (progress == 100) {
                // Same path that doDownload builds: the external storage root plus
                // /repair/repair.apk.
                File file = new File(Environment.getExternalStorageDirectory() + "/repair/repair.apk");
                if (hasSameSignature(file)) {
                    openFile(file);
                    dialog2.dismiss();
                    UtilToast.show(SettingActivity.this,"下载完成");
                } else {
                    file.delete();
                    dialog2.dismiss();
                    UtilToast.show(SettingActivity.this,"安装包校验失败");
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initListener();
        initData();
    }

    /**
     * Reads the "off" extra passed by the caller. "1" turns the switch on and any other value
     * turns it off; the icon follows flag.
     */
    public void initData() {
        Intent intent=this.getIntent();
        right_textview.setVisibility(View.GONE);
        title_textview.setText("设置");
        off=intent.getStringExtra("off");
        if (off.equals("1")) {
            flag=true;
        }else
        {
            flag=false;
        }
        if (flag) {
            show_hide_imageview.setImageDrawable(this.getResources().getDrawable(R.mipmap.open_ico));
        }else
        {
            show_hide_imageview.setImageDrawable(this.getResources().getDrawable(R.mipmap.close_ico));
        }
    }

    /**
     * Every listed row routes to onClick below, which dispatches on the view id.
     */
    public void initListener() {
        show_hide_imageview.setOnClickListener(this);
        goback_textview.setOnClickListener(this);
        feedback_layout.setOnClickListener(this);
        use_intruction_layout.setOnClickListener(this);
        update_pass_layout.setOnClickListener(this);
        exit_login.setOnClickListener(this);
        version_layout.setOnClickListener(this);
        gonggao.setOnClickListener(this);
        erweima.setOnClickListener(this);

    }

    /**
     * Most rows just start another screen, while the version, logout and location rows do their
     * work here.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.gonggao:
                intent=new Intent(this,NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.erweima:
                intent=new Intent(this,QrCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.version_layout:

                // Inflates a fresh dialog on each click and stores its message view and progress
                // bar in fields, because mHandler and downloadTask update them later from outside
                // this method.
                final LayoutInflater inflater2 = LayoutInflater.from(SettingActivity.this);
                View dialog_view2 = inflater2.inflate(R.layout.dialog_remove_login, null);
                dialog2 = new AlertDialog.Builder(SettingActivity.this).create();
                dialog2.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) dialog_view2));
                dialog2.setCanceledOnTouchOutside(false);
                final Button button2 = (Button) dialog_view2.findViewById(R.id.delete_btn);
                final Button button3=(Button)dialog_view2.findViewById(R.id.quxiao_btn);
                tv_message = (TextView) dialog_view2.findViewById(R.id.message);
                final TextView tv_title=(TextView )dialog_view2.findViewById(R.id.title);
                mProgressbar=(ProgressBar)dialog_view2.findViewById(R.id.download_progress);
                final RelativeLayout relaty_quxiao=(RelativeLayout)dialog_view2.findViewById(R.id.relaty_quxiao);
                final RelativeLayout relaty_shanchu=(RelativeLayout)dialog_view2.findViewById(R.id.relaty_shanchu);
                final LinearLayout linear=(LinearLayout)dialog_view2.findViewById(R.id.linear);
                try {
                    packageInfo=this.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Sends the installed version name to the server. Success is treated as a new
                // version being available, and failure shows the server's message.
                new JsonSystemUpdate(packageInfo.versionName, new AsyCallBack<JsonSystemUpdate.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, JsonSystemUpdate.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // The server returns a relative path, which is joined to
                        // NetInterface.Main_URL to form the download address.
                        downloadUrl=NetInterface.Main_URL+info.path;
                        Log.e("版本跟新", "" + packageInfo.versionCode);
                        tv_message.setText("检测到新版本，是否更新？");
                        button2.setText("更新");
                        button3.setText("下次再说");
                        dialog2.show();
                        // Update hides the button rows and the linear area, shows the progress bar
                        // and starts the download. The dialog then stays open until mHandler or
                        // the download thread dismisses it.
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mProgressbar.setVisibility(View.VISIBLE);
                                relaty_quxiao.setVisibility(View.GONE);
                                relaty_shanchu.setVisibility(View.GONE);
                                tv_title.setText("正在更新");
                                tv_message.setText("正在更新");
                                linear.setVisibility(View.GONE);
                                doDownload();
                            }
                        });
                        button3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                              dialog2.dismiss();
                            }
                        });


                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Log.e("版本跟新", "" + packageInfo.versionCode);
                        // Failure shows JsonSystemUpdate.TOAST with a single confirm button; the
                        // cancel row is hidden.
                        tv_message.setText(JsonSystemUpdate.TOAST);
                        relaty_quxiao.setVisibility(View.GONE);
                        button2.setText("确定");
                        dialog2.show();
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog2.dismiss();
                            }
                        });
                    }
                }).execute(this);
                break;
            case R.id.feedback_layout:
                intent=new Intent(this,FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.use_intruction_layout:
                intent=new Intent(this,UseIntructionActivity.class);
                startActivity(intent);
                break;
            case R.id.update_pass_layout:
                intent=new Intent(this,ForgetPassActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("swtich","1");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.exit_login:
                LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
                View dialog_view = inflater.inflate(R.layout.dialog_exit_login, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) dialog_view));
                dialog.show();
                Button button_quxiao =(Button)dialog_view.findViewById(R.id.quxiao);
                Button button=(Button)dialog_view.findViewById(R.id.quedingtuichu);
                button_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Logging out clears the stored phone, uid and user name to empty strings.
                        // It then opens LoginActivity and finishes this screen, so Back does not
                        // return to it.
                        MyApplication.myShareprefare.saveTelephone("");
                        MyApplication.myShareprefare.saveUid("");
                        MyApplication.myShareprefare.saveUserName("");
                        Intent intent =new Intent(SettingActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                break;
            case R.id.goback_textview:
                finish();
                break;
            case R.id.show_hide_imageview:
                // The icon and off change at once, before the server replies, and change back if
                // the change fails.
                flag = !flag;
                final String toastText;
                if (flag) {
                    show_hide_imageview.setImageDrawable(this.getResources().getDrawable(R.mipmap.open_ico));
                    off="1";
                    toastText= "显示位置";
                } else {
                    show_hide_imageview.setImageDrawable(this.getResources().getDrawable(R.mipmap.close_ico));
                    off="0";
                    toastText="隐藏位置";
                }
                new JsonWeizhi(MyApplication.myShareprefare.getUid(),off,new AsyCallBack(){
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        // Only on success is the new flag saved and a result set: code 200 with
                        // the current off value, for the screen that started this one to read.
                        MyApplication.myShareprefare.saveflag(flag);
                        UtilToast.show(SettingActivity.this,toastText);
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("off",off);
                        intent.putExtras(bundle);
                        setResult(200, intent);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // Reverts the optimistic toggle: flag flips back, and off and the icon are
                        // rebuilt from it.
                        flag = !flag;
                        off = flag ? "1" : "0";
                        show_hide_imageview.setImageDrawable(getResources().getDrawable(flag ? R.mipmap.open_ico : R.mipmap.close_ico));
                        UtilToast.show(SettingActivity.this,"网络连接异常");
                    }
                }).execute(this);
                break;
        }
    }

    /**
     * Creates the /repair/ folder under external storage with mkdir, which makes one level only.
     * It then resets the bar and starts downloadTask off the main thread; downloadUrl must already
     * be set by the update check.
     */
    private void doDownload() {
        String path = Environment.getExternalStorageDirectory() + "/repair/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        mProgressbar.setProgress(0);
        String fileName = "repair.apk";
        int threadNum = 5;//开启5个线程下载
        String filepath = path + fileName;
        Log.e("路径","download file  path:"+filepath);
        downloadTask task = new downloadTask(downloadUrl, threadNum, filepath);
        task.start();

    }

    /**
     * Background thread that sizes the file, starts threadNum FileDownloadThread workers on it and
     * reports the summed progress to mHandler until every worker reports completion.
     */
    class downloadTask extends Thread {
        private String downloadUrl;//下载链接地址
        private int threadNum;//开启的线程数
        private String filePath;//保存文件路径地址
        private int blockSize;//每一个线程的下载大小

        public downloadTask(String downloadUrl, int threadNum, String fileptah) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = fileptah;
        }

        @Override
        public void run() {
            FileDownloadThread[] threads = new FileDownloadThread[threadNum];
            boolean loaded = false;
            try {
                URL url = new URL(downloadUrl);
                Log.e("下载文件路径", "download file http path:" + downloadUrl);
                URLConnection conn = url.openConnection();
                // getContentLength returns -1 when the size is unknown. In that case nothing is
                // downloaded and no progress message is sent; the failure is shown below.
                int fileSize = conn.getContentLength();//根据响应获取文件大小
                if (fileSize <= 0) {
                    System.out.println("读取文件失败");
                } else {
                    //设置ProgressBar最大的长度为文件Size
                    mProgressbar.setMax(fileSize);

                    //计算每个线程理论上下载的数量
                    blockSize = (fileSize % threadNum) == 0 ? fileSize / threadNum : fileSize / threadNum + 1;
                    Log.e("大小", "fileSize:" + fileSize + "  blockSize:");

                    File file = new File(filePath);
                    // Each worker gets the same URL, target file and blockSize, plus a 1-based
                    // index from 1 to threadNum. blockSize is rounded up: 1003 bytes over 5
                    // threads leaves remainder 3, so each block is 200 + 1 = 201 bytes, and 5 ×
                    // 201 = 1005 ≥ 1003.
                    for (int i = 0; i < threads.length; i++) {//开启线程进行下载
                        threads[i] = new FileDownloadThread(url, file, blockSize, (i + 1));
                        threads[i].setName("Thread:" + i);
                        threads[i].start();
                    }
                    boolean isfinished = false;
                    int downloadedAllSize = 0;
                    // Polls once a second, summing every worker's downloaded length. The loop
                    // continues while any worker is incomplete, and each pass, including the last,
                    // sends the sum to mHandler.
                    while (!isfinished) {
                        isfinished = true;
                        downloadedAllSize = 0;
                        for (int i = 0; i < threads.length; i++) {
                            downloadedAllSize += threads[i].getDownloadLength();
                            if (!threads[i].isCompleted()) {
                                isfinished = false;
                            }
                        }
                        //通知handler去更新视图组件
                        Message msg = new Message();
                        msg.getData().putInt("size", downloadedAllSize);
                        mHandler.sendMessage(msg);
                        Thread.sleep(1000);//休息1秒后再读取下载进度
                    }
                    Log.e("大小", " all of downloadSize:" + downloadedAllSize);
                    // Success requires the summed length to equal the content length exactly; any
                    // caught exception above leaves loaded false.
                    loaded = downloadedAllSize == fileSize;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reached on an unknown size, a short total or any caught exception. The dialog is
            // dismissed through runOnUiThread because this code runs on the download thread.
            if (!loaded) {
                // 下载失败时关闭进度框并提示，不再停在“正在更新”
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog2.dismiss();
                        UtilToast.show(SettingActivity.this, "下载失败，请检查网络");
                    }
                });
            }
        }

    }

    /**
     * Returns true only if the downloaded APK parses, carries at least one signature, has this
     * app's package name, and has a signature set equal to the installed app's. Comparing HashSets
     * ignores order and duplicates. Every other outcome returns false, which makes mHandler delete
     * the file.
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);

    }



}
