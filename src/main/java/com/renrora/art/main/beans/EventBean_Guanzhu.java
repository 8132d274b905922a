package com.renrora.art.main.beans;

/**
 * Event: the follow state of an author changed.
 */
public class EventBean_Guanzhu {
    private Boolean guanzhu;
    private String id;

    public Boolean getGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(Boolean guanzhu) {
        this.guanzhu = guanzhu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
