/*
 * Empty final class with no members and no behaviour.
 */
package com.bratevel.pull_library;

public final class Placeholder {
}
