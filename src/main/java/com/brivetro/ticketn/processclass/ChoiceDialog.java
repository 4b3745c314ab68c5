/*
 * Builds and shows a bottom-sheet prompt while the object is being constructed, from either a
 * server popup (PopupInfo) or a push payload. Each constructor collects the buttons into items and
 * then shows a one-button or two-button sheet. Each click hands that button's action code to
 * ActionDispatcher, together with its request or push item and with the message as the extra
 * argument. Popups are held back by a per-message timestamp in AppPreferences, kept in seconds,
 * while push prompts always show.
 */
package com.brivetro.ticketn.processclass;

import android.content.Context;
import android.view.View;

import api.model.ActionRequest;
import api.model.PopupInfo;
import app.callback.VisibilityCallback;
import push.PushPayload;
import push.PushContent;
import dto.TicketStatus;

import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.util.AppPreferences;

import java.util.ArrayList;
import java.util.Optional;

public class ChoiceDialog {
    private Context context;
    /**
     * Set only by the popup constructor; source is set only by the push constructor.
     */
    private PopupInfo group;
    private PushPayload source;
    private VisibilityCallback config;

    /**
     * Holds one button's values. Popup buttons fill data and subType and leave item null; push
     * buttons fill item and leave data null and subType zero.
     */
    class ChoiceItem {
        String label;
        int actionType;
        int subType;
        ActionRequest data;
        TicketStatus item;
    }

    /**
     * Filled once by a build method; click listeners read it by index when tapped, so it must not
     * change after the sheet is shown.
     */
    private ArrayList<ChoiceItem> items;

    /**
     * The sheet appears during construction; there is no separate show call.
     */
    public ChoiceDialog(Context context, PopupInfo group, VisibilityCallback config) {
        this.context = context;
        this.group = group;
        this.items = new ArrayList<>();
        this.config = config;
        buildFromGroup();
    }

    public ChoiceDialog(Context context, PushPayload source) {
        this.context = context;
        this.source = source;
        this.items = new ArrayList<>();
        buildFromSource();
    }

    private void buildFromGroup() {
        // group must be non-null because Optional.of throws on null; a null message maps to the
        // empty string.
        Optional<PopupInfo> optional = Optional.of(group);
        String message = optional.map(PopupInfo::getMessage).orElse("");

        // The message text is the preference key, the same key that ActionDispatcher2's Later
        // route writes; 0 means no postponed time is stored.
        long dialogLastTime = AppPreferences.getInstance(context).getLongOrDefault(message, 0L);
        long currentTime = System.currentTimeMillis() / 1000;
        boolean showDialog = dialogLastTime == 0;

        // A stored time hides the popup until 30 seconds pass. Stored 1000 with now 1029 gives 29
        // and no sheet; now 1030 gives 30 and the sheet shows.
        if (dialogLastTime != 0) {
            if (currentTime - dialogLastTime >= 30) {
                showDialog = true;
            }
        }

        if (showDialog) {
            optional
                    .map(PopupInfo::getButtonDto)
                    .ifPresent(buttonGroup -> {
                        // Boxed zero is the fallback when a button's action or API-number getter
                        // returns null, because Optional.map then yields empty.
                        Integer defaultInt = 0;
                        for (int i = 0; i < buttonGroup.size(); i++) {
                            // Optional.of throws on a null list entry, so each button must be
                            // non-null.
                            Optional<ActionRequest> item = Optional.of(buttonGroup.get(i));
                            String label = item.map(ActionRequest::getName).orElse("");
                            int actionTag = item.map(ActionRequest::getAction).orElse(defaultInt);
                            int subTag = item.map(ActionRequest::getApiNo).orElse(defaultInt);

                            ChoiceItem choiceItem = new ChoiceItem();
                            choiceItem.label = label;
                            choiceItem.actionType = actionTag;
                            choiceItem.subType = subTag;
                            choiceItem.data = buttonGroup.get(i);
                            items.add(choiceItem);
                        }
                    });

            // One button gives a single-action sheet and two give a two-button sheet; any other
            // count shows nothing.
            if (items.size() == 1) {
                BottomSheetDialogs.showMessageSheetOnDismiss(
                        context,
                        null,
                        message,
                        items.get(0).label,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int actionTag = items.get(0).actionType;
                                ActionRequest actionRequest = items.get(0).data;
                                // The message is passed as the dispatcher's extra argument, and no
                                // push item exists on this path.
                                new ActionDispatcher(context, message, actionTag, actionRequest, null).execute();
                            }
                        });
            } else if (items.size() == 2) {
                BottomSheetDialogs.showTwoButtonSheet(
                        context,
                        null,
                        message,
                        items.get(1).label,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int actionTag = items.get(1).actionType;
                                ActionRequest actionRequest = items.get(1).data;
                                new ActionDispatcher(context, message, actionTag, actionRequest, null).execute();
                            }
                        },
                        items.get(0).label,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int actionTag = items.get(0).actionType;
                                ActionRequest actionRequest = items.get(0).data;
                                new ActionDispatcher(context, message, actionTag, actionRequest, null).execute();
                            }
                        });
            }
        }
    }

    private void buildFromSource() {
        // Push prompts have no time check, so a sheet is built each time this constructor runs
        // with one or two buttons.
        Optional<PushPayload> optional = Optional.of(source);
        // A missing content or message becomes the empty string; a missing button list leaves
        // items empty, and no sheet is shown.
        String message = optional.map(PushPayload::getContent).map(PushContent::getMessage).orElse("");
        optional
                .map(PushPayload::getContent)
                .map(PushContent::getButtons)
                .ifPresent(buttonGroup -> {
                    for (int i = 0; i < buttonGroup.size(); i++) {
                        Optional<TicketStatus> item = Optional.of(buttonGroup.get(i));
                        String label = item.map(TicketStatus::getLabel).orElse("");
                        int actionTag = item.map(TicketStatus::getAction).orElse(0);

                        ChoiceItem choiceItem = new ChoiceItem();
                        choiceItem.label = label;
                        choiceItem.actionType = actionTag;
                        choiceItem.item = buttonGroup.get(i);
                        items.add(choiceItem);
                    }
                });

        if (items.size() == 1) {
            BottomSheetDialogs.showMessageSheetOnDismiss(
                    context,
                    null,
                    message,
                    items.get(0).label,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int actionTag = items.get(0).actionType;
                            TicketStatus itemInfo = items.get(0).item;
                            // Here the push item is passed and the action request is null, the
                            // reverse of the popup path.
                            new ActionDispatcher(context, message, actionTag, null, itemInfo).execute();
                        }
                    });
        } else if (items.size() == 2) {
            // Same order as the popup path: the second push button fills the sheet's first label
            // and listener pair.
            BottomSheetDialogs.showTwoButtonSheet(
                    context,
                    null,
                    message,
                    items.get(1).label,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int actionTag = items.get(1).actionType;
                            TicketStatus itemInfo = items.get(1).item;
                            new ActionDispatcher(context, message, actionTag, null, itemInfo).execute();
                        }
                    },
                    items.get(0).label,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int actionTag = items.get(0).actionType;
                            TicketStatus itemInfo = items.get(0).item;
                            new ActionDispatcher(context, message, actionTag, null, itemInfo).execute();
                        }
                    });
        }
    }
}
