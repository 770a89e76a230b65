/*
 * Holds a single product string in a public, mutable field.
 */
package com.unity3d.player.events;

public class BuyProductEvent {
    public String product;

    public BuyProductEvent(String product) {
        this.product = product;
    }
}
