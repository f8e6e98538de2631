package com.github.tvbox.osc.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.hawk.Hawk;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        // Library manifests are not merged here, so utilcode's own start-up provider never runs.
        Utils.init(this);
    }
}
