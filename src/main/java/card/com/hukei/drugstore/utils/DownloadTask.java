/*
 * Downloads one file in the background to DOWNLOAD_NAME under external storage and feeds percent
 * progress to a ProgressPopupWindow on the UI thread. When the task ends, the popup is dismissed.
 * A successful download is passed to BaseActivity.update only if BaseActivity.checkApkSHA also
 * passes; otherwise a toast names the step that failed. The context given to the constructor must
 * be a BaseActivity, because it is cast to one on success.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import card.com.hukei.drugstore.activity.BaseActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.dialog.ProgressPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包到外部存储根目录的 DOWNLOAD_NAME，进度显示在 ProgressPopupWindow；
 * 下载完成后校验SHA，通过后交给系统安装。
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    public static final String tag = "DownloadTask:";
    private Context context;
    private ProgressPopupWindow progressPopupWindow;

    public DownloadTask(Context context, ProgressPopupWindow progressPopupWindow) {
        this.context = context;
        this.progressPopupWindow = progressPopupWindow;
    }

    /**
     * Only urls[0] is read. A non-200 reply or any exception returns false, which leads
     * onPostExecute to show the download-failed toast.
     */
    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), ApiConstants.DOWNLOAD_NAME));
            byte[] buffer = new byte[4096];
            long total = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                total += count;
                out.write(buffer, 0, count);
                // The content length is -1 when the server sends none, so progress is published
                // only for a known size. For example, 2048 of 8192 bytes gives 2048 * 100 / 8192 =
                // 25.
                if (length > 0) {
                    publishProgress((int) (total * 100 / length));
                }
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Log.i(tag, e.toString());
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressPopupWindow.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        progressPopupWindow.dismiss();
        if (!success) {
            ToastUtils.showLongToast("下载失败！");
        } else if (BaseActivity.checkApkSHA()) {
            ((BaseActivity) context).update(context);
        } else {
            ToastUtils.showLongToast("安装包校验失败！");
        }
    }
}
