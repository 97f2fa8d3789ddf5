package com.mitatix.tkt.souls

import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the navigation graph; the splash screen is its start destination.
 */
class MainActivity : AppCompatActivity(R.layout.activity_main)
