/*
 * Downloads a file over HTTP on a background thread into the app's private files directory as
 * shuaCourse.apk and reports through the Handler: what 1 with arg1 as a whole percent during the
 * transfer, 0 on completion, 2 on failure or cancel. The worker thread and cancelDownload share
 * the output stream and the cancelled flag, so cancel can stop the loop and close the file from
 * the caller's thread.
 */
package com.telvaro.course.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

public class DownloadApkFileHelper {

    Context mContext;
    Handler handler;
    /**
     * Volatile because the worker thread assigns it while cancelDownload reads and closes it from
     * another thread.
     */
    volatile FileOutputStream fileOutputStream;
    /**
     * Nothing resets it, so after a cancel a later downFile on this instance opens the file but
     * writes nothing and sends no completion message.
     */
    volatile boolean cancelled;

    public DownloadApkFileHelper(Context context, Handler httpHandler){
        this.handler = httpHandler;
        mContext = context;

    }


    /**
     * Each call starts its own thread; two calls at once would share the stream field and write
     * the same file.
     */
    public  void downFile(final String url)
    {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL downloadUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                    // Connect and each read wait at most 5 seconds; a timeout throws and is
                    // reported as message 2.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");

                    // Any status other than 200 sends message 2 without creating the file.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        // Can be -1 when the length is unknown; the maxLength check below then
                        // keeps progress messages from being sent.
                        int maxLength = conn.getContentLength();

                        InputStream stream = conn.getInputStream();

                        fileOutputStream = null;
                        if (stream != null) {

                            // A fixed name, so each download overwrites the previous file.
                            File file = new File(mContext.getFilesDir(), "shuaCourse.apk");
                            fileOutputStream = new FileOutputStream(file);

                            int progress = 0;
                            byte[] buffer = new byte[1024];
                            int len;
                            NumberFormat formatter=NumberFormat.getInstance();
                            formatter.setMaximumFractionDigits(2);

                            String result;
                            // The flag is checked before each read, so a read already blocked
                            // finishes or times out first.
                            while (!cancelled && (len = stream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                                progress += len;
                                // Example: 512000 of 1024000 bytes gives fraction 0.5, percent 50
                                // and result "50".
                                float fraction = (float)progress / maxLength;
                                int percent = (int)(fraction * 100);
                                result = formatter.format(fraction * 100);
                                // A fresh Message per chunk, since a message already sent cannot
                                // be sent again.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.arg1 = percent;
                                if (maxLength > 0) {
                                    handler.sendMessage(msg);
                                }
                                Log.e("test","progress"+progress+"====result:"+result);
                            }

                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();

                        }
                        // Skipped after a cancel, because cancelDownload has already sent its own
                        // message.
                        if (!cancelled) {
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    // Covers a bad URL, connection and stream errors alike, all reported as
                    // message 2.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * 取消下载
     */

    public void cancelDownload(){
        // Set before closing so the download loop stops at its next check.
        cancelled = true;
        Message msg = new Message();
        // Uses code 2, the same as a failure, so the receiver sees a cancel and an error the same
        // way.
        msg.what = 2;
        handler.sendMessage(msg);
        if (fileOutputStream != null) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
