/*
 * Stand-in for XUpdate of the unserved xupdate library. It keeps the settings given at start, and
 * a check asks the update URL through the given IUpdateHttpService, parses the answer with the
 * given IUpdateParser and, when the entity has an update, shows its version and content in a
 * dialog. Downloading and installing the new version are the real library's and are not done.
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.Map;
import java.util.TreeMap;

public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    private final Map<String, Object> params = new TreeMap<String, Object>();
    private boolean isGet;
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    /**
     * Ignored in this stub; in the xupdate library this setting limits version checks to Wi-Fi.
     */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Ignored here; the library uses it to switch on its debug logging.
     */
    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    /**
     * Does nothing in this stub, where the library sets itself up with the application.
     */
    public void init(Application application) {
    }

    public static class Builder {
        private final Context context;
        private String url;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            final XUpdate x = INSTANCE;
            final Handler main = new Handler(Looper.getMainLooper());
            IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(final String result) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                show(parser.parseJson(result));
                            } catch (Exception e) {
                                onError(e);
                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable error) {
                    if (x.failureListener != null) {
                        x.failureListener.onFailure(new UpdateError(String.valueOf(error.getMessage())));
                    }
                }
            };
            if (x.isGet) {
                x.httpService.asyncGet(url, x.params, callback);
            } else {
                x.httpService.asyncPost(url, x.params, callback);
            }
        }

        private void show(UpdateEntity entity) {
            if (entity != null && entity.isHasUpdate()) {
                new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + entity.getVersionName())
                        .setMessage(entity.getUpdateContent())
                        .setPositiveButton("确定", null)
                        .setCancelable(!entity.isForce())
                        .show();
            }
        }
    }
}
