/*
 * Report actions whose lowercase codes AdReporter.reportAdMaterial passes as rewardReport's action
 * argument.
 */
package com.pelrizo.support.adp.reward;

public enum ReportAction {
    PRE("pre"),
    CLICK("click"),
    SHOW("show");

    private final String action;

    ReportAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }
}
