package com.example.tz.tuozhe;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app in every test (robolectric.properties): TzApp, whose leftover work ends inside each test (Api.settle). */
public class TestTzApp extends TzApp implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Leftover work is settled inside each test, so it cannot run into the next one.
     */
    @Override
    public void afterTest(Method method) {
        Api.settle();
    }
}
