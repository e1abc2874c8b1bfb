/*
 * Serves as the shared base for the app's activities, with a close-button handler and a toast
 * helper.
 */
package com.example.tz.tuozhe;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.tz.tuozhe.Utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * Public with a View parameter so that layouts can name it as a click handler. Only the
     * act_close id ends the activity.
     */
    public void doClick(View v){
        switch (v.getId()){
            case R.id.act_close:
                finish();
                break;
        }
    }

    public void ShowToast(String msg){
        ToastUtils.showToast(this, msg);
    }

}
