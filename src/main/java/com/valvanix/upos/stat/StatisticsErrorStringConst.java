/*
 * Message texts for statistics values that cannot be reset or updated.
 */
package com.valvanix.upos.stat;

public interface StatisticsErrorStringConst {
    String ERROR_STR_RESET = "The specified value is not resettable.";
    String ERROR_STR_UPDATE = "The specified value is not updatable.";
}
