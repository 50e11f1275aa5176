/*
 * A Retrofit callback that can be silenced after its request was started. Every instance registers
 * itself in a static list when constructed. It leaves that list when onResponse or onFailure runs,
 * or when cancel is called. Subclasses put their work in handleResponse and handleFailure, which
 * run only if the callback was not cancelled first. cancelByTag cancels each registered callback
 * whose tag equals the given one. In debug builds every result is logged, with the request URL on
 * failure.
 */
package com.velnevel.android2.network;

import android.util.Log;

import com.velnevel.android2.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CancelableCallback<T> implements Callback<T>
{
    private static final String logTag = CancelableCallback.class.getSimpleName();
    private boolean canceled = false;
    private Object tag = null;

    // callbacks still waiting for a result
    private static List activeCallbacks = new ArrayList();

    /**
     * A null tag cancels nothing.
     */
    public static void cancelByTag(Object tag)
    {
        if (tag == null)
            return;

        // A copy is walked, since cancel() removes the callback from the live list.
        for (CancelableCallback callback: new ArrayList<CancelableCallback>(activeCallbacks))
            if (tag.equals(callback.tag))
                callback.cancel();
    }

    /**
     * The request keeps running; when its result arrives, the handlers are skipped because of the
     * flag.
     */
    public void cancel()
    {
        canceled = true;
        activeCallbacks.remove(this);
    }

    /**
     * Registering in the constructor keeps every callback in the list until a result arrives or it
     * is cancelled.
     */
    public CancelableCallback()
    {
        activeCallbacks.add(this);
    }

    public abstract void handleFailure(Call<T> call, Throwable t);
    public abstract void handleResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        if (BuildConfig.DEBUG)
        {
            String logstring = "onFailure()";
            if (call == null || call.request() == null)
            {
                Log.e(logTag, logstring);
            }
            else
            {
                Log.e(logTag, logstring + call.request().url());
            }
        }
        if (!canceled)
        {
            handleFailure(call, t);
        }
        // Removal happens after the handler, whether or not the callback was cancelled.
        activeCallbacks.remove(this);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        if (BuildConfig.DEBUG)
            Log.e(logTag, "onResponse()");

        if (!canceled)
        {
            handleResponse(call, response);
        }
        activeCallbacks.remove(this);
    }
}
