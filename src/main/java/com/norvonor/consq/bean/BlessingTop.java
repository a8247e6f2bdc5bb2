package com.norvonor.consq.bean;

/**
 * 祝福顶部信息
 */

public class BlessingTop {
}
