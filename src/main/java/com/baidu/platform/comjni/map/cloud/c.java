package com.baidu.platform.comjni.map.cloud;

/**
 * Runs a's parsing of a reply on the main thread (posted by b when the reply came on another thread).
 */
class c implements Runnable {
    private final b a;
    private final String b;

    /**
     * Keeps the reply string unchanged for run() to pass on together with a field of outer.
     */
    c(b outer, String ret) {
        this.a = outer;
        this.b = ret;
    }

    @Override
    public void run() {
        a.a.f(b, a.b);
    }
}
