/*
 * Declares a generic interface over an input and output type, with no methods.
 */
package com.dravetec.data.common.mapper;

public interface Mapper<INPUT, OUTPUT> {

}
