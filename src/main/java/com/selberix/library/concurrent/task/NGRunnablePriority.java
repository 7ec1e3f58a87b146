/*
 * Three priority levels whose numbers PriorityTask compares, with the larger running first.
 * toDisplayName returns "Lower" for any value other than HIGHER or NORMAL, including null.
 */
package com.selberix.library.concurrent.task;

public enum NGRunnablePriority {
    HIGHER(3), 
    NORMAL(2), 
    LOWER(1);

    private int value;

    NGRunnablePriority(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
    
    public static String toDisplayName(NGRunnablePriority priority) {
        return priority == HIGHER ? "Higher" : (priority == NORMAL ? "Normal" : "Lower");
    }

};
