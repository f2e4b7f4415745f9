/*
 * Exception for an unresponsive app, carrying the main thread's stack trace instead of its
 * creator's.
 */
package com.syvenor.laborshare.application.anr;

import android.os.Looper;

public class ANRException extends RuntimeException{

    public ANRException() {
        super("应用程序无响应，快来改BUG啊！！");
        setStackTrace(Looper.getMainLooper().getThread().getStackTrace()); //使用主线程的调用栈
    }
}
