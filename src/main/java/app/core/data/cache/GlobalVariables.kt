package app.core.data.cache

/**
 * App-wide cache of the signed-in user's plants (ps_id to plant name); a deleted plant leaves it.
 */
object GlobalVariables {
    val plants: MutableMap<String, String> = LinkedHashMap()

    fun removePs(psId: String?) {
        plants.remove(psId)
    }
}
