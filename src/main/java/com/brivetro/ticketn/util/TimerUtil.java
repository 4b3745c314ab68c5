/*
 * Runs one static countdown without locking: a shared Timer and a remainingSeconds counter that
 * startCountdown restarts, stopCountdown cancels and getRemainingSeconds reads. Each run of the
 * task lowers the counter on the Timer thread and calls the listener with the Timer currently
 * stored in the static field. Counts can also be formatted as padded or short minute:second text.
 */
package com.brivetro.ticketn.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 카운트다운 타이머
 */
public class TimerUtil {
    private static Timer timer = null;
    private static int remainingSeconds = 0;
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

    public TimerUtil() { }

    public static int getRemainingSeconds() {
        return remainingSeconds;
    }

    public static void startCountdown(int units, float seconds, TickListener listener) {
        remainingSeconds = units;
        final long delay = (long)(seconds * 1000);
        if(timer==null){
            timer = new Timer();
        }else{
            timer.cancel();
            timer = new Timer();
        }
        // owner holds the Timer this task belongs to, so the last tick cancels that Timer and
        // clears the static field only if no later startCountdown has replaced it.
        final Timer owner = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                // units = 3 gives callbacks with 2, 1 and 0, with the last one flagged. A start
                // count of 0 or less never reaches 0.
                boolean isLastTick = (remainingSeconds == 0);
                listener.onTick(timer, remainingSeconds, isLastTick);
                if (isLastTick){
                    owner.cancel();
                    if (timer == owner) {
                        timer = null;
                    }
                }
            }
        };
        timer.schedule(task, delay, delay);
    }

    public static void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static String formatMinutesSeconds(int units) {
        return String.format("%02d:%02d", units / 60, units - (units / 60) * 60);
    }

    public static String formatMinutesSecondsShort(int units) {
        // Minutes are not padded: 125 gives "2:05", and 600 gives "10:00".
        return String.format("%d:%02d", units / 60, units - (units / 60) * 60);
    }

    protected void sendDelayedMessage(int what, float seconds, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessageDelayed(msg, (long)(seconds * 1000));
    }

}
