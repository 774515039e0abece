/*
 * Holds a link's text and url with leading prefix text.
 */
package me.quanebex.rikkahub.data.datastore

data class DescriptionLink(
    val prefix: String,
    val text: String,
    val url: String,
) {
    /**
     * Prefix is left empty here.
     */
    constructor(text: String, url: String) : this("", text, url)
}
