/*
 * Five callbacks, so it cannot be a lambda; the list calls whichever matches the event.
 */
package listener;

import java.util.Map;

import api.model.PopupInfo;
import api.model.TicketGroup;

import com.brivetro.ticketn.dataclass.CartItemHolder;
import com.brivetro.ticketn.diction.ScreenRoute;

/**
 * Events a ticket list passes up to the main view.
 */
public interface TicketListListener {
    void onPopupInfo(PopupInfo popupInfo);

    void onCountChanged(int count);

    void onSelectedItemChanged(CartItemHolder item);

    void onTicketClicked(TicketGroup ticket);

    /**
     * params is a raw Map, so the receiver casts values for the given route.
     */
    void onNavigate(ScreenRoute route, Map params);
}
