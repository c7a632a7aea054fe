package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/**
 * A latch that carries why it was released: the waiting side reads the code (-1 while nothing has
 * arrived yet, 0 on success, else the error code) and the tag (a message or a value).
 */
public class CountDownLatchWithTag extends CountDownLatch {

    /**
     * Write code and tag before calling countDown(); the waiting side may read them as soon as
     * await returns.
     */
    public volatile int code = -1;

    public volatile Object tag;

    public CountDownLatchWithTag(int count) {
        super(count);
    }

    /**
     * Same as the constructor; count is how many countDown calls release the waiter.
     */
    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
