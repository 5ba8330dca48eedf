/*
 * Holds one catalog item's nullable fields, plus a progress value and a database row id set
 * outside the constructor.
 */
package com.dravetec.data.db.catalog.entities

data class CatalogEntity(
    var contentName: String?,
    var mimeType: String?,
    var description: String?,
    var duration: Long?,
    var relativeUrl: String?,
    var cardImage: String?,
    var year: Int?,
) {
    /**
     * Declared in the body, so progress and id are left out of the generated equals, hashCode,
     * copy and componentN. Two items that differ only in id compare equal.
     */
    var progress: Int = 0

    /** The row id, given by the database on insert. */
    var id: Long = 0

    /**
     * Also leaves out progress and id.
     */
    override fun toString(): String {
        return "Catalog(contentName=$contentName, mimeType=$mimeType, description=$description, duration=$duration" +
            ", relativeUrl=$relativeUrl, cardImage=$cardImage, year=$year)"
    }

    companion object
}
