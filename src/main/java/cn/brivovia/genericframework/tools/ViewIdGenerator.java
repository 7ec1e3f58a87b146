package cn.brivovia.genericframework.tools;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View ids for views made in code, clear of the ids aapt gives (0x7f......).
 */
public class ViewIdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            int result = nextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
