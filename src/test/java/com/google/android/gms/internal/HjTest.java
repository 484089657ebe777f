package com.google.android.gms.internal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HjTest {

    /** F after the first four lines of hj.a, from the words as they stand before the call. */
    private static int nextF(zzby z) {
        return z.F ^ ((z.ci & ~(z.aF ^ z.aD)) ^ z.bK);
    }

    @Test
    public void eachCallGoesOnFromTheSharedState() {
        zzby z = new zzby();
        z.F = 0x0F0F0F0F;
        z.aF = 0x12345678;
        z.aD = 0x7F00FF00;
        z.ci = 0xFFFF0000;
        z.bK = 0x00FF00FF;
        z.al = 0x33333333;
        z.N = 0x55555555;
        z.p = 0x0000FFFF;

        int expected = nextF(z);
        new hj(z).a(null, null);
        assertEquals(0x0F0F0F0F ^ ((0xFFFF0000 & ~(0x12345678 ^ 0x7F00FF00)) ^ 0x00FF00FF), expected);
        assertEquals(expected, z.F);

        // a second hj on the same object continues from what the first call left
        expected = nextF(z);
        new hj(z).a(new byte[0], new byte[0]);
        assertEquals(expected, z.F);
    }
}
