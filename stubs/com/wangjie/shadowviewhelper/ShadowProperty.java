// Stand-in for ShadowViewHelper's ShadowProperty (com.github.wangjiegulu:ShadowViewHelper), written from the app's calls.
package com.wangjie.shadowviewhelper;

/**
 * Chainable holder of the shadow colour, dy and blur radius.
 */
public class ShadowProperty {

    int shadowColor;
    int shadowDy;
    int shadowRadius;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }
}
