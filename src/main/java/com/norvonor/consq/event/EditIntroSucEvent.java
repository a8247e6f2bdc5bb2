/*
 * Event whose only payload is the updated introduction text.
 */
package com.norvonor.consq.event;

public class EditIntroSucEvent {
    public String intro;
    public EditIntroSucEvent(String intro){
        this.intro=intro;
    }
}
