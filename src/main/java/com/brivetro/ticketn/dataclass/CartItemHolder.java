/*
 * Pairs an ActionMessage with its list position. The getters and setters do no checks, and the
 * position is 0 until it is set.
 */
package com.brivetro.ticketn.dataclass;

import api.model.ActionMessage;

public class CartItemHolder {
    private ActionMessage item;
    private int position;

    public ActionMessage getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public void setItem(ActionMessage item) {
        this.item = item;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
