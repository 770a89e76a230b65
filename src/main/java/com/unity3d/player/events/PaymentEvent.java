/*
 * Pairs a product string with a success flag, both public and mutable.
 */
package com.unity3d.player.events;

public class PaymentEvent {
    public boolean success;
    public String product;

    public PaymentEvent(boolean success, String product) {
        this.success = success;
        this.product = product;
    }
}
