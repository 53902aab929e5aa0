/*
 * A Runnable whose run ends the whole process with exit status zero.
 */
package com.zenbevio.exit;

final class ExitHelper$1 implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
