/*
 * Declares an empty final class with no fields or methods.
 */
package com.bratevel.resource;

public final class AttrStub {
}
