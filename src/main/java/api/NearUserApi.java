/*
 * Static wrappers around xUtils HTTP posts to the endpoints in ApiUrls. Each call starts from
 * params, adds its own form fields as strings and returns the Cancelable so callers can stop the
 * request. Replies come back through a ResponseCallback as a ResponseBean, whose status the
 * callers compare with ResponseStatus.
 */
package api;

import android.core.compat.app.App;
import android.core.compat.bean.ResponseBean;

import app.config.ApiUrls;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Calls of the app's API; each carries the signed-in user's session id.
 */
public class NearUserApi {

    private static RequestParams params(String url) {
        RequestParams params = new RequestParams(url);
        // With no signed-in user, sessionid is still sent, with an empty value.
        params.addQueryStringParameter("sessionid", App.getCurrentUser() == null ? "" : App.getCurrentUser().getSessionid());
        return params;
    }

    /**
     * type 1 is the wealth board, 2 the charm board.
     */
    public static Callback.Cancelable getTopUsers(int page, int type, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getGiftTopUrl());
        // Numbers and booleans become text through + "": page 2 goes up as "2", and a sendFlag of
        // true as "true".
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("type", type + "");
        return x.http().post(params, callback);
    }

    public static Callback.Cancelable getMyGifts(int page, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getMyGiftUrl());
        params.addBodyParameter("page", page + "");
        return x.http().post(params, callback);
    }

    public static Callback.Cancelable getUserGiftTop(String userCode, int page, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getUserGiftUrl());
        params.addBodyParameter("usercode", userCode);
        params.addBodyParameter("page", page + "");
        return x.http().post(params, callback);
    }

    public static Callback.Cancelable sendGift(String userCode, int giftType, boolean sendFlag, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getPostGiftUrl());
        params.addBodyParameter("usercode", userCode);
        params.addBodyParameter("gifttype", giftType + "");
        params.addBodyParameter("sendflag", sendFlag + "");
        return x.http().post(params, callback);
    }

    public static Callback.Cancelable getUserProfile(String userCode, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getUserProfileUrl());
        params.addBodyParameter("usercode", userCode);
        return x.http().post(params, callback);
    }

    /**
     * Reports and blocks the user with userCode; type is the caller's kind of report.
     */
    public static Callback.Cancelable blockUser(String userCode, int type, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getPostBlockUserUrl());
        params.addBodyParameter("usercode", userCode);
        params.addBodyParameter("type", type + "");
        return x.http().post(params, callback);
    }

    /**
     * The signed-in user as the server holds them now.
     */
    public static Callback.Cancelable syncUserInfo(ResponseCallback<ResponseBean> callback) {
        // Sends no body fields; the session id alone picks whose data comes back.
        return x.http().post(params(ApiUrls.getSyncUserInfoUrl()), callback);
    }

    public static Callback.Cancelable uploadImage(File image, ResponseCallback<ResponseBean> callback) {
        RequestParams params = params(ApiUrls.getUploadImageUrl());
        // Multipart is required so the File is sent as a file part named image instead of a plain
        // form field.
        params.setMultipart(true);
        params.addBodyParameter("image", image);
        return x.http().post(params, callback);
    }

    /**
     * Asks the server to check a paid store order and credit what it bought.
     */
    public static Callback.Cancelable verifyOrder(String sku, String purchaseToken, ResponseCallback<ResponseBean> callback) {
        // The store's product id goes up as sku and the purchase token as token, for the server to
        // check.
        RequestParams params = params(ApiUrls.getGoogleOrderVerifyUrl());
        params.addBodyParameter("sku", sku);
        params.addBodyParameter("token", purchaseToken);
        return x.http().post(params, callback);
    }
}
