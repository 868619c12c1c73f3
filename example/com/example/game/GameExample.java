/*
 * Plays one full session under Robolectric: init, login, role submission, payment, logout and
 * exit, and then tears the activity down. StubServer is started before everything and stopped
 * after. Each SDK call is followed by helpers that pump the main looper and poll
 * GameActivity.lastResult for the step's prefix. They give up after a timeout and print "no
 * result" instead of failing. Where the SDK starts another screen, closeStartedActivity builds
 * that activity from the recorded intent and finishes it. The exit dialog is answered by confirm,
 * which walks the dialog's view tree for a button.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StubServer;

/**
 * The start: plays the game and its user under Robolectric, with the stand-in servers of stubs/ running.
 * Where the SDK shows a screen, it does what a user would: it opens the activity that the SDK started and
 * closes it, and it confirms the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        StubServer.start();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        waitFor(game, "init");

        // Any screen this call started is closed first, and only then is the login result polled
        // for.
        FusionSDK.getInstance().getAdapter().login(game, "");
        closeStartedActivity(game, "login");
        waitFor(game, "login");

        GameRoleInfo role = new GameRoleInfo();
        role.setRoleID("1001");
        role.setRoleName("Hero");
        role.setServerID(1);
        role.setServerName("S1");
        role.setRoleLevel(1);
        role.setDataType(3);
        FusionSDK.getInstance().getAdapter().submitGameRoleInfo(game, role);
        // Role submission reports nothing through the listener, so this step only pumps the looper
        // for two seconds instead of polling.
        idle(2000);
        System.out.println("role: submitted " + role.getRoleName() + " (enter game)");

        FsOrderInfo order = new FsOrderInfo();
        // The current time in the bill number makes each run send a different one.
        order.setUsBillNo("BILL-" + System.currentTimeMillis());
        order.setGoodsId("gem60");
        order.setGoodsName("60 gems");
        order.setGoodsDesc("60 gems");
        order.setPayMoney(6.0);
        order.setExchangeGoldRate(10);
        FusionSDK.getInstance().getAdapter().pay(game, order, role, null);
        closeStartedActivity(game, "pay");
        waitFor(game, "pay");

        FusionSDK.getInstance().getAdapter().logout(game);
        waitFor(game, "logout");

        FusionSDK.getInstance().getAdapter().exit(game);
        // The exit dialog gets half a second of looper time to appear before the most recently
        // shown dialog is searched for the button with that text.
        idle(500);
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(game, "exit");

        controller.pause().stop().destroy();
        StubServer.stop();
    }

    /** The user's part: taps the dialog's button with this text. */
    private static boolean confirm(View view, String text) {
        // Depth-first search. A Button whose text equals the target is clicked, and its
        // performClick result is returned. Otherwise each child of a ViewGroup is searched in
        // order, and the first true ends the walk. The result is false when no button matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            System.out.println("exit: the user taps " + text);
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (confirm(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user's part: opens the screen that the SDK started and closes it. */
    private static void closeStartedActivity(Activity game, String step) throws Exception {
        // Polls for up to ten seconds, pumping the looper every 100 ms, because the start can come
        // from later looper work. getNextStartedActivity takes the next recorded intent off the
        // queue. The helper returns quietly when nothing was started.
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(game).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle(100);
        }
        if (intent == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println(step + ": the user closes " + cls.getSimpleName());
        screen.finish();
    }

    /**
     * Loops until lastResult starts with the step name or 15 seconds pass. Because lastResult is
     * overwritten at each step, a line left from an earlier step never matches a later prefix:
     * "login: ..." never satisfies "pay".
     */
    private static void waitFor(GameActivity game, String step) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while ((game.lastResult == null || !game.lastResult.startsWith(step)) && System.currentTimeMillis() < end) {
            idle(100);
        }
        if (game.lastResult == null || !game.lastResult.startsWith(step)) {
            System.out.println(step + ": no result");
        }
    }

    /**
     * Runs every queued main-looper task, then sleeps 50 ms so other threads can post more, and
     * repeats until millis have passed. Because the loop tests its condition at the end, idle(0)
     * still pumps once.
     */
    private static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }
}
