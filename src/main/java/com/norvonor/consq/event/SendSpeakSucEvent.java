/*
 * Posted through EventBus; CircleFragment's subscriber reruns its full query when one arrives.
 */
package com.norvonor.consq.event;

public class SendSpeakSucEvent {
    //不需要传递附加信息,广场页面收到后重新刷新数据
}
