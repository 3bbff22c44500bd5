/*
 * Declares an empty final class with no fields or methods.
 */
package com.bratevel.commonids;

public final class ResourceIndex {
}
