/*
 * Has no fields, so its class alone tells a receiver what happened.
 */
package com.unity3d.player.events;

public class LoadAdsEvent {
}
