/*
 * Event whose only payload is the new user name string.
 */
package com.norvonor.consq.event;

public class EditUserNameEvent {
    public String name;
    public EditUserNameEvent(String name){
        this.name=name;
    }
}
