/*
 * Event carrying a single boolean, false until setIsrequestok is called.
 */
package com.dallerio.medicalhome.event;

public class MoreServicelistCacheEvent {

    public boolean isIsrequestok() {
        return isrequestok;
    }

    public void setIsrequestok(boolean isrequestok) {
        this.isrequestok = isrequestok;
    }

    private boolean isrequestok;
}
