package strings

// Other names the callers use for the one vault, app.strings.StringTable.
typealias StringVault = app.strings.StringTable
typealias EncodedStrings = app.strings.StringTable
typealias StringCipher = app.strings.StringTable
