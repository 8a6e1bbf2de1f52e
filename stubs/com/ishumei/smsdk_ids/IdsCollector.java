/*
 * Stand-in for Shumei's ids sub-collector (it gathers the device's advertising ids for
 * SmAntiFraud); here it only marks that the app asked for it.
 */
package com.ishumei.smsdk_ids;

public final class IdsCollector {
}
