// Stand-in for YModemLib's YModemListener.
package com.bw.yml;

/**
 * Stand-in for YModemLib's listener. onDataReady hands over each packet for the caller to send;
 * every method runs on the main thread.
 */
public interface YModemListener {
    void onDataReady(byte[] data);

    /** sentCnt bytes of total have been acknowledged. */
    void onProgress(int sentCnt, int total);

    void onSuccess();

    void onFailed(String msg);
}
