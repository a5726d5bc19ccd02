package com.pelnemex.super16.data.offline

/**
 * Marks a stored row that pending offline changes (OfflineChanges) can be laid over.
 */
interface OfflineSource
