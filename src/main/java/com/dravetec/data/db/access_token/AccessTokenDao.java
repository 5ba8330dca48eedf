package com.dravetec.data.db.access_token;

/**
 * Room DAO for the access_token table. No caller reads or writes the table.
 */
public interface AccessTokenDao {
}
