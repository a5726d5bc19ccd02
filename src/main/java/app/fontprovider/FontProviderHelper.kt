package app.fontprovider

import app.fonthandle.FontHandle

/**
 * Hands out the shared parameter block for an id; the same id always gives the same block.
 */
object FontProviderHelper {
    private val blocks = HashMap<Int, FontHandle>()

    @JvmStatic
    fun create(id: Int): FontHandle = synchronized(blocks) { blocks.getOrPut(id) { FontHandle(id) } }
}
