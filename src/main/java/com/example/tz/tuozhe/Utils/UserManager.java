/*
 * Persists the signed-in user's profile and three search-keyword lists in app-private
 * SharedPreferences, with one preferences file per kind of data: DATA for the profile, and LISHI,
 * ZUIJIN and ZUIJIN_ID for the lists. Every write goes through an editor and commit, so values
 * land on disk before the method returns. Lists are flattened into a single comma-terminated
 * string under a fixed key.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class UserManager {
    /**
     * Supplies getSharedPreferences for every write and is kept for the life of this object.
     */
    private Context context;

    public UserManager(Context context) {
        this.context = context;
    }

    /**
     * Stores all eighteen values as strings under keys matching the parameter names, overwriting
     * earlier values in DATA; the result is always null.
     */
    public UserManager setData(
            String token,
            String mobile_name,
            String nick_name,
            String sex,
            String uid,
            String user_type,
            String avatar,
            String state,
            String address,
            String intro,
            String account,
            String follow,
            String follower,
            String vip,
            String is_qq,
            String is_weixin,
            String is_weibo,
            String ry_token

            ){
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token",token);
        editor.putString("mobile_name",mobile_name);
        editor.putString("nick_name",nick_name);
        editor.putString("sex",sex);
        editor.putString("uid",uid);
        editor.putString("user_type",user_type);
        editor.putString("avatar",avatar);
        editor.putString("state",state);
        editor.putString("address",address);
        editor.putString("intro",intro);
        editor.putString("account",account);
        editor.putString("follow",follow);
        editor.putString("follower",follower);
        editor.putString("vip",vip);
        editor.putString("is_qq",is_qq);
        editor.putString("is_weixin",is_weixin);
        editor.putString("is_weibo",is_weibo);
        editor.putString("ry_token",ry_token);
        // commit writes synchronously, and its success flag is not checked.
        editor.commit();
   return null;
    }
//历史发现的搜索关键字
    public void setLishiFind(List<String> lishi){

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("LISHI", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An empty list stores an empty string, clearing any earlier history; a null list throws
        // NullPointerException here.
        if(lishi.size()<=0){
            editor.putString("lishi", "");
            editor.commit();
        }else{
            StringBuffer strb = new StringBuffer();
            for (int i = 0; i < lishi.size(); i++) {
                // Each entry gets a trailing comma, so ["a", "b"] is stored as "a,b,".
                strb.append(lishi.get(i) + ",");
            }
            editor.putString("lishi", strb.toString());
            editor.commit();
        }
    }

//最近的关键字
    public void setZuiJin(List<String> zuijin){

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("ZUIJIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same layout as the history list: an empty list gives "", otherwise the entries are
        // joined with a comma after each.
        if(zuijin.size()<=0){
            editor.putString("zuijin", "");
            editor.commit();
        }else{
            StringBuffer strb = new StringBuffer();
            for (int i = 0; i < zuijin.size(); i++) {
                strb.append(zuijin.get(i) + ",");
            }
            editor.putString("zuijin", strb.toString());
            editor.commit();
        }
    }

   //最近id
    public void setZuiJinid(List<String> zuijinid){

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("ZUIJIN_ID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Ids use the same comma-terminated form under the key zuijin_id, for example ["3", "7"]
        // becomes "3,7,".
        if(zuijinid.size()<=0){
            editor.putString("zuijin_id", "");
            editor.commit();
        }else{
            StringBuffer strb = new StringBuffer();
            for (int i = 0; i < zuijinid.size(); i++) {
                strb.append(zuijinid.get(i) + ",");
            }
            editor.putString("zuijin_id", strb.toString());
            editor.commit();
        }
    }
}
