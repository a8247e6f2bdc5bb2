/*
 * Field-less event type; subscribers tell it apart by its class alone.
 */
package com.norvonor.consq.event;

public class BlessingEvent {
}
