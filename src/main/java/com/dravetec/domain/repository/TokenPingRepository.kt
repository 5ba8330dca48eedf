package com.dravetec.domain.repository

/**
 * Declares no members; the bound implementation adds none.
 */
interface TokenPingRepository
