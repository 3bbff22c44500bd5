/*
 * Runnable whose run does nothing; SearchDialog posts it 300 ms after showing.
 */
package com.bratevel.phone.util;

final class EmptyRunnable implements Runnable {
    final SearchDialog owner;

    EmptyRunnable(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {}
}
