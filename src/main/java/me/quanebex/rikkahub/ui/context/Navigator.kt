/*
 * Lets pages move between routes through one Navigator that composition locals hand down.
 */
package me.quanebex.rikkahub.ui.context

import android.app.Activity
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController
import me.quanebex.rikkahub.Screen

/**
 * Reading it where no Navigator is provided throws.
 */
val LocalNavController = staticCompositionLocalOf<Navigator> { error("No Navigator provided") }

/**
 * Moves between the app's [Screen] routes. Leaving the last page closes the activity, as Android's
 * back does.
 */
class Navigator(private val navController: NavHostController, private val activity: Activity) {
    fun navigate(screen: Screen) {
        navController.navigate(screen)
    }

    fun popBackStack() {
        // With no entry below the current one this is the start page, so the activity finishes
        // instead of leaving the host empty.
        if (navController.previousBackStackEntry == null) {
            activity.finish()
        } else {
            navController.popBackStack()
        }
    }
}
