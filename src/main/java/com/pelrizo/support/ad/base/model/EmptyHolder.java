/*
 * Declares no members, so it carries no state and no behavior.
 */
package com.pelrizo.support.ad.base.model;

public final class EmptyHolder {
}
