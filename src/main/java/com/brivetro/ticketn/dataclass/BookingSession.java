package com.brivetro.ticketn.dataclass;

import api.model.ProductWatchAuth;

import java.io.Serializable;
import java.util.List;

/**
 * Serialized as a whole, so the seats list and its elements must also be serializable.
 */
public class BookingSession implements Serializable {
    /**
     * A new session starts enabled and not loading. minCount and maxCount start at 0, and no order
     * between them is enforced here.
     */
    private boolean enabled = true;
    private int minCount;
    private int maxCount;
    private List<ProductWatchAuth> seats;
    private boolean loading = false;

    public int getMinCount() { return minCount; }
    public List<ProductWatchAuth> getSeats() { return seats; }
    public int getMaxCount() { return maxCount; }
    public boolean getEnabled() { return  enabled; }
    public boolean getLoading() { return loading; }
    public void setEnabled(boolean arg) { this.enabled = arg; }
    public void setMinCount(int arg) { this.minCount = arg; }
    public void setSeats(List<ProductWatchAuth> arg) { this.seats = arg; }
    public void setLoading(boolean arg) { this.loading = arg; }
    public void setMaxCount(int arg) { this.maxCount = arg; }
}
