/*
 * Counts down once per second on a TextView: each handled message decrements time, reposts itself
 * after 1000 ms and shows the remaining seconds with the view disabled, until time reaches 0 and
 * the view is reset and re-enabled.
 */
package com.syvenor.laborshare.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.syvenor.laborshare.R;

public class TimeHandler {
    private Handler timeHandler;
    private TextView tvGetCode;
    private Context context;
    private int MAX_TIME = 60;
    private int time = MAX_TIME;
    private final int GO_ON = 1;

    public TimeHandler(Context context, TextView textView){
        this.tvGetCode = textView;
        this.context   = context;
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GO_ON) {
                    // From 60 the first message shows 59 at once, so the view re-enables about 59
                    // seconds after start().
                    time--;
                    if (time > 0) {
                        sendEmptyMessageDelayed(GO_ON, 1000);
                        String string = TimeHandler.this.context.getResources().getString(R.string.getVerCodeTime);
                        tvGetCode.setText(String.format(string, time + ""));
                        tvGetCode.setEnabled(false);

                    } else {
                        time = MAX_TIME;
                        tvGetCode.setText(TimeHandler.this.context.getResources().getString(R.string.sendVerCode));
                        tvGetCode.setEnabled(true);
                    }
                }
            }
        };

    }

    /**
     * time took MAX_TIME at construction, so a new value applies only after the next countdown
     * ends.
     */
    public void setMAX_TIME(int max_time){this.MAX_TIME = max_time;}

    public void start(){
        timeHandler.sendEmptyMessage(GO_ON);
    }

    /**
     * Removes pending ticks but keeps time, text and disabled state; a later start() resumes from
     * the current time.
     */
    public void stop(){
        timeHandler.removeMessages(GO_ON);
    }
}
