package com.bratevel.phone.view;

/**
 * Marks the listener HeaderGridView checks before it stops asking for more rows.
 */
interface HeaderScrollCallback {
}
