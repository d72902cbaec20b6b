/*
 * Orders programs by normal price text, descending, comparing strings character by character
 * rather than numerically.
 */
package com.prinorix.app;

import java.util.Comparator;

class ProgramComparator implements Comparator<Program> {
    @Override
    public int compare(Program first, Program second) {
        return second.normal_price.compareTo(first.normal_price);
    }
}
