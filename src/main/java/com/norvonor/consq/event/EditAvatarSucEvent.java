/*
 * Event whose only payload is the new avatar address string.
 */
package com.norvonor.consq.event;

public class EditAvatarSucEvent {
    public String avatarUrl;
    public EditAvatarSucEvent(String avatarUrl){
        this.avatarUrl=avatarUrl;
    }
}
