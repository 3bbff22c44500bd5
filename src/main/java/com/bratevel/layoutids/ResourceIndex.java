package com.bratevel.layoutids;

/**
 * Empty final class: it declares no fields, constructors or methods.
 */
public final class ResourceIndex {
}
