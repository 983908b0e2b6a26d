/*
 * Refreshes the cached welcome and login logo images from the server. run issues one asynchronous
 * OkHttp request for each non-empty logo path and returns at once. The callbacks then write each
 * body to a fixed file under the icon cache on OkHttp's threads. An empty or null path deletes
 * that cached file instead.
 */
package com.td.ispirit2019.thread;

import android.text.TextUtils;

import com.td.ispirit2019.config.FileConstant;
import com.td.ispirit2019.util.AppUtil;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadLogoThread implements Runnable {
   private String welcomeLogo;
    private String loginLogo;
    private File loginFile;
    private File welcomeFile;
    private String ip;

    /**
     * Null paths become empty strings, so run treats them as "no logo". The target files always
     * have the same names, so each download overwrites the previous one.
     */
    public DownLoadLogoThread(String ip,String welcomeLogo, String loginLogo) {
        this.welcomeLogo = welcomeLogo==null?"":welcomeLogo;
        this.loginLogo = loginLogo ==null?"":loginLogo;
        this.ip = ip;
        loginFile = new File(FileConstant.iconCache+"/login.jpg");
        welcomeFile = new File(FileConstant.iconCache+"/welcome.jpg");
    }

    /**
     * Streams the login logo body into loginFile in 2 KB chunks, replacing any earlier file.
     * Download failures are only printed.
     */
    private Callback cbLogin = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try (InputStream is = response.body().byteStream();
                 FileOutputStream fos = new FileOutputStream(loginFile)) {
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        }
    };

    /**
     * Same as cbLogin, but writes to welcomeFile.
     */
    private Callback cbWelcome = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try (InputStream is = response.body().byteStream();
                 FileOutputStream fos = new FileOutputStream(welcomeFile)) {
                byte[] buffer = new byte[2048];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            }
        }
    };
    @Override
    public void run() {
        try {
            AppUtil.INSTANCE.log("DownLoadLogoThread","welcomeLogo:" + welcomeLogo + "loginLogo:" + loginLogo);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            // An empty path means the server has no welcome logo, so any cached file is removed so
            // that it no longer shows.
            if(TextUtils.isEmpty(welcomeLogo)) {
                if(welcomeFile.exists()){
                    welcomeFile.delete();
                }
            }else{
                // The URL is the plain concatenation of ip and the path, so the path must carry
                // its own leading slash.
                okHttpClient.newCall(new Request.Builder().url(ip + welcomeLogo).build()).enqueue(cbWelcome);
            }
            if(TextUtils.isEmpty(loginLogo)){
                if(loginFile.exists()) {
                    loginFile.delete();
                }
            }else{
                okHttpClient.newCall(new Request.Builder().url(ip + loginLogo).build()).enqueue(cbLogin);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
