/*
 * A base RxJava observer for API calls whose results carry a code and a message. onNext sends code
 * 200 to the subclass's onSuccess and any other code to onFailure(msg, model). That method posts
 * an Error401Event on the EventBus for 401, or else shows the server message as a short toast.
 * Transport errors arrive in onError, which maps some HTTP statuses to friendlier text before
 * calling onFailure(msg). onFinish runs after onError or onComplete, not after each onNext.
 */
package fenterio.cybercafe.retrofit;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.utils.LogUtils;
import fenterio.cybercafe.utils.ToastUtils;

public abstract class ApiCallback<M extends CommonResult> extends DisposableObserver<M> {

    /**
     * 请求成功
     * @param model 数据类型：Model，返回数据的实体类型
     */
    public abstract void onSuccess(M model);

    /**
     * 请求失败
     * @param msg 错误信息
     */
    public void onFailure(String msg) {
        LogUtils.i("onFailure：" + msg);
    }
    /**
     * @param msg 错误信息
     * @param model 数据类型：Model，返回数据的实体类型
     */
    public void onFailure(String msg,M model) {
        // 401 时通知登录失效
        if (model.getCode() == 401) {
            // The server message is not shown as a toast in the 401 case.
            EventBus.getDefault().post(new Error401Event());
        } else {
            if (model.getMessage() != null && !model.getMessage().equals("")) {
                ToastUtils.showShort(model.getMessage());
            }
        }
        LogUtils.i("onFailure：" + msg+"code:"+model.getCode());
    }

    /**
     * 请求完成
     */
    public void onFinish() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String msg = httpException.getMessage();
            LogUtils.d("code="+code);
            // 502 and 404 share one message and 504 has another; every other HTTP code keeps the
            // exception's own message.
            if (code == 502 || code == 404) {
                msg = "服务器异常，请稍后再试";
            } else if (code == 504) {
                msg = "网络不给力";
            }
            onFailure(msg);
        } else {
            onFailure(e.getMessage());
        }
        onFinish();
    }

    @Override
    public void onNext(M model) {
        // Only 200 counts as success; every other code, including other 2xx values, goes to
        // onFailure, so model must be non-null.
        switch (model.getCode()) {
            case 200:
                onSuccess(model);
                break;
            default:
                LogUtils.i(model+"!!");
                onFailure(model.getMessage(),model);

                break;
        }
    }

    @Override
    public void onComplete() {
        // onFinish is not called after onSuccess itself, only once the stream completes.
        onFinish();
    }
}
