package com.example.tz.tuozhe.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void setDataIsReadBackAsTheScreensReadIt() {
        Context context = RuntimeEnvironment.getApplication();
        new UserManager(context).setData("tok", "13800000000", "Li", "1", "7", "2", "a.png", "1",
                "Beijing", "hi", "30", "4", "5", "1", "0", "1", "0", "");
        SharedPreferences data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        assertEquals("tok", data.getString("token", ""));
        assertEquals("2", data.getString("user_type", ""));
        assertEquals("30", data.getString("account", ""));
        assertEquals("Version name comes from the manifest", "1.0", Version.PackageName(context));
    }
}
