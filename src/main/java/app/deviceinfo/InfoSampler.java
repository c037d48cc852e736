package app.deviceinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;

/**
 * Sends its handler, about once a second while running, a message whose data holds "uptime": the
 * time since boot as text.
 */
public class InfoSampler extends Thread {
    private final Handler handler;
    private volatile boolean running = true;

    public InfoSampler(Handler handler) {
        this.handler = handler;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            Bundle data = new Bundle();
            data.putString("uptime", DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000));
            Message message = handler.obtainMessage();
            message.setData(data);
            handler.sendMessage(message);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
