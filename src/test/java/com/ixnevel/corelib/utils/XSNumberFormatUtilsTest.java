package com.ixnevel.corelib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Chinese numbers that head the paragraphs and lines of the answer details.
 */
public class XSNumberFormatUtilsTest {

    @Test
    public void aNumberFromTenToNineteenStartsWithTenAndALargerOneKeepsItsOne() {
        assertEquals("九", XSNumberFormatUtils.DigitsTotCN(9));
        assertEquals("十", XSNumberFormatUtils.DigitsTotCN(10));
        assertEquals("十二", XSNumberFormatUtils.DigitsTotCN(12));
        assertEquals("二十一", XSNumberFormatUtils.DigitsTotCN(21));
        assertEquals("一百一十二", XSNumberFormatUtils.DigitsTotCN(112));
    }
}
