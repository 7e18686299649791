/*
 * Event carrying whether every record was deleted, for posting on the event bus.
 */
package com.cylerio.zxsq.rebuild.keepaccounts.bean;

public final class EditEvent {

    public boolean isDelAll;
    public EditEvent(boolean isDelAll) {
        this.isDelAll = isDelAll;
    }
}
