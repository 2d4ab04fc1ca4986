/*
 * Uploads an image file in two asynchronous stages. Luban compresses the file first, and then
 * comFunction.OSSBendiPhoto sends the result with an Alibaba OSS completion callback. A modal
 * progress dialog opens when compression starts and is dismissed on success, on upload failure and
 * on compression error. Callers chain get, an optional setObjectName, then doUpload. Each instance
 * serves one upload, because the dialog reference is set to null once the upload ends.
 */
package fenterio.cybercafe.function;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import fenterio.cybercafe.constant.Constant;
import fenterio.cybercafe.interfacetool.BaseProgressDialog;
import fenterio.cybercafe.utils.SPUtils;

public class AvatarUploader {

    private Activity                   activity;
    private BaseProgressDialog         pd;

    private String                     objectName;

    private AvatarUploader(Activity activity) {
        this.activity = activity;
        this.pd = new BaseProgressDialog(activity);
    }

    public static AvatarUploader get(Activity activity) {
        return new AvatarUploader(activity);
    }

    public AvatarUploader setObjectName(String objectName) {
        this.objectName = objectName;
        return this;
    }


    /**
     * The result is reported only through listener, after both stages have run, and never through
     * a return value.
     */
    public void doUpload(String filePath, @NonNull final UploadListener listener) {
        // With no name set, the key is comFunction.photoTime() followed by the stored PARTYID
        // value and the suffix "_1.000.jpg". The generated name stays in objectName afterwards.
        if (TextUtils.isEmpty(objectName))
            objectName = comFunction.photoTime() + SPUtils.getInstance().getString(Constant.PARTYID) + "_1.000" + ".jpg";
        final File mfile = new File(filePath);
        // A missing file fails at once with the message "文件不存在", before any dialog is shown or any
        // compression starts.
        if (!mfile.exists()) {
            listener.onFailed("文件不存在");
            return;
        }

        Luban.with(activity)
                .load(mfile)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // The dialog cannot be cancelled by a tap or the back key, so the user
                        // waits until one of the three callbacks below dismisses it.
                        pd.setIndeterminate(true);
                        pd.setMessage("上传中...");
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        comFunction.OSSBendiPhoto(file.getAbsolutePath(), activity, objectName, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // The listener receives the object key that was uploaded: either
                                // the caller's name or the generated one.
                                listener.onSucceed(objectName);

                                pd.dismiss();
                                pd = null;
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                // onFailed runs once for each non-null exception. It can therefore
                                // run twice, or not at all when both are null, while the dialog is
                                // still dismissed.
                                if (null != clientException) {
                                    listener.onFailed(clientException.getMessage());
                                }
                                if (null != serviceException) {
                                    listener.onFailed(serviceException.getRawMessage());
                                }
                                pd.dismiss();
                                pd = null;
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failed, so no upload was attempted.
                        listener.onFailed(e.getMessage());
                        pd.dismiss();
                        pd = null;
                    }
                }).launch();
    }

    public interface UploadListener {
        void onSucceed(String objKey);

        void onFailed(String msg);
    }

}
