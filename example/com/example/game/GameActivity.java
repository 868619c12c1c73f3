/*
 * Forwards every lifecycle call of the game's activity to the adapter held by FusionSDK, and
 * receives the SDK's results through IFusionListener, which the activity itself implements.
 * onCreate calls init, passing this activity in both roles, before the adapter's onCreate, so the
 * adapter is first used only after the SDK has its context and listener. Each override calls super
 * first and the adapter second. Every callback funnels through report, which prints one line and
 * stores it in lastResult, the field a caller polls to learn which step has finished.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.inf.IFusionListener;

/**
 * The game's activity: it starts the SDK, hands it every lifecycle call and prints each result that
 * the SDK reports, one line a step.
 */
public class GameActivity extends Activity implements IFusionListener {
    /**
     * Null until the first result, then the newest line only. Volatile, so a thread polling it
     * sees each write from the thread that ran the callback without locking.
     */
    volatile String lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FusionSDK.getInstance().init(this, this);
        FusionSDK.getInstance().getAdapter().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FusionSDK.getInstance().getAdapter().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.getInstance().getAdapter().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FusionSDK.getInstance().getAdapter().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusionSDK.getInstance().getAdapter().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FusionSDK.getInstance().getAdapter().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSDK.getInstance().getAdapter().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Each result replaces the previous one rather than adding to it. Its leading word, such as
     * "init", "login" or "pay", tells which step ended.
     */
    private void report(String line) {
        System.out.println(line);
        lastResult = line;
    }

    @Override
    public void onInit() {
        report("init: done");
    }

    @Override
    public void onLoginSuccess(String account) {
        report("login: account " + account);
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // Failures still start with "login", so a poll on that prefix ends on either outcome.
        report("login: failed, code " + code + ", " + msg);
    }

    @Override
    public void onLogout() {
        report("logout: done");
    }

    @Override
    public void onExit() {
        report("exit: done");
    }

    @Override
    public void onPaySuccess() {
        report("pay: paid");
    }

    @Override
    public void onPayFailed(int code, String msg) {
        report("pay: not paid, code " + code + ", " + msg);
    }
}
