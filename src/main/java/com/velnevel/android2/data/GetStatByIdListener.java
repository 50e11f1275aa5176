/*
 * Callback that receives a single Stat object from the caller.
 */
package com.velnevel.android2.data;

import com.velnevel.android2.model.Stat;

public interface GetStatByIdListener {
    void onStatReceived(Stat stat);
}
