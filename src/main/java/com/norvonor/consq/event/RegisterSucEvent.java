/*
 * Field-less event type; subscribers match on its class alone.
 */
package com.norvonor.consq.event;

public class RegisterSucEvent {
    //不需要传递附加信息
}
