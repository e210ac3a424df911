// Stand-in for the GDT ad SDK's ad size: the placeholder views take their own size, so it is
// dropped.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
