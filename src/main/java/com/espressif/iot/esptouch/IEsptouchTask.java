/*
 * Declares a task that can be interrupted or cancelled and runs synchronously, returning either
 * one result or a requested count of results.
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    public void interrupt();

    public IEsptouchResult executeForResult() throws RuntimeException;

    public List<IEsptouchResult> executeForResults(int expectTaskResultCount)
            throws RuntimeException;

    public boolean isCancelled();
}
