/*
 * Runs the same prompt flow as ChoiceDialog, but popups also show their title, and every click
 * runs ActionDispatcher2 with the caller's ActionListener, so route results reach the caller.
 * Construction builds items from a PopupInfo or PushPayload and shows a sheet at once. Popups are
 * hidden for 30 seconds per message, based on the AppPreferences time that ActionDispatcher2's
 * Later route writes under the message key. The push path shows a two-button sheet for any count
 * above one and keeps server order in it.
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
import listener.ActionListener;

import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.util.AppPreferences;

import java.util.ArrayList;
import java.util.Optional;

public class TitledChoiceDialog {
    private Context context;
    private PopupInfo group;
    /**
     * Passed into each ActionDispatcher2 so its results reach the owner; it may be null, since the
     * dispatcher checks it before every call.
     */
    private ActionListener listener;

    private PushPayload source;
    private VisibilityCallback config;

    /**
     * Holds one button's values; popup buttons fill data and subType, push buttons fill item.
     */
    class TitledChoiceItem {
        String label;
        int actionType;
        int subType;
        ActionRequest data;
        TicketStatus item;
    }

    private ArrayList<TitledChoiceItem> items;

    /**
     * The sheet appears during construction; there is no separate show call.
     */
    public TitledChoiceDialog(Context context, PopupInfo group,
                              VisibilityCallback config,
                              ActionListener listener){
        this.context = context;
        this.group = group;
        this.items = new ArrayList<>();
        this.config = config;
        this.listener = listener;
        buildFromGroup();
    }

    public TitledChoiceDialog(Context context, PushPayload source, ActionListener listener){
        this.context = context;
        this.source = source;
        this.items = new ArrayList<>();
        this.listener = listener;
        buildFromSource();
    }

    private void buildFromGroup(){
        // group must be non-null because Optional.of throws on null; a null title or message maps
        // to the empty string.
        Optional<PopupInfo> optional = Optional.of(group);
        String title = optional.map(PopupInfo::getTitle).orElse("");
        String message = optional.map(PopupInfo::getMessage).orElse("");

        // The message is the key that a Later tap records, in seconds; 0 means nothing is stored.
        long dialogLastTime = AppPreferences.getInstance(context).getLongOrDefault(message, 0L);
        long currentTime = System.currentTimeMillis() / 1000;
        boolean showDialog = dialogLastTime == 0;

        // Stored 500 with now 520 gives 20, so the popup stays hidden; at now 530 the gap reaches
        // 30 and it shows.
        if (dialogLastTime != 0) {
            if(currentTime - dialogLastTime >= 30) {
                showDialog = true;
            }
        }

        if (showDialog) {
            optional
                    .map(PopupInfo::getButtonDto)
                    .ifPresent(buttonGroup -> {
                        // Zero is used when a button's action or API-number getter returns null.
                        Integer defaultInt = Integer.valueOf(0);
                        for (int i = 0; i < buttonGroup.size(); i++) {
                            Optional<ActionRequest> item = Optional.of(buttonGroup.get(i));
                            String label = item.map(ActionRequest::getName).orElse("");
                            int actionTag = item.map(ActionRequest::getAction).orElse(defaultInt);
                            int subTag = item.map(ActionRequest::getApiNo).orElse(defaultInt);

                            TitledChoiceItem choiceItem = new TitledChoiceItem();
                            choiceItem.label = label;
                            choiceItem.actionType = actionTag;
                            choiceItem.subType = subTag;
                            choiceItem.data = buttonGroup.get(i);
                            items.add(choiceItem);
                        }
                    });

            // One button gives a single-action sheet and two give a two-button sheet; other counts
            // show nothing.
            if(items.size() == 1) {
                BottomSheetDialogs.showMessageSheetOnDismiss(
                        context,
                        title,
                        message,
                        items.get(0).label,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                int actionTag = items.get(0).actionType;
                                ActionRequest actionRequest = items.get(0).data;
                                // The message becomes actionParam, so tapping a Later button
                                // stores the current time under this same message and hides the
                                // popup for the next 30 seconds.
                                new ActionDispatcher2(context, message, actionTag, actionRequest, null, listener).perform();
                            }
                        });
            } else if(items.size() == 2) {
                BottomSheetDialogs.showTwoButtonSheet(
                        context,
                        title,
                        message,
                        items.get(1).label,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                int actionTag = items.get(1).actionType;
                                ActionRequest actionRequest = items.get(1).data;
                                new ActionDispatcher2(context, message, actionTag, actionRequest, null, listener).perform();
                            }
                        },
                        items.get(0).label,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                int actionTag = items.get(0).actionType;
                                ActionRequest actionRequest = items.get(0).data;
                                new ActionDispatcher2(context, message, actionTag, actionRequest, null, listener).perform();
                            }
                        });
            }
        }
    }

    private void buildFromSource(){
        Optional<PushPayload> optional = Optional.of(source);
        // Push prompts have no time check; a missing content or button list leaves the message
        // empty or items empty.
        String message = optional.map(PushPayload::getContent).map(PushContent::getMessage).orElse("");
        optional
                .map(PushPayload::getContent)
                .map(PushContent::getButtons)
                .ifPresent(buttonGroup -> {
                    for (int i = 0; i < buttonGroup.size(); i++) {
                        Optional<TicketStatus> item = Optional.of(buttonGroup.get(i));
                        String label = item.map(TicketStatus::getLabel).orElse("");
                        int actionTag = item.map(TicketStatus::getAction).orElse(0);

                        TitledChoiceItem choiceItem = new TitledChoiceItem();
                        choiceItem.label = label;
                        choiceItem.actionType = actionTag;
                        choiceItem.item = buttonGroup.get(i);
                        items.add(choiceItem);
                    }
                });

        if(items.size() == 1) {
            // Push sheets pass a null title, as in ChoiceDialog.
            BottomSheetDialogs.showMessageSheetOnDismiss(
                    context,
                    null,
                    message,
                    items.get(0).label,
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            int actionTag = items.get(0).actionType;
                            TicketStatus itemInfo = items.get(0).item;
                            // The push item is passed with a null request, so only routes that
                            // read item find any data.
                            new ActionDispatcher2(context, message, actionTag, null, itemInfo, listener).perform();
                        }});
        } else if(items.size() > 1) {
            BottomSheetDialogs.showTwoButtonSheet(
                    context,
                    null,
                    message,
                    items.get(0).label,
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            int actionTag = items.get(0).actionType;
                            TicketStatus itemInfo = items.get(0).item;
                            new ActionDispatcher2(context, message, actionTag, null, itemInfo, listener).perform();
                        }
                    },
                    items.get(1).label,
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            int actionTag = items.get(1).actionType;
                            TicketStatus itemInfo = items.get(1).item;
                            new ActionDispatcher2(context, message, actionTag, null, itemInfo, listener).perform();
                        }
                    });
        }
    }
}
