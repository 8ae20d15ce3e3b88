/*
 * Offers a head-image upload and carries it out. prepare sets the message and a button that asks
 * the BaseActivity to pick a photo, handing it this dialog. upload then takes the picked Uri,
 * copies the image into a cache file and posts it. On a success status it copies the new
 * head-image fields into the signed-in user, saves the user and posts the event. prepare must run
 * before the dialog shows, and the context must be a BaseActivity.
 */
package android.core.compat.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.net.Uri;

import api.NearUserApi;
import api.ResponseCallback;

import app.config.ResponseStatus;

import bus.EventBusHelper;

import com.alibaba.fastjson.JSON;
import com.socialnetworksdm.sdmdating.R;

import event.UploadHeadImageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.common.util.IOUtil;

/**
 * Asks the user for a head image, uploads the picked one and posts UploadHeadImageEvent.
 */
public class UploadPhotoDialog extends AlertDialog {

    private final Context context;

    public UploadPhotoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void prepare() {
        setMessage(context.getString(R.string.upload_photo_tips));
        setButton(BUTTON_POSITIVE, context.getString(R.string.upload_photo), (dialog, which) -> ((BaseActivity) context).pickPhoto(this));
    }

    public void upload(Uri image) {
        // The cache file name is always the same, so each upload overwrites the previous copy.
        File file = new File(context.getCacheDir(), "headimage");
        // try-with-resources closes both streams even when copying fails. Any IOException shows an
        // error and returns before a request is made.
        try (InputStream in = context.getContentResolver().openInputStream(image); OutputStream out = new FileOutputStream(file)) {
            IOUtil.copy(in, out);
        } catch (IOException e) {
            ((BaseActivity) context).ShowTopErrMsg(R.string.sys_request_failed);
            return;
        }
        NearUserApi.uploadImage(file, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() != ResponseStatus.SUCCESS) {
                    ((BaseActivity) context).showSerErrorMsg(bean.getStatus());
                    return;
                }
                // Only headimage, newheadimg and headimgstate are taken from the reply; every
                // other field of the signed-in user keeps its value.
                UserBasicBean uploaded = JSON.parseObject(bean.getResult(), UserBasicBean.class);
                App.getCurrentUser().headimage = uploaded.headimage;
                App.getCurrentUser().newheadimg = uploaded.newheadimg;
                App.getCurrentUser().headimgstate = uploaded.headimgstate;
                App.saveUser();
                EventBusHelper.getDefault().post(new UploadHeadImageEvent());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) context).ShowTopErrMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
