/*
 * Marker interface with no methods. Implementing it adds no obligations.
 */
package com.dravetec.domain.repository;

public interface EmptyRepository {
}
