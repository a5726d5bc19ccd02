package com.pelnemex.super16.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.strings.StringTable
import app.super16.tasks.DropClickListener
import com.pelnemex.super16.R

/**
 * The screen a failed start-up check (tampered install or a version the remote config stops) ends
 * on: the reason passed by StartupCoordinator, a store link and a contact mail.
 */
class DropActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drop)
        findViewById<TextView>(R.id.dropReason)!!.text =
            intent.getStringExtra(StringTable.decode(-210178665355821L, StringTable.keys))
        findViewById<TextView>(R.id.dropContact)!!.setOnClickListener(DropClickListener(this, 0))
        findViewById<TextView>(R.id.dropUpdate)!!.setOnClickListener(DropClickListener(this, 1))
    }
}
