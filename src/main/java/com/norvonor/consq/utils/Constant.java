package com.norvonor.consq.utils;

/**
 * 常量
 */

public class Constant {
}
