/*
 * Carries a package name and an integer credit, both public, mutable fields.
 */
package com.unity3d.player.events;

public class RecordCreditEvent {
    public String packName;
    public int credit;

    public RecordCreditEvent(String packName, int credit) {
        this.packName = packName;
        this.credit = credit;
    }
}
