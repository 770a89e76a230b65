/*
 * Bundles a context with the CrossListener to answer; GameActivity posts it with its
 * UnityApplication in both places.
 */
package com.unity3d.player.events;

import android.content.Context;

import com.unity3d.player.cross.CrossListener;

public class RequestAwsEvent {
    public Context mContext;
    public CrossListener mListener;

    public RequestAwsEvent(Context context, CrossListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }
}
