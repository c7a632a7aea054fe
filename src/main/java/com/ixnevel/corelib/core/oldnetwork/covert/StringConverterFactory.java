package com.ixnevel.corelib.core.oldnetwork.covert;

/**
 * The old request layer's String converter: the same as the new layer's.
 */
public class StringConverterFactory
        extends com.ixnevel.corelib.core.network.covert.StringConverterFactory {
}
