/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. Text messages go through the relay of the server stand-in (stubs/server) at
 * relayUrl: "send" posts one (from, to, text); "poll" hands a user the messages sent to them.
 * While a user is logged in, their messages are polled and given to the message listeners on the
 * UI thread.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Carries text messages through the HTTP relay at relayUrl instead of the vendor's cloud: send
 * posts each one from a new thread, and one poller thread fetches the logged-in user's messages
 * and posts them to the listeners on the main looper.
 */
public class TIMManager {
    public static String relayUrl = "http://127.0.0.1:" + Integer.getInteger("drugstore.port", 18080) + "/im/";
    private static final TIMManager instance = new TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private volatile String loginUser;
    private Thread poller;

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        listeners.clear();
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * The userSig is ignored and onSuccess is called at once, where the real SDK checks the
     * signature with its server and can report an error.
     */
    public synchronized void login(String identifier, String userSig, TIMCallBack callBack) {
        loginUser = identifier;
        if (poller == null || !poller.isAlive()) {
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            });
            poller.start();
        }
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    /** The logged-in user, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    void send(final String peer, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final String from = loginUser;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only element 0 is sent, cast to TIMTextElem, where the real SDK sends every
                    // element of the message.
                    request("send", "from=" + URLEncoder.encode(String.valueOf(from), "UTF-8")
                            + "&to=" + URLEncoder.encode(peer, "UTF-8")
                            + "&text=" + URLEncoder.encode(((TIMTextElem) msg.getElement(0)).getText(), "UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(msg);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(6012, e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /** Fetches the logged-in user's messages until logout. */
    private void poll() {
        String user;
        while ((user = loginUser) != null) {
            try {
                JSONArray received = new JSONArray(request("poll", "user=" + URLEncoder.encode(user, "UTF-8")));
                for (int i = 0; i < received.length() && user.equals(loginUser); i++) {
                    JSONObject item = received.getJSONObject(i);
                    TIMTextElem elem = new TIMTextElem();
                    elem.setText(item.getString("text"));
                    final TIMMessage msg = new TIMMessage();
                    msg.sender = item.getString("from");
                    msg.addElement(elem);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                                listener.onNewMessages(Collections.singletonList(msg));
                            }
                        }
                    });
                }
                if (received.length() == 0) {
                    Thread.sleep(300);
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static String request(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(relayUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            body.write(buffer, 0, len);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
