package com.brivetec.yyfenqi.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.brivetec.yyfenqi.base.FragmentView;
import com.brivetec.yyfenqi.base.Navigator;
import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.ui.helper.UiHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a TaskCallback's request on a worker thread and reports back on the main thread: onSuccess,
 * or onError with the ApiException (an unchecked exception in the request arrives as a
 * CODE_BAD_ANSWER one). An error the callback leaves unhandled (onError returns false)
 * gets the default handling: UiHelper.handleResponseCodes (302/66058 open the login page, 303
 * follows the redirect), otherwise a toast of its message; nothing when the page has no activity any
 * more. With showLoading the navigator shows its loading dialog until the answer is in.
 */
public class RequestTask {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final boolean showLoading;
    private final Navigator navigator;
    private final TaskCallback callback;

    public RequestTask(boolean showLoading, Navigator navigator, TaskCallback callback) {
        this.showLoading = showLoading;
        this.navigator = navigator;
        this.callback = callback;
    }

    /** With the loading dialog. */
    public RequestTask(Navigator navigator, TaskCallback callback) {
        this(true, navigator, callback);
    }

    /** Starts the request; the optional text is the loading dialog's message. */
    public void start(String... loadingText) {
        if (showLoading && navigator != null) {
            navigator.showLoading(navigator.getCurrentActivity(), loadingText.length > 0 ? loadingText[0] : "");
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                ApiException error = null;
                try {
                    callback.run();
                } catch (ApiException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new ApiException("数据解析失败", InstallmentApi.CODE_BAD_ANSWER);
                }
                final ApiException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(failure);
                    }
                });
            }
        });
    }

    public void execute(String... loadingText) {
        start(loadingText);
    }

    public void executeWithLoading(String loadingText) {
        start(loadingText);
    }

    private void finish(ApiException error) {
        if (showLoading && navigator != null) {
            navigator.dismissLoading();
        }
        if (error == null) {
            callback.onSuccess();
        } else if (!callback.onError(error) && navigator != null && navigator.getCurrentActivity() != null) {
            FragmentView page = new FragmentView() {
                @Override
                public Activity getHostActivity() {
                    return navigator.getCurrentActivity();
                }

                @Override
                public void startPage(Class<?> target) {
                    navigator.startPage(target);
                }
            };
            if (!UiHelper.handleResponseCodes(page, new ApiException[]{error})) {
                navigator.showMessage(error.getErrorMessage());
            }
        }
    }
}
