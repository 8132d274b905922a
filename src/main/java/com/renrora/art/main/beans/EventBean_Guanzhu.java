/*
 * Carries an author id with its new Boolean follow flag; both stay null until set.
 */
package com.renrora.art.main.beans;

/**
 * Event: the follow state of an author changed.
 */
public class EventBean_Guanzhu {
    private Boolean guanzhu;
    private String id;

    public void setGuanzhu(Boolean guanzhu) {
        this.guanzhu = guanzhu;
    }

    public void setId(String id) {
        this.id = id;
    }
}
