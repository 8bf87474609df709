/*
 * Keeps one process-wide socket.io client to the push server and wraps listener registration and
 * emits on it. getInstance creates the singleton lazily, and its constructor builds a
 * websocket-only socket whose query carries the stored access token, the current user name and the
 * device ID, so the current user must be set before the first call. Of the shown methods, only
 * reconnect calls connect. clear closes the socket and drops it, the instance and the remembered
 * listeners, so the next getInstance builds a fresh socket with fresh credentials. listenMessage
 * and listenDevice swap their listener per handler class instead of stacking it.
 */
package com.ellelor.push.connect;

import android.os.Handler;
import android.os.Message;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.callback.SocketCallBack;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.UIUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送数据时需要和推送服务器建立连接，获取socket实例
 */

public class SocketUtils {

    private static final String TAG = "SocketUtils";
    //域名地址
    public static final String PUSHSERVER_BASE_URL = "https://push.server.example:5089/";
    //socket
    private static Socket mSocket;
    private static SocketUtils instance;
    // The listener each handler class last registered for an event: a recreated screen replaces
    // its own, while other screens keep theirs.
    private static final Map<String, Emitter.Listener> mListeners = new HashMap<String, Emitter.Listener>();

    private SocketUtils() {
        // When a socket already exists it is kept, and no new options or query are built.
        if (mSocket==null) {
        try {
            // 连接选项
            IO.Options opts = new IO.Options();
            // forceNew gives this socket its own manager instead of one shared for the same URL;
            // reconnection lets the client retry by itself after a drop.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.secure = true;
            //transports 这里用于短连接和长连接切换的设置，websocket为长连接，polling为短连接
            opts.transports = new String[]{"websocket"};
            // The token is looked up by the current user name at build time, so a later login only
            // takes effect after clear().
            opts.query =
                    "token=" + SpCloudUtil
                            .getAccessToken(AppsDeviceParameters.CurrentUser_Name) + "&&email="
                            + AppsDeviceParameters.CurrentUser_Name + "&&uniqueID=" + new
                            AppIDFactory
                            (UIUtils.getContext()).getDeviceID();

            // IO.socket builds the client without connecting. A bad URI, including one from
            // push.host, is rethrown unchecked, so getInstance fails instead of returning an
            // instance with no socket.
            mSocket = IO.socket(pushHost(PUSHSERVER_BASE_URL), opts);
            if (mSocket != null) {
                LogUtils.e(TAG, "socket not null:");
            } else {
                LogUtils.e(TAG, "socket  null:");
            }
        } catch (URISyntaxException e) {
            LogUtils.e(TAG, "exception:" + e.toString());
            throw new RuntimeException(e);
        }
        }
    }

    /**
     * The push server's address: the system property push.host (e.g. http://127.0.0.1:5089) when
     * it is set, read each time a socket or a push url is built, else the app's own address given.
     */
    public static String pushHost(String own) {
        String host = System.getProperty("push.host");
        return host == null || host.isEmpty() ? own : host;
    }

    /**
     * After clear() sets instance to null, the next call constructs a new socket.
     */
    public static SocketUtils getInstance() {
        if (instance == null) {
            instance = new SocketUtils();
        }

        return instance;
    }

    /**
     * 初始化监听，收到推送消息时通过 callBack 回调
     */
    public void initListener(final SocketCallBack callBack) {
        // Plain on() adds listeners without tracking them in mListeners, so calling this twice
        // makes callBack receive each receiveMessage twice; only closing the socket removes them.
        if (mSocket != null) {
            mSocket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    LogUtils.e(TAG, "socket server connect");
                }
            });

            mSocket.on("authenticated", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    LogUtils.e(TAG, "socket server authenticated");
                }
            });

            mSocket.on("unauthorized", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    LogUtils.e(TAG, "socket server unauthorized");
                }
            });

            mSocket.on("receiveMessage", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    LogUtils.e(TAG, "socket server receiveMessage");
                    // Expects at least one argument and passes only the first on, as text.
                    String message = arg0[0].toString();
                    if (callBack != null) {
                        callBack.newReceiveMessage(message);
                    }
                }
            });

            // Registered with an empty body, so a disconnect has no effect here.
            mSocket.on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                }
            });
        }
    }

    /**
     * 推送消息的通知确认机制
     * 当收到推送数据时可以用这个方法，通知服务器数据已收到
     */
    public void receiveMessageSuccessed(int messageId) {
        if (mSocket != null) {
            // Builds the JSON text by hand: messageId 42 sends {"messageId":42}.
            mSocket.emit("receiveMessageSuccessed", "{\"messageId\":" + messageId + "}");
        }
    }

    /**
     * 监听推送消息，收到时通知 handler
     */
    public void listenMessage(final Handler handler) {
        if (mSocket != null) {
            // Runs next to any listener added by initListener; this one carries no payload and
            // only signals what 20001.
            replaceListener("receiveMessage", handler, new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    LogUtils.e(TAG, "socket server receiveMessage");
                    Message msg = handler.obtainMessage();
                    msg.what = 20001;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 监听设备连接消息，收到时通知 handler
     */
    public void listenDevice(final Handler handler) {
        if (mSocket != null) {
            // Unlike listenMessage, the event's first argument is passed on as a string in msg.obj
            // with what 20002.
            replaceListener("deviceConnect", handler, new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    String message = arg0[0].toString();
                    Message msg = handler.obtainMessage();
                    msg.what = 20002;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * The key is the event name plus the handler's class name. A new handler instance of the same
     * class removes the earlier listener first, so only the latest one is called, while handlers
     * of other classes keep theirs. Callers must have checked that mSocket is non-null.
     */
    private static void replaceListener(String event, Handler handler, Emitter.Listener listener) {
        Emitter.Listener old = mListeners.put(event + handler.getClass().getName(), listener);
        if (old != null) {
            mSocket.off(event, old);
        }
        mSocket.on(event, listener);
    }

    /**
     * 注册断开连接的监听
     */
    public void logout() {
        if (mSocket != null) {
            // Each call adds one more logging listener; nothing here disconnects the socket.
            mSocket.on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    LogUtils.e(TAG, "socket server logout");
                }
            });
        }
    }

    public void reconnect() {
        // Does nothing when there is no socket, or when connected() is true; isconnected() reports the
        // same connected() result.
        if (mSocket != null && !mSocket.connected()) {
            // Connects the existing socket with the options and query it was built with.
            mSocket.connect();
        }
    }

    /**
     * 判断当前是否连接成功
     */
    public boolean isconnected() {
        if (mSocket != null) {
            return mSocket.connected();
        } else {
            return false;
        }
    }

    /**
     * 分享设备
     */
    public void shareDevice(String jsonStr) {
        if (mSocket != null) {
            // jsonStr is sent unchanged as a sendMessage event.
            mSocket.emit("sendMessage", jsonStr);
        }
    }

    /**
     * Static so it works without an instance. mListeners is emptied because its entries belonged
     * to the closed socket, and replaceListener would otherwise call off() on a new socket with
     * stale listeners.
     */
    public static void clear() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
        mListeners.clear();
        if (instance != null) {
            instance = null;
        }
    }
}
