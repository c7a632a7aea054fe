/*
 * Supplies an RxJava error consumer that accepts every Throwable and does nothing with it;
 * instance() builds a new one per call.
 */
package com.ixnevel.corelib.core.network.observer;

import io.reactivex.functions.Consumer;

/**
 * Description: 异常处理
 * </p>
 */
public class XSErrorConsumer implements Consumer<Throwable> {

    public static XSErrorConsumer instance() {
        return new XSErrorConsumer();
    }

    @Override
    public void accept(Throwable throwable) {
    }
}
