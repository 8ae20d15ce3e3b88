/*
 * Builds the full endpoint URLs the app calls on its server. A static initializer picks the base
 * URL once, when the class is first loaded: the current user's RT domain if a user with a session
 * id and a domain is present, otherwise a fixed default host. Each getter appends one endpoint
 * path to baseUrl at call time, so reassigning the public field changes every URL returned
 * afterwards. Most paths sit directly under the root, while a few carry a v1/ prefix.
 */
package app.config;

import android.core.compat.app.App;
import android.text.TextUtils;

public class ApiUrls {
    /**
     * Public and non-final, so any code may overwrite it, and every getter below reads it fresh on
     * each call. Both assigned values end with a slash, so each path is appended without a leading
     * one.
     */
    public static String baseUrl = "";

    static {
        // All three checks must pass: a signed-out user, or one missing either the session id or
        // the domain, falls back to the default. The class initializer runs once, so a later login
        // does not change this value unless some code assigns baseUrl again.
        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid()) && !TextUtils.isEmpty(App.getCurrentUser().getRTDomain())) {
            baseUrl = "https://www." + App.getCurrentUser().getRTDomain() + "/";
        } else {
            baseUrl = "https://www.api.example/";
        }
    }

    public static String getMomentByCodeUrl() {
        return baseUrl + "getmomentbycode.do";
    }

    public static String getMomentPraisesUrl() {
        return baseUrl + "getmomentpraises.do";
    }

    public static String getMomentsUrl() {
        return baseUrl + "getmoments.do";
    }

    public static String getMyGiftUrl() {
        return baseUrl + "getmygift.do";
    }

    public static String getMyMediaUrl() {
        return baseUrl + "getmymedia.do";
    }

    public static String getMyMomentsUrl() {
        return baseUrl + "getmymoments.do";
    }

    public static String getMyMomentsNoticeUrl() {
        return baseUrl + "getmymomentsnotice.do";
    }

    public static String getNearUserByBrowseUrl() {
        return baseUrl + "getnearuserbybrowse.do";
    }

    public static String getPrialbumRequestUrl() {
        return baseUrl + "getprialbumrequest.do";
    }

    public static String getRegisterUrl() {
        return baseUrl + "register.do";
    }

    public static String getResetPwUrl() {
        return baseUrl + "resetpw.do";
    }

    public static String getSyncUserInfoUrl() {
        return baseUrl + "syncuserinfo.do";
    }

    public static String getUnreadUrl() {
        return baseUrl + "getunread.do";
    }

    public static String getUserGiftUrl() {
        return baseUrl + "getusergift.do";
    }

    public static String getUserInfoUrl() {
        return baseUrl + "getuserinfo.do";
    }

    public static String getUserMomentsUrl() {
        return baseUrl + "getusermoments.do";
    }

    public static String getUserProfileUrl() {
        return baseUrl + "getuserprofile.do";
    }

    public static String getViewUserUrl() {
        return baseUrl + "viewuser.do";
    }

    public static String getUploadImageUrl() {
        return baseUrl + "uploadimage.do";
    }

    public static String getUploadImageTempUrl() {
        return baseUrl + "uploadimagetemp.do";
    }

    /**
     * This path, like matchuser, reports, deleusermedia, delete, disable and one browseuser
     * variant, lives under the v1/ prefix rather than at the root.
     */
    public static String getGoogleOrderVerifyUrl() {
        return baseUrl + "v1/googleorderverify.do";
    }

    public static String getMatchCallCancelUserOfflineUrl() {
        return baseUrl + "matchcallcanceluseroffline.do";
    }

    public static String getMatchCallUserEventUrl() {
        return baseUrl + "matchcalluserevent.do";
    }

    public static String getMatchUserUrl() {
        return baseUrl + "v1/matchuser.do";
    }

    public static String getPostBlockUserUrl() {
        return baseUrl + "postblockuser.do";
    }

    public static String getPostFeedbackUrl() {
        return baseUrl + "postfeedback.do";
    }

    public static String getActivationUrl() {
        return baseUrl + "activation.do";
    }

    public static String getPostFeedbackReplyUrl() {
        return baseUrl + "postfeedbackreply.do";
    }

    public static String getBrowseUserUrl() {
        return baseUrl + "browseuser.do";
    }

    public static String getPostGiftUrl() {
        return baseUrl + "postgift.do";
    }

    /**
     * browseuser.do exists both at the root and under v1/; this getter selects the v1/ one, while
     * getBrowseUserUrl returns the root one.
     */
    public static String getBrowseUserV1Url() {
        return baseUrl + "v1/browseuser.do";
    }

    public static String getPostMomentUrl() {
        return baseUrl + "postmoment.do";
    }

    public static String getCallCancelUserUrl() {
        return baseUrl + "callcanceluser.do";
    }

    public static String getPostPraiseUrl() {
        return baseUrl + "postpraise.do";
    }

    public static String getCallUserUrl() {
        return baseUrl + "calluser.do";
    }

    public static String getReportsUrl() {
        return baseUrl + "v1/reports.do";
    }

    public static String getCallUserEventUrl() {
        return baseUrl + "calluserevent.do";
    }

    public static String getUploadVerifyUrl() {
        return baseUrl + "uploadverify.do";
    }

    public static String getChangedEmailUrl() {
        return baseUrl + "changedemail.do";
    }

    public static String getProfileSuggestedUrl() {
        return baseUrl + "profilesuggested.do";
    }

    public static String getChangedPasswordUrl() {
        return baseUrl + "changedpassword.do";
    }

    public static String getRemoveBlockUserUrl() {
        return baseUrl + "removeblockuser.do";
    }

    public static String getChatHistoryUrl() {
        return baseUrl + "chathistory.do";
    }

    public static String getRequestPrialbumUrl() {
        return baseUrl + "requestprialbum.do";
    }

    public static String getChatUserUrl() {
        return baseUrl + "chatuser.do";
    }

    public static String getUploadMessageImageUrl() {
        return baseUrl + "uploadmessageimage.do";
    }

    public static String getCheckEmailUrl() {
        return baseUrl + "checkemail.do";
    }

    public static String getUploadMessageVideoUrl() {
        return baseUrl + "uploadmessagevideo.do";
    }

    public static String getDeleMyMomentUrl() {
        return baseUrl + "delemymoment.do";
    }

    public static String getWithPrialbumRequestUrl() {
        return baseUrl + "withprialbumrequest.do";
    }

    public static String getDeleUserMediaUrl() {
        return baseUrl + "v1/deleusermedia.do";
    }

    public static String getDeleteUrl() {
        return baseUrl + "v1/delete.do";
    }

    public static String getDisableUrl() {
        return baseUrl + "v1/disable.do";
    }

    public static String getGameOverUrl() {
        return baseUrl + "gameover.do";
    }

    public static String getBlockUsersUrl() {
        return baseUrl + "getblockusers.do";
    }

    public static String getConnectionUrl() {
        return baseUrl + "getconnection.do";
    }

    public static String getFbLoginUrl() {
        return baseUrl + "fblogin.do";
    }

    public static String getFeedbackByIdUrl() {
        return baseUrl + "getfeedbackbyid.do";
    }

    public static String getFeedbacksUrl() {
        return baseUrl + "getfeedbacks.do";
    }

    public static String getGiftTopUrl() {
        return baseUrl + "getgifttop.do";
    }

    public static String getGoogleLoginUrl() {
        return baseUrl + "googlelogin.do";
    }

    public static String getLoadVersionUrl() {
        return baseUrl + "loadversion.do";
    }

    public static String getLoginUrl() {
        return baseUrl + "login.do";
    }

    public static String getMatchUsersUrl() {
        return baseUrl + "getmatchusers.do";
    }
}
