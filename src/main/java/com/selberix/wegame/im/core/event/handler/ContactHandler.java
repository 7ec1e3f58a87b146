/*
 * Handles events 36, 40 and 41 by driving a DraftModel for the current user. Event 36 loads the
 * draft list and sends it onward as event 50, 40 adds or updates one DraftInfo, and 41 deletes the
 * draft matching its chat type and target id.
 */
package com.selberix.wegame.im.core.event.handler;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.model.draft.DraftInfo;
import com.selberix.wegame.im.core.model.draft.DraftModel;

public class ContactHandler extends BaseDatabaseHandler {

    private DraftModel contactStore;

    public ContactHandler(ImContext context) {
        super(context);
        contactStore = new DraftModel(context);
    }

    @Override
    public int[] getEventTypes() {
        return new int [] {36, 40, 41};
    }

    @Override
    public void handle(int event, Object obj) {
        super.handle(event, obj);
        switch (event) {
            case 36:
                sendEventWithParam(50, contactStore.loadDraftList(getContext().getCurrentUserId()));
                break;
            case 40: {
                DraftInfo contact = (DraftInfo)obj;
                contactStore.addOrUpdateDraft( contact, getContext().getCurrentUserId());
                break;
            }
            case 41: {
                DraftInfo contact = (DraftInfo)obj;
                // Only the chatType and targetId of the passed DraftInfo are used to pick the row
                // to delete.
                contactStore.deleteDraft(contact.getChatType(), contact.getTargetId(), getContext().getCurrentUserId());
                break;
            }
        }
    }
}
