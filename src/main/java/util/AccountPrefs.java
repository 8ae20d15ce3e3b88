/*
 * Stores the signed-in user as one fastjson string in the private "account" preferences and
 * rebuilds the bean on each read.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;

import com.alibaba.fastjson.JSON;

/**
 * Keeps the signed-in user, session id included, across starts.
 */
public class AccountPrefs {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static void saveUser(UserBasicBean user) {
        // The stored JSON replaces any earlier user, and apply commits it without blocking the
        // caller.
        prefs().edit().putString("user", JSON.toJSONString(user)).apply();
    }

    public static UserBasicBean getUser() {
        String json = prefs().getString("user", null);
        // Gives null when no user was saved yet.
        return json == null ? null : JSON.parseObject(json, UserBasicBean.class);
    }

    public static String getHeadImage() {
        UserBasicBean user = getUser();
        // An empty string stands for "no saved user".
        return user == null ? "" : user.getHeadimage();
    }
}
