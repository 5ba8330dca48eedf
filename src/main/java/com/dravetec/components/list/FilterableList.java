/*
 * Declares filtering of a list by a text constraint, a topAreaFilter flag and a predicate taking a
 * model and the constraint. DefaultImpls forwards a call where the flag may be left out, in which
 * case it becomes false.
 */
package com.dravetec.components.list;

import kotlin.jvm.functions.Function2;

public interface FilterableList<MODEL> {
    void filterList(

            final CharSequence constraintText, final boolean topAreaFilter,final Function2<? super MODEL, ? super CharSequence, Boolean> function);

    final class DefaultImpls {
        public static void filterList$default(final FilterableList list, CharSequence constraintText, boolean topAreaFilter, Function2 function, final int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filterList");
            }
            // Bit 0x2 of mask marks topAreaFilter as omitted. For example, mask 2 with
            // topAreaFilter true still forwards false. No other bit is checked, so constraintText
            // and function always pass through unchanged.
            if ((mask & 0x2) != 0x0) {
                topAreaFilter = false;
            }
            list.filterList(constraintText, topAreaFilter, function);
        }
    }
}
