package com.example.tz.tuozhe.Activity.Make;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Api;
import com.example.tz.tuozhe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MakeYeZhuActivityTest {

    @Before
    public void setUp() {
        Api.start();
    }

    private Activity open(String phone) {
        Api.login(RuntimeEnvironment.getApplication(), phone);
        return Api.open(MakeYeZhuActivity.class);
    }

    @Test
    public void showsMyAppointmentsAndLoadsTheNextPage() {
        Activity activity = open("13800000001");
        RecyclerView list = activity.findViewById(R.id.dynamic_recycler);
        assertEquals(6, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.message);
        assertEquals("浙江 杭州 西湖区 | 住宅 | 90m²", first.getText().toString());

        Api.drag(activity.findViewById(R.id.toload), true);
        assertEquals(7, list.getChildCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        Activity activity = open("13800000003");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queshen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toload).getVisibility());
    }
}
