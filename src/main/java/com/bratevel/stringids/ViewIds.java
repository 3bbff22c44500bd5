/*
 * Groups three compile-time int constants under one class so other code can reference them by
 * name.
 */
package com.bratevel.stringids;

public final class ViewIds {
        public static final int messageView = 2131558981;
    public static final int confirmButton = 2131558982;
    public static final int cancelButton = 2131558979;    
}
