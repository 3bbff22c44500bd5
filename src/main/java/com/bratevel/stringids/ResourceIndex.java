/*
 * Declares an empty final class with no fields or methods.
 */
package com.bratevel.stringids;

public final class ResourceIndex {
}
