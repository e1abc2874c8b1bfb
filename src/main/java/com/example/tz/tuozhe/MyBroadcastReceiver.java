/*
 * Receives push broadcasts and starts the push service each time. When a notification is opened,
 * it reads the "type" field of its JSON extras and launches the matching screen. Screens that need
 * a signed-in user check the token and user_type saved in the "DATA" preferences, and send users
 * without a token to the login screen. Registration broadcasts, custom messages and notifications
 * that are received but not opened have no further effect.
 */
package com.example.tz.tuozhe;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.service.PushService;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Activity.Make.MakeSheJiShiActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Activity.SendOrdersActivity;
import com.example.tz.tuozhe.Login.LoginActivity;

import org.json.JSONObject;

public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Reloaded on every opened notification, so a login or logout since the last one is taken into
     * account.
     */
    private SharedPreferences data;
    /**
     * Fetched once per receiver instance and kept after that.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle ;

        // Started again on every broadcast, whatever its action.
        context.startService(new Intent(context, PushService.class));
        if (nm == null) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

        }
        bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // nothing to do
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // nothing to do
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            receivingNotification(context,bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            openNotification(context,bundle);
        }
    }

    //收到消息
    private void receivingNotification(Context context, Bundle bundle) {
        // The title, alert text and extras are read but not used.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

        String message = bundle.getString("cn.jpush.android.ALERT");

        String extras = bundle.getString("cn.jpush.android.EXTRA");

    }
    //打开notification
    private void openNotification(Context context, Bundle bundle) {
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        JSONObject json = null;
        // Stays as "0" only if parsing fails, and in that case the method returns before the
        // switch.
        String type="0";
        Intent mainIntent;
        try {
            // Missing or malformed extras throw here and are caught below, so nothing opens.
            json = new JSONObject(extras);

            // optString gives "" when the key is absent, and "" matches no case.
            type = json.optString("type");
        } catch (Exception e) {
            return;
        }
        // Types other than 1 to 4 and 6 to 9, including "5", open nothing. Cases that need an id
        // skip the launch when sources_id is empty.
        switch (type){
            case "1":
                String id = json.optString("sources_id");
                if (!id.isEmpty()){
                    mainIntent = new Intent(context, BannerActivity.class);
                    // The id is used as a web address, and BannerActivity loads it only if it is
                    // http or https.
                    mainIntent.putExtra("html", id);
                    // This flag is required when starting an activity from a receiver's context
                    // rather than from an activity.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                break;
            case "2":
                String id2 = json.optString("sources_id");
                if (!id2.isEmpty()){
                    mainIntent = new Intent(context, Case_ParticularsOwner.class);
                    mainIntent.putExtra("id", id2);
                    // Case 8 opens the same screen but passes "2" instead.
                    mainIntent.putExtra("respectively", "1");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                break;
            case "3":
                String token = data.getString("token","");
                if (token.isEmpty()){
                    mainIntent = new Intent(context, LoginActivity.class);
                }else {
                    String user_type = data.getString("user_type", "");
                    // Only user_type "2" reaches this screen. Any other signed-in user gets the
                    // login screen, as one with no token does.
                    if (user_type.equals("2")) {
                        mainIntent = new Intent(context, DesignerInActivity.class);
                    } else {
                        mainIntent = new Intent(context, LoginActivity.class);
                    }
                }

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                break;
            case "4":
                String token2 = data.getString("token","");
                if (!token2.isEmpty()) {
                    String user_type2 = data.getString("user_type","");
                    mainIntent = null;
                    // A signed-in user whose type is neither "1" nor "2" leaves mainIntent null.
                    if (user_type2.equals("1")) {
                        mainIntent = new Intent(context, MakeYeZhuActivity.class);
                    } else if (user_type2.equals("2")) {
                        mainIntent = new Intent(context, MakeSheJiShiActivity.class);
                    }
                } else {
                    mainIntent = new Intent(context, LoginActivity.class);
                }
                // unknown user type: nothing to open
                if (mainIntent == null) {
                    break;
                }

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                break;
            case "9":
                String token3 = data.getString("token","");
                if (token3.isEmpty()) {
                    mainIntent = new Intent(context, LoginActivity.class);
                }else{
                    String user_type3 = data.getString("user_type", "");
                    if (user_type3.equals("2")) {
                        // The same gate as case 3, but leading to the orders screen.
                        mainIntent = new Intent(context, SendOrdersActivity.class);
                    } else {
                        mainIntent = new Intent(context, LoginActivity.class);
                    }

                }
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                break;
            case "6":
                String id4 = json.optString("sources_id");
                if (!id4.isEmpty()){
                    mainIntent = new Intent(context, CaseCommentActivity.class);
                    mainIntent.putExtra("id", id4);
                    // Case 7 opens the same comment screen with type "1" instead.
                    mainIntent.putExtra("type", "2");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                break;
            case "7":
                String id5 = json.optString("sources_id");
                if (!id5.isEmpty()){
                    mainIntent = new Intent(context, CaseCommentActivity.class);
                    mainIntent.putExtra("id", id5);
                    mainIntent.putExtra("type", "1");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                break;
            case "8":
                String id6 = json.optString("sources_id");
                if (!id6.isEmpty()){
                    mainIntent = new Intent(context, Case_ParticularsOwner.class);
                    mainIntent.putExtra("id", id6);
                    mainIntent.putExtra("respectively", "2");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
                break;
        }

    }
}
