/*
 * Runs one countdown for the whole process on a java.util.Timer. startCountdown stores the count
 * in static fields and schedules a repeating task; each run lowers the count and reports it to the
 * TickListener on the Timer's background thread. Starting again replaces the Timer, and
 * stopCountdown cancels it. These paths lock on the class, so a task left over from a replaced
 * Timer sees this and returns.
 */
package com.brivetro.ticketn.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 카운트다운 타이머
 */
public class CountdownTimer {
    private static Timer timer = null;
    private static int remainingTicks = 0;
    private final int messageWhat = 0x04;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case messageWhat:
                    Boolean.parseBoolean(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 지정된 주기로 반복 호출되며, 남은 횟수가 0이 되는 호출이 마지막 틱이다.
     */
    public interface TickListener {
        void onTick(Timer timer, int units, boolean isLastTick);
    }

    public CountdownTimer() { }

    public static synchronized void startCountdown(int units, float seconds, TickListener listener) {
        remainingTicks = units;
        // A seconds value below 0.001 truncates to 0, and Timer.schedule rejects a zero period
        // with IllegalArgumentException.
        final long delay = (long)(seconds * 1000);
        if(timer==null){
            timer = new Timer();
        }else{
            timer.cancel();
            timer = new Timer();
        }
        final Timer taskTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                boolean isLastTick;
                int units;
                synchronized (CountdownTimer.class) {
                    if (timer != taskTimer) {
                        return;
                    }
                    // With units = 3 the listener gets 2, 1 and 0, and only the third call is
                    // marked last. A start count of 0 or less never reaches 0 here, so it ticks
                    // until stopCountdown.
                    isLastTick = (--remainingTicks == 0);
                    units = remainingTicks;
                    if (isLastTick) {
                        timer = null;
                    }
                }
                listener.onTick(taskTimer, units, isLastTick);
                if (isLastTick){
                    taskTimer.cancel();
                }
            }
        };
        // delay 이후 시작, delay 주기로 반복
        timer.schedule(task, delay, delay);
    }

    public static synchronized void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static String formatMinutesSeconds(int units) {
        // The second field equals units % 60: 125 gives "02:05".
        return String.format("%02d:%02d", units / 60, units - (units / 60) * 60);
    }

    protected void sendDelayedMessage(int what, float seconds, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessageDelayed(msg, (long)(seconds * 1000));
    }

}
