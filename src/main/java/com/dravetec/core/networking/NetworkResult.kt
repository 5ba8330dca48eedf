/*
 * The two connection states the network provider reports.
 */
package com.dravetec.core.networking

enum class NetworkResult { Online, Offline }
