package app.strings

// Other names the callers use for the one vault, StringTable.
typealias StringDecoder = StringTable
typealias EncodedStrings = StringTable
typealias StringPool = StringTable
