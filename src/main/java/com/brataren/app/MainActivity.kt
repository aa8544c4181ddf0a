/*
 * Launches the Compose UI: onCreate calls the superclass first, then sets BrataRenApp as the
 * activity's content.
 */
package com.brataren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.brataren.app.ui.BrataRenApp

/** Entry activity that hosts the Compose UI. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrataRenApp()
        }
    }
}
