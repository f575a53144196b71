package za.co.immedia.smartbillboards.models

import java.io.Serializable

/**
 * A billboard's inventory details as the server sends them; the app reads none of them yet.
 */
class SmartInventoryMeta : Serializable
