package app.util

import render.ShaderParams

/** The effects list an export takes: a frozen copy of the editor's pan and zoom. */
fun ShaderParams.snapshot(): List<Any> = listOf(copy())
