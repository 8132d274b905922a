/*
 * Adds each activity to ActivityManager after its own onCreate and removes it before its
 * onDestroy, so exitAll sees the ones not yet destroyed. createIntent builds an explicit Intent
 * from this activity.
 */
package com.renrora.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity: registers itself with ActivityManager while it lives.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    public Intent createIntent(Class<?> cls) {
        return new Intent(this, cls);
    }
}
